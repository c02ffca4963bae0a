/*
 * Keeps a list of frame callbacks and runs them each frame at a shared time, removing each one
 * whose onFrame returns false. The active list and key maps are guarded by lock, while onTaskStart
 * and onTaskEnd fire outside it on add and remove. A task can be bound to a key object, with
 * taskKeys and keyTasks kept as inverse maps. Times come from SystemClock.uptimeMillis minus
 * startTime unless lastUptime holds a value.
 */
package com.galnorex.animation2;

import android.os.Handler;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskScheduler {

    private void checkNotNull(FrameCallback task) {
        if(task == null) {
            throw new IllegalArgumentException("Task must not be null.");
        }
    }
    protected final Object lock;
    protected final Handler handler;
    /**
     * Cleared by a removal through runNow or cancelTask; runFrameAt then runs the remaining
     * snapshot entries only if they are still active.
     */
    protected boolean running;
    protected boolean stopped;
    protected final List activeTasks;
    protected final List tasksToRun;
    protected final HashMap handles;
    protected final ArrayList handlers;
    protected final Map taskKeys;
    protected final Map keyTasks;

    public TaskScheduler() {
        // -1 means no fixed time, so elapsedTime reads the clock.
        lastUptime = -1;
        lock = new Object();
        // new Handler() binds to the constructing thread's Looper, so the scheduler must be
        // created on a thread that has one.
        handler = new Handler();
        activeTasks = new ArrayList();
        tasksToRun = new ArrayList();
        handles = new HashMap();
        handlers = new ArrayList();
        taskKeys = new HashMap();
        keyTasks = new HashMap();
    }

    protected void onTaskAdded(FrameCallback task) {}

    /**
     * True when the list is empty or the task is absent. The checks at index and index - 1 are
     * covered by contains, so the result is simply whether the task is not active.
     */
    private boolean canInsertAt(FrameCallback task, int index) {
        synchronized (lock) {
            int lastIndex = activeTasks.size() - 1;
            if(lastIndex < 0) {
                return true;
            }
            if(index > lastIndex) {
                index = lastIndex;
            }
            int prevIndex = index > 0 ? index - 1 : 0;
            return !(activeTasks.get(index) == task || activeTasks.get(prevIndex) == task || activeTasks.contains(task));
        }
    }

    protected final void registerHandle(FrameScheduler callback) {
        handlers.add(callback);
    }
    public boolean hasActiveTasks() {
        synchronized(lock) {
            return !activeTasks.isEmpty();
        }
    }

    /**
     * Runs one frame outside the per-frame loop; false from onFrame removes the task and clears
     * running.
     */
    public boolean runNow(FrameCallback task, long timeStamp) {
        if(!task.onFrame(timeStamp)) {
            removeActiveTask(task, true);
            running = false;
            return false;
        }
        return true;
    }
    protected long startTime;
    protected long frameTime;
    /**
     * Only a task that addTask really adds is bound to the key; duplicates are rejected there.
     */
    public boolean addTaskWithKey(Object key, FrameCallback task) {
        boolean added = addTask(task);
        // A null key adds the task without a binding.
        if(added && key != null) {
            bindKey(key, task);
        }
        return added;
    }

    public void runFrame() {
        runFrameAt(elapsedTime());
    }

    protected long lastUptime;
    public void runFrameAt(long atTime) {
        frameTime = atTime;
        // Work on a snapshot so tasks can be added or removed while running
        List tasks = tasksToRun;
        synchronized(lock) {
            int i = 0;
            int c = activeTasks.size();
            for(; i < c; i++) {
                tasks.add((FrameCallback)activeTasks.get(i));
            }
        }
        // Iteration runs outside the lock so callbacks may add or remove tasks. tasksToRun is a
        // reused field, so frames must not overlap.
        running = true;
        int i = 0;
        int c = tasksToRun.size();
        for(; i < c; i++) {
            FrameCallback callback = (FrameCallback)tasksToRun.get(i);
            // running stays true unless a task is removed during this loop; after that, an entry
            // runs only if canInsertAt reports it is still active.
            if(running || !canInsertAt(callback, i)) {
                if(!callback.onFrame(frameTime)) {
                    removeActiveTask(callback, true);
                }
            }
        }
        tasksToRun.clear();
        running = false;
    }

    protected void bindKey(Object key, FrameCallback task) {
        checkNotNull(task);
        synchronized (lock) {
            // A key may hold several tasks, while each task records one key.
            List taskList = (List) keyTasks.get(key);
            if (taskList != null) {
                taskList.add(task);
            } else {
                taskList = new ArrayList();
                taskList.add(task);
                keyTasks.put(key, taskList);
            }
            taskKeys.put(task, key);
        }
    }

    public boolean addTask(FrameCallback task) {
        checkNotNull(task);
        boolean wasAdded = false;
        synchronized(lock) {
            // Rejected when stopped or already present, so a task is never in the list twice; the
            // caller learns this from the false result.
            if(!stopped && !activeTasks.contains(task)) {
                activeTasks.add(task);
                wasAdded = true;
            }
        }
        if(wasAdded) {
            onTaskAdded(task);
            if(task instanceof TaskListener) {
                ((TaskListener)task).onTaskStart(this);
            }
        }
        return wasAdded;
    }

    protected boolean detachTask(FrameCallback task, boolean unbindKey) {
        FrameScheduler scheduler;
        synchronized(lock) {
            // Only tasks with a FrameScheduler handle take this path; their end callbacks fire
            // once the handle is canceled.
            scheduler = (FrameScheduler)handles.remove(task);
        }
        if(scheduler != null) {
            scheduler.cancel();
            if(unbindKey) {
                unbindKey(task);
            }
            onTaskFinished(task);
            if(task instanceof TaskListener) {
                ((TaskListener)task).onTaskEnd(this);
            }
            return true;
        }
        return false;
    }

    public long elapsedTime() {
        long lastTime = lastUptime;
        // With uptime 10000 and startTime 0, this returns 10000.
        return (lastTime == -1 ? uptime() : lastTime) - startTime;
    }

    protected boolean cancelTask(FrameCallback task, boolean unbindKey) {
        if(!detachTask(task, unbindKey)) {
            // Falls back to the active list. Clearing running makes an in-progress runFrameAt skip
            // entries that are no longer active.
            if(removeActiveTask(task, unbindKey)) {
                running = false;
            } else {
                return false;
            }
        }
        return true;
    }

    public boolean removeTask(FrameCallback task) {
        return cancelTask(task, true);
    }

    protected boolean removeActiveTask(FrameCallback task, boolean unbindKey) {
        boolean removed;
        synchronized(lock) {
            removed = activeTasks.remove(task);
        }
        if(removed) {
            if(unbindKey) {
                unbindKey(task);
            }
            onTaskRemoved(task);
            if(task instanceof TaskListener) {
                ((TaskListener)task).onTaskEnd(this);
            }
            return true;
        }
        return false;
    }
    protected void onTaskFinished(FrameCallback task) {}
    protected void onTaskRemoved(FrameCallback task) {}

    public long uptime() {
        return SystemClock.uptimeMillis();
    }

    public boolean isScheduled(FrameCallback task ) {
        synchronized(lock) {
            // A task counts as scheduled when it either holds a handle or is in the active list.
            return handles.containsKey(task) || activeTasks.contains(task);
        }
    }

    public boolean runAt(FrameCallback task) {
        return runNow(task, elapsedTime());
    }

    protected void unbindKey(FrameCallback task) {
        synchronized(lock) {
            if (!taskKeys.isEmpty()) {
                Object key = taskKeys.remove(task);
                if (key != null) {
                    List taskList = (List) keyTasks.get(key);
                    taskList.remove(task);
                    // An empty list is dropped, so keyTasks holds only keys that still have tasks.
                    if (taskList.isEmpty()) {
                        keyTasks.remove(key);
                    }
                }
            }
        }
    }
}
