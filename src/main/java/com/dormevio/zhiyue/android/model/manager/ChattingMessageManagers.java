/*
 * Keeps one ChattingMessageManager per chat task, plus the user's task list with its discover
 * types, in step with the server and with a copy stored locally under userId. A read-write lock
 * guards the task list, and each change writes the whole list back through storeChattingList.
 * queryChattingTaskWithDiscover fetches the latest tasks. setChattingTasks compares the fetched
 * tasks with the previously held or stored ones to set each task's modified flag.
 * megerChattingTask and updateLastMessage fold in new data and keep the list sorted newest first.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageListBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingMessage;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingTask;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingTasksWithDiscover;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.http.HttpException;

public class ChattingMessageManagers {
    final ZhiyueApi api;
    final String audioDir;
    final String imgDir;
    final String userId;
    /**
     * Keyed by task id; blank ids are stored under "0".
     */
    final HashMap<String, ChattingMessageManager> chattingMessageManagers;
    ChattingTasksWithDiscover chattingTasks;
    ReentrantReadWriteLock rwLocker = new ReentrantReadWriteLock();

    public ChattingMessageManagers(ZhiyueApi api, String audioDir, String imgDir, String userId) {
        super();
        this.api = api;
        this.audioDir = audioDir;
        this.imgDir = imgDir;
        this.userId = userId;
        this.chattingMessageManagers = new HashMap<String, ChattingMessageManager>();
    }

    /**
     * Returns the same manager for repeated calls with one task id and creates it on first use, so
     * history loaded into it is kept for later calls.
     */
    public ChattingMessageManager grabMessageManager(String taskId) {
        if (StringUtils.isBlank(taskId)) {
            taskId = "0";
        }

        ChattingMessageManager chattingMessageManager = chattingMessageManagers.get(taskId);
        if (null == chattingMessageManager) {
            chattingMessageManager = new ChattingMessageManager(api, audioDir, imgDir, taskId);
            chattingMessageManagers.put(taskId, chattingMessageManager);
        }

        return chattingMessageManager;
    }

    /**
     * After this, a queryChattingTaskWithDiscover call that gets no server answer falls back to
     * the stored copy.
     */
    public void clearChattingTasks() {
        try {
            rwLocker.writeLock().lock();
            chattingTasks = null;
        } finally {
            rwLocker.writeLock().unlock();
        }
    }

    public ChattingTasksWithDiscover getChattingTasks() {
        try {
            rwLocker.readLock().lock();
            return chattingTasks;
        } finally {
            rwLocker.readLock().unlock();
        }
    }

    // 合并最新Tasks和本地Tasks
    public void megerChattingTask(List<ChattingTask> chattingTaskList) {
        try {
            rwLocker.writeLock().lock();

            // Nothing is merged or saved when no task list is held yet.
            HashMap<String, ChattingTask> chattingTaskHashMap = getChattingTaskHashMap();
            if (null != chattingTaskHashMap) {
                for (ChattingTask chattingTask : chattingTaskList) {
                    // Tasks in the argument replace held tasks with the same id, and new ids are
                    // added; held tasks missing from the argument are kept.
                    chattingTaskHashMap.put(chattingTask.getTaskId(), chattingTask);
                }

                List<ChattingTask> mergedTaskList = new ArrayList<ChattingTask>(chattingTaskHashMap.values());
                List<ChattingTask> heldTaskList = chattingTasks.getTasks();
                // The held list object is refilled in place rather than replaced, then sorted and
                // saved.
                heldTaskList.clear();
                heldTaskList.addAll(mergedTaskList);
                sortTask(heldTaskList);
                chattingTasks.setTasks(heldTaskList);
                storeLocalChattingTask();
            }
        } finally {
            rwLocker.writeLock().unlock();
        }
    }

    /**
     * Indexes the held tasks by id, and with duplicate ids the later entry wins; returns null when
     * no list is held.
     */
    private HashMap<String, ChattingTask> getChattingTaskHashMap() {
        if (null != chattingTasks) {
            List<ChattingTask> chattingTaskList = chattingTasks.getTasks();

            if (null != chattingTaskList) {
                HashMap<String, ChattingTask> hashMap = new HashMap<String, ChattingTask>(chattingTaskList.size());
                for (ChattingTask chattingTask : chattingTaskList) {
                    hashMap.put(chattingTask.getTaskId(), chattingTask);
                }
                return hashMap;
            }
        }
        return null;
    }

    // 服务器最新
    public ChattingTasksWithDiscover queryChattingTaskWithDiscover() throws NetworkUnusableException, DataParserException, HttpException, IOException {
        MpMessageListBvo mpMessageListBvo = null;

        try {
            // Asks the server for a single message under task id "-1"; only the tasks and discover
            // types of the answer are used, and any failure leaves the answer null.
            mpMessageListBvo = api.getMpList(ExcuteType.REMOTE, null, null, 1, userId, "-1");
        } catch (Exception e) {
        }

        // A server answer replaces the held tasks. Without one, the held tasks are kept, and the
        // stored copy is loaded only when none are held.
        if (mpMessageListBvo != null) {
            List<DiscoverType> discoverTypes = rebuildDiscoverType(mpMessageListBvo.getTypes());

            this.setChattingTasks(new ChattingTasksWithDiscover(mpMessageListBvo.getTasks(), discoverTypes));
        } else if (null == chattingTasks) {
            this.setChattingTasks(getLocalChattingTask());
        }
        return this.getChattingTasks();
    }

    /**
     * Keeps only discover types whose showType() is non-null; for example, three types where one
     * has no show type become a two-element list. A null or empty list is returned as given.
     */
    private static List<DiscoverType> rebuildDiscoverType(List<DiscoverType> discoverTypes) {
        if (discoverTypes == null || discoverTypes.size() == 0) {
            return discoverTypes;
        }

        final List<DiscoverType> filteredTypes = new ArrayList<DiscoverType>(discoverTypes.size());
        for (DiscoverType discoverType : discoverTypes) {
            final DiscoverType.ShowType showType = discoverType.showType();
            if (showType != null) {
                filteredTypes.add(discoverType);
            }
        }

        return filteredTypes;
    }

    /**
     * Before replacing the held tasks, it keeps the previous list, or the stored copy when none is
     * held, as the baseline for the modified flags.
     */
    private void setChattingTasks(ChattingTasksWithDiscover chattingTasksWithDiscover) {
        try {
            rwLocker.writeLock().lock();

            ChattingTasksWithDiscover localChattingTasksWithDiscover = null;
            if (null == chattingTasks) {
                localChattingTasksWithDiscover = getLocalChattingTask();
            } else {
                localChattingTasksWithDiscover = chattingTasks;
            }

            chattingTasks = chattingTasksWithDiscover;
            List<ChattingTask> localChattingTaskList = null;
            if (null != localChattingTasksWithDiscover) {
                localChattingTaskList = localChattingTasksWithDiscover.getTasks();
            }

            if (null != chattingTasks) {
                List<ChattingTask> chattingTaskList = chattingTasks.getTasks();

                if (null != chattingTaskList) {
                    for (ChattingTask chattingTask : chattingTaskList) {
                        boolean modified = false;

                        if (null != localChattingTaskList) {
                            for (ChattingTask localChattingTask : localChattingTaskList) {
                                // A task is marked modified when a local task with the same id has
                                // an older updateTime or is still marked modified; new tasks stay
                                // unmodified.
                                if (StringUtils.equals(localChattingTask.getTaskId(), chattingTask.getTaskId())
                                        && (localChattingTask.isModified()
                                                || localChattingTask.getUpdateTime() < chattingTask.getUpdateTime())) {
                                    // For example, a stored task with updateTime 100 and an
                                    // incoming one with 150 is marked modified, while equal times
                                    // with a stored unmodified flag leave it false.
                                    modified = true;
                                    break;
                                }
                            }
                        }

                        // Every incoming task gets its flag set here, replacing whatever value the
                        // new object carried.
                        chattingTask.setModified(modified);
                    }
                }
            }

            // The result is saved straight away, so the stored copy matches the held tasks.
            storeLocalChattingTask();
        } finally {
            rwLocker.writeLock().unlock();
        }
    }

    /**
     * Runs under the write lock and saves the whole list right away.
     */
    public void updateModified(ChattingTask chattingTask, boolean modified) {
        try {
            rwLocker.writeLock().lock();
            chattingTask.setModified(modified);
            storeLocalChattingTask();
        } finally {
            rwLocker.writeLock().unlock();
        }
    }

    /**
     * Runs under the write lock. Only the first task with a matching id is updated, then the list
     * is re-sorted and saved; an unknown id changes nothing.
     */
    public void updateLastMessage(String taskId, ChattingMessage message) {
        try {
            rwLocker.writeLock().lock();
            if (null != chattingTasks) {
                List<ChattingTask> chattingTaskList = chattingTasks.getTasks();

                if (null != chattingTaskList) {
                    for (ChattingTask chattingTask : chattingTaskList) {
                        if (StringUtils.equals(taskId, chattingTask.getTaskId())) {
                            // The message's post time becomes the task's update time, which the
                            // sort below uses to place the task among the others, newest first.
                            chattingTask.setUpdateTime(message.getPostTime());
                            chattingTask.setMessage(message.getTextMessage());
                            sortTask(chattingTaskList);
                            chattingTasks.setTasks(chattingTaskList);
                            storeLocalChattingTask();
                            return;
                        }
                    }
                }
            }
        } finally {
            rwLocker.writeLock().unlock();
        }
    }

    /**
     * Sorts newest first by updateTime. The long difference is reduced to its sign rather than
     * cast to int; for example, lhs 100 and rhs 250 give 150, so 1 is returned and lhs goes after
     * rhs.
     */
    private void sortTask(List<ChattingTask> chattingTasks) {
        Collections.sort(chattingTasks, new Comparator<ChattingTask>() {

            @Override
            public int compare(ChattingTask lhs, ChattingTask rhs) {
                long value = rhs.getUpdateTime() - lhs.getUpdateTime();
                return value > 0 ? 1 : (value < 0 ? -1 : 0);
            }
        });
    }

    /**
     * Serializes the whole held ChattingTasksWithDiscover as JSON under userId; any failure is
     * ignored, so a save never interrupts the caller.
     */
    private void storeLocalChattingTask() {
        try {
            api.storeChattingList(userId, JsonWriter.writeValue(chattingTasks));
        } catch (Exception e) {
        }
    }

    /**
     * After a failed read it returns an empty ChattingTasksWithDiscover instead of propagating the
     * error.
     */
    private ChattingTasksWithDiscover getLocalChattingTask() {
        try {
            return api.readChattingList(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ChattingTasksWithDiscover();
    }
}
