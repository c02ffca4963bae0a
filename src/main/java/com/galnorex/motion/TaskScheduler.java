/*
 * Keeps a lock-guarded list of tasks and updates each one per tick with the elapsed milliseconds,
 * detaching any task whose update returns false. Adding and detaching call subclass hooks and, for
 * TaskLifecycle tasks, onAttached and onDetached, outside the lock. Each pass first copies the
 * list into a reused snapshot, so updates can add or remove tasks without disturbing the loop.
 * Detaching can also drop the task's key mapping.
 */
package com.galnorex.motion;

import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskScheduler {
	
	protected final Object lock = new Object();
	protected final List tasks = new ArrayList();
	protected final List snapshot = new ArrayList();
	/**
	 * taskKeys maps a task to its key; keyedTasks maps each key to the list of tasks that share
	 * it.
	 */
	protected final Map taskKeys = new HashMap();
	protected final Map keyedTasks = new HashMap();
	protected boolean iterating;
	protected boolean frozen;
	protected long startTime;
	protected long currentTime;
	/**
	 * -1 means the clock runs; any other value freezes elapsed time at stopTime - startTime.
	 */
	protected long stopTime = -1;
	
	private void checkNotNull(Task task) {
		if (task == null)
			throw new IllegalArgumentException("Task must not be null.");
	}
	
	public void tick() {
		long time = getElapsedTime();
		runTasks(time);
	}

	public void runTasks(long time) {
		this.currentTime = time;
		
		List snapshot = this.snapshot;
		synchronized (lock) {
			for (int i = 0, n = tasks.size(); i < n; i++) 
				snapshot.add(tasks.get(i));
		}
		
		this.iterating = true;

		for (int i = 0, n = snapshot.size(); i < n; i++) {
			Task task = (Task) snapshot.get(i);
			
	 		// While iterating stays true, every snapshot task updates. Once a removal during this
	 		// pass clears it, later tasks update only when canRunAt returns true.
	 		if (this.iterating || !canRunAt(task, i))
	 			if (!task.update(time))
					detachTask(task, true);
		}
		
		snapshot.clear();
		this.iterating = false;
	}
	
	/**
	 * Returns false, with no callbacks, for a duplicate task or while frozen; a null task throws
	 * IllegalArgumentException.
	 */
	public boolean add(Task task) {
		checkNotNull(task);
		boolean dirty = false;
		synchronized (lock) {
			if (!frozen && !tasks.contains(task)) {
				tasks.add(task);
				dirty = true;
			}
		}
		if (dirty) {
			onTaskAdded(task);
			
			if (task instanceof TaskLifecycle) {
				TaskLifecycle controller = (TaskLifecycle) task;
				controller.onAttached(this);
			}
		}
		return dirty;
	}
	
	public boolean contains(Task task) {
		synchronized (lock) {
			return tasks.contains(task);
		}
	}
	
	public boolean addAtCurrentTime(Task task) {
		long time = getElapsedTime();
		return runTask(task, time);
	}
	
	/**
	 * Updates the task once at the given time without adding it. A false result detaches the task
	 * if it is listed and returns false.
	 */
	public boolean runTask(Task task, long time) {
		boolean keepRunning = true;
		if (!task.update(time)) {
			keepRunning = false;
			detachTask(task, true);
			this.iterating = false;
		}
		return keepRunning;
	}

	protected boolean removeTask(Task task, boolean unregisterKey) {
		boolean dirty = false;
		if (detachTask(task, unregisterKey)) {
			this.iterating = false;
			dirty = true;
		}
		return dirty;
	}
	
	/**
	 * Milliseconds from the libGDX nanosecond clock, counted from startTime.
	 */
	public long getElapsedTime() {
		long time = 0;
		if (stopTime == -1)
			time = getSystemTime() - startTime;
		else
			time = stopTime - startTime;
		return time;
	}
	
	public boolean remove(Task task) {
		return removeTask(task, true);
	}

	/**
	 * Returns false and does nothing else when the task was not listed, so the callbacks fire once
	 * per removal.
	 */
	protected boolean detachTask(Task task, boolean unregisterKey) {
		boolean dirty = false;
		synchronized (lock) {
			dirty = tasks.remove(task);
		}
		if (dirty) {
			if (unregisterKey)
				unregisterKey(task);
			onTaskRemoved(task);
			
			if (task instanceof TaskLifecycle) {
				TaskLifecycle controller = (TaskLifecycle) task;
				controller.onDetached(this);
			}
		}
		return dirty;
	}

	/**
	 * Returns true when the task list is empty or no longer holds the task; the index checks only
	 * find a match sooner than contains.
	 */
	private boolean canRunAt(Task task, int currentIndex) {
		boolean canRun = true;
		synchronized (lock) {
			int lastIndex = tasks.size() - 1;
			if (lastIndex >= 0) {
				if (currentIndex > lastIndex)
					currentIndex = lastIndex;
				
				int previousIndex = (currentIndex > 0) ? currentIndex - 1 : 0;
				
				if (tasks.get(currentIndex) == task ||
					tasks.get(previousIndex) == task || 
					tasks.contains(task)) {
					canRun = false;
				}
			}
		}
		return canRun;
	}

	public long getSystemTime() {
		return TimeUtils.nanosToMillis(TimeUtils.nanoTime());
	}

	// Hook for subclasses, called after a task was added.
	protected void onTaskAdded(Task task) {
	}

	// Hook for subclasses, called after a task was removed.
	protected void onTaskRemoved(Task task) {
	}
	
	/**
	 * The empty check skips the lookups when no task has a key.
	 */
	protected void unregisterKey(Task task) {
		synchronized (lock) {
			if (taskKeys.isEmpty())
				return;
			Object key = taskKeys.remove(task);
			if (key != null) {
				List tasks = (List) keyedTasks.get(key);
				tasks.remove(task);
				if (tasks.isEmpty())
					keyedTasks.remove(key);
			}
		}
	}

}
