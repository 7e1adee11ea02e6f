/*
 * One answer of the chat messages request: the messages, the chat tasks, the discover types and a
 * next value. getMpList parses it, and storeMpList writes it back as JSON per task and user. A
 * LOCAL read therefore returns whatever storeMpList or a REMOTE fetch last wrote.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.chatting.ChattingTask;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;

import java.util.List;

public class MpMessageListBvo {

    List<MpMessageBvo> messages;
    List<ChattingTask> tasks;
    List<DiscoverType> types;
    String next;

    public List<MpMessageBvo> getMessages() {
        return messages;
    }

    public void setMessages(List<MpMessageBvo> messages) {
        this.messages = messages;
    }

    public List<ChattingTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<ChattingTask> tasks) {
        this.tasks = tasks;
    }

    public List<DiscoverType> getTypes() {
        return types;
    }

    public void setTypes(List<DiscoverType> types) {
        this.types = types;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

}
