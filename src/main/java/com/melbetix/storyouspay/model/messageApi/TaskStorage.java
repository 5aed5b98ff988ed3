/*
 * Keeps the shared set of message API tasks and moves them through their status lifecycle, with
 * access guarded by locking on the set. Tasks are added, queueNewTasksByType collects NEW or
 * stalled ones by type for the processors, and getDoneTasks, confirmTasks,
 * removeUnconfirmableTasks and cleanupConfirmedTasks later retire finished work. Scans run over a
 * copy so removing from the set mid-loop cannot throw ConcurrentModificationException.
 */
package com.melbetix.storyouspay.model.messageApi;

import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TaskStorage {

	/**
	 * Two days: 2*24*60*60*1000 = 172,800,000 ms, which fits in int before widening.
	 */
	public static final long TASK_CLEANUP_TIME = 2 * 24 * 60 * 60 * 1000;
	private static final long TASK_TIMEOUT = 3 * 60 * 60 * 1000;        // task times out so it can run again
	private final Set<MessageApiTask> mTasks = new HashSet<>();

	/**
	 * A snapshot that callers can iterate while other threads change the store; the task objects
	 * themselves are shared.
	 */
	public Set<MessageApiTask> getAllTasks() {
		synchronized (mTasks) {
			return new HashSet<>(mTasks);
		}
	}

	public Boolean contains(MessageApiTask otherTask) {
		synchronized (mTasks) {
			return mTasks.contains(otherTask);
		}
	}

	public Set<MessageApiTask> getDoneTasks() {
		Set<MessageApiTask> doneTasks = new HashSet<>();
		synchronized (mTasks) {
			Set<MessageApiTask> tasksCopy = new HashSet<>(mTasks);
			for (MessageApiTask task : tasksCopy) {
				if (MessageApiTaskStatus.DONE.equals(task.getStatus())) {
					doneTasks.add(task);
				}
			}
		}
		return doneTasks;
	}

	public boolean add(MessageApiTask task) {
		synchronized (mTasks) {
			return mTasks.add(task);
		}
	}

	/**
	 * A null set is ignored; true means at least one task was newly stored.
	 */
	public boolean add(Set<MessageApiTask> tasks) {
		if (tasks == null) {
			return false;
		}
		synchronized (mTasks) {
			return mTasks.addAll(tasks);
		}
	}

	/**
	 * Queues each task that is NEW, or for which hasTimeouted(TASK_TIMEOUT) holds while it is
	 * neither DONE nor CONFIRMED, and buckets it by getType. A timed-out PROCESSING task is
	 * therefore queued again. An empty store yields an empty map.
	 */
	public Map<String, Set<MessageApiTask>> queueNewTasksByType() {
		Set<MessageApiTask> queuedTasks;
		Map<String, Set<MessageApiTask>> queuedTasksMap = new HashMap<>();
		synchronized (mTasks) {
			Set<MessageApiTask> tasksCopy = new HashSet<>(mTasks);
			for (MessageApiTask task : tasksCopy) {
				if (MessageApiTaskStatus.NEW.equals(task.getStatus()) ||
						(task.hasTimeouted(TASK_TIMEOUT) &&
								!MessageApiTaskStatus.DONE.equals(task.getStatus()) &&
								!MessageApiTaskStatus.CONFIRMED.equals(task.getStatus()))) {
					task.markQueued();
					if (!queuedTasksMap.containsKey(task.getType())) {
						queuedTasksMap.put(task.getType(), new HashSet<>());
					}
					queuedTasks = queuedTasksMap.get(task.getType());
					queuedTasks.add(task);
				}
			}
		}
		return queuedTasksMap;
	}

	/**
	 * Works only on the given set, without the lock; tasks already CONFIRMED are left alone.
	 */
	public void confirmTasks(Set<MessageApiTask> doneTasks) {
		for (MessageApiTask task : doneTasks) {
			if (task.isConfirmableTask() && !task.getStatus().equals(MessageApiTaskStatus.CONFIRMED)) {
				task.markConfirmed();
			}
		}
	}

	/**
	 * The listener is called for each removed task while the lock is still held.
	 */
	public void removeUnconfirmableTasks(OnTaskRemovedListener listener) {
		synchronized (mTasks) {
			Set<MessageApiTask> tasks = new HashSet<>(mTasks);
			for (MessageApiTask task : tasks) {
				if (!task.isConfirmableTask() && MessageApiTaskStatus.DONE.equals(task.getStatus())) {
					mTasks.remove(task);
					listener.onTaskRemoved(task);
				}
			}
		}
	}

	public void cleanupConfirmedTasks(long cleanupTime) {
		synchronized (mTasks) {
			Set<MessageApiTask> tasks = new HashSet<>(mTasks);
			for (MessageApiTask task : tasks) {
				if (MessageApiTaskStatus.CONFIRMED.equals(task.getStatus()) && task.hasTimeouted(cleanupTime)) {
					mTasks.remove(task);
				}
			}
		}
	}

	public boolean hasMessages() {
		synchronized (mTasks) {
			return !mTasks.isEmpty();
		}
	}

	/**
	 * counts[i] pairs with statuses[i] through ordinal, so every status is logged as a "STATUS:
	 * count" pair, zeros included.
	 */
	public void debugMessages() {
		MessageApiTaskStatus[] statuses = MessageApiTaskStatus.values();
		int[] counts = new int[statuses.length];
		synchronized (mTasks) {
			Set<MessageApiTask> tasksCopy = new HashSet<>(mTasks);
			for (MessageApiTask task : tasksCopy) {
				counts[task.getStatus().ordinal()]++;
			}
		}
		StringBuilder output = new StringBuilder();
		for (int i = 0, statusesLength = statuses.length; i < statusesLength; i++) {
			if (i > 0) output.append(", ");
			output.append(String.format("%s: %s", statuses[i], counts[i]));
		}
		MelbetixLog.get().info(String.format("Message API state: %s", output.toString()));
	}

	public void removeTask(MessageApiTask task) {
		synchronized (mTasks) {
			mTasks.remove(task);
		}
	}

	public interface OnTaskRemovedListener {
		void onTaskRemoved(MessageApiTask task);
	}
}
