/*
 * Bundles a list of ChattingTask objects with a list of DiscoverType objects in one mutable
 * holder; the constructor and setters store the given list references as they are, and the
 * no-argument constructor leaves both null.
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

import java.util.List;

public class ChattingTasksWithDiscover {

    List<ChattingTask> tasks;
    List<DiscoverType> discoverTypes;

    public ChattingTasksWithDiscover(List<ChattingTask> tasks, List<DiscoverType> discoverTypes) {
        this.tasks = tasks;
        this.discoverTypes = discoverTypes;
    }

    public ChattingTasksWithDiscover() {
    }

    public List<ChattingTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<ChattingTask> tasks) {
        this.tasks = tasks;
    }

    public List<DiscoverType> getDiscoverTypes() {
        return discoverTypes;
    }

    public void setDiscoverTypes(List<DiscoverType> discoverTypes) {
        this.discoverTypes = discoverTypes;
    }
}
