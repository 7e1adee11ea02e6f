package com.dormevio.zhiyue.android.model.meta.card;

public class CardLink {

    /**
     * How a list of cards is shown.
     */
    public enum ShowType {
        /**
         * The names are lower case, so valueOf needs these exact lower-case words.
         */
        list, image
    }
}
