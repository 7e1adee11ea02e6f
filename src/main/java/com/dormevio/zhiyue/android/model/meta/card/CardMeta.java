package com.dormevio.zhiyue.android.model.meta.card;

import java.util.ArrayList;

/**
 * One card of the article list, holding its atoms in order.
 */
public class CardMeta extends ArrayList<CardMetaAtom> {

    /**
     * atomCount only sets the list's starting capacity; the card still starts empty.
     */
    public CardMeta(int atomCount) {
        super(atomCount);
    }
}
