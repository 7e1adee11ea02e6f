/*
 * The constructor and addList wrap each server MpMessageBvo as a ChattingMessage and pass it to
 * add, which drops ids already held. toBvo turns the list back into a server-shaped page. Nothing
 * here is synchronized.
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageListBvo;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded messages of one task, oldest first, and the cursor of the next page.
 */
public class ChattingMessages {
    final List<ChattingMessage> messages = new ArrayList<>();
    String next;

    /**
     * A null page gives an empty list and a null cursor.
     */
    public ChattingMessages(MpMessageListBvo bvo) {
        if (bvo != null) {
            addList(bvo);
        }
    }

    /**
     * Adds the messages not held yet, by id, and takes the page's cursor when it has one.
     */
    public void addList(MpMessageListBvo bvo) {
        if (bvo.getMessages() != null) {
            for (MpMessageBvo message : bvo.getMessages()) {
                add(new ChattingMessage(message));
            }
        }
        // Because of this check, next is never reset to null here; only setNext can clear it.
        if (bvo.getNext() != null) {
            next = bvo.getNext();
        }
    }

    public void add(ChattingMessage message) {
        // Linear scan per add, so adding n messages costs about n squared compares. A held message
        // with a null id never matches, so messages without ids are always appended, repeats
        // included.
        for (ChattingMessage held : messages) {
            if (held.getBvo().getId() != null && held.getBvo().getId().equals(message.getBvo().getId())) {
                return;
            }
        }
        // Order is the order of adding; nothing sorts by post time.
        messages.add(message);
    }

    public List<ChattingMessage> getMessages() {
        return messages;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    /**
     * Builds a fresh list holding the same bvo objects, not copies, together with the current
     * cursor.
     */
    public MpMessageListBvo toBvo() {
        MpMessageListBvo bvo = new MpMessageListBvo();
        List<MpMessageBvo> list = new ArrayList<>(messages.size());
        for (ChattingMessage message : messages) {
            list.add(message.getBvo());
        }
        bvo.setMessages(list);
        bvo.setNext(next);
        return bvo;
    }
}
