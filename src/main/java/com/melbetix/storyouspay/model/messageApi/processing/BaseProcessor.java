package com.melbetix.storyouspay.model.messageApi.processing;

import android.content.Context;

import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.model.messageApi.MessageApiTask;
import com.melbetix.storyouspay.model.messageApi.MessageApiTaskStatus;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler;
import com.melbetix.storyouspay.services.messages.BaseRequest;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.utils.Continuation;
import com.melbetix.storyouspay.utils.SimpleTask;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Processes one type of task, one at a time. After each response, processNextTask runs or posts
 * the runnable again. The runnable picks the next QUEUED task, or stops when none is left.
 */
public abstract class BaseProcessor {

	/**
	 * Services providing wanted functionality for processing tasks
	 */
	public interface RequestProvider {
		void addTasks(Set<MessageApiTask> tasks);

		void tasksDone(Set<MessageApiTask> tasks);

		void taskDone(MessageApiTask task);

		void taskRequeueOrDelete(MessageApiTask task, boolean b);

		void createRequestURL(String path, Continuation<String> continuation);

		void sendServiceRequest(BaseRequest baseRequest);

		Context getContext();
	}

	/**
	 * A runnable that ends when we don't have any tasks to process
	 */
	private static class ProcessorRunnable implements Runnable {

		/**
		 * Once set this is never cleared. addTasks creates a fresh runnable instead.
		 */
		private boolean mIsStopped = false;
		private BaseProcessor mProcessor;

		ProcessorRunnable(BaseProcessor processor) {
			mProcessor = processor;
		}

		@Override
		public void run() {
			processNextTask();
		}

		public void stop() {
			mIsStopped = true;
		}

		/**
		 * Handles a single task. The next one is triggered when a response handler calls
		 * processNextTask.
		 */
		private void processNextTask() {
			if (mIsStopped) {
				return;
			}
			MessageApiTask task = mProcessor.getNextTask();
			// The status is checked again because getNextTask released the lock before returning.
			if (task != null && MessageApiTaskStatus.QUEUED.equals(task.getStatus())) {
				// Unconfirmable tasks leave the queue and are done at once. Their processTask
				// still runs.
				if (mProcessor.removeUnconfirmable(task)) {
					task.markDone(); // no real processing, directly marked as done
				} else {
					task.markProcessing();
				}
				// Feeds shouldBeCheckedDirectly.
				mProcessor.setLastProcessed();
				mProcessor.processTask(task);
			}
		}

		/**
		 * When true then this runnable won't process any more tasks
		 *
		 * @return true if this runnable has stopped
		 */
		boolean isStopped() {
			return mIsStopped;
		}
	}

	/**
	 * Also serves as the lock for deciding whether a new runnable is needed.
	 */
	private final Set<MessageApiTask> mTasks = new HashSet<>();
	private final RequestProvider mRequestProvider;
	private ProcessorRunnable mProcessorRunnable;
	private boolean mSync = false;
	private long mLastProcessed = 0;

	/**
	 * Create a processor for special types of API messages
	 *
	 * @param requestProvider Provides services needed for processing the messages
	 */
	public BaseProcessor(RequestProvider requestProvider) {
		this.mRequestProvider = requestProvider;
	}

	/**
	 * Add tasks into a processing queue and start them if necessary
	 *
	 * @param queuedTasks Tasks that are waiting to be processed
	 */
	public void addTasks(Set<MessageApiTask> queuedTasks) {
		if (FeatureFlagging.INSTANCE.shouldUseExtendedLogging())
			logAddingTasks(queuedTasks);
		boolean createProcessorRunnable;
		synchronized (mTasks) {
			mTasks.addAll(queuedTasks);
			createProcessorRunnable = mProcessorRunnable == null || mProcessorRunnable.isStopped();
			if (createProcessorRunnable) { // doesn't exist or is stopped
				mProcessorRunnable = new ProcessorRunnable(this);
				// The first run is always posted to the main thread, even in sync mode.
				SimpleTask.Companion.postOnMain(mProcessorRunnable);
			}
		}
	}

	/**
	 * Set processor to be synchronous.
	 */
	public void setSync() {
		mSync = true;
	}

	/**
	 * Is this processor synchronous.
	 *
	 * @return true if using synchronous processing
	 */
	protected boolean isSync() {
		return mSync;
	}

	/**
	 * Interval for direct checks
	 *
	 * @return Number of millis between checks
	 */
	public long getDirectApiCheckInterval() {
		// 1 hour = 3,600,000 ms. Subclasses return 0 to disable direct checks.
		return TimeUnit.HOURS.toMillis(1);
	}

	/**
	 * Should data be checked directly from server because it is the time
	 *
	 * @return True if time has passed
	 */
	public boolean shouldBeCheckedDirectly() {
		// mLastProcessed starts at 0, so this is true before any task has been processed, unless
		// the interval is 0.
		return getDirectApiCheckInterval() > 0 &&
				System.currentTimeMillis() - mLastProcessed >= getDirectApiCheckInterval();
	}

	private void logAddingTasks(Set<MessageApiTask> queuedTasks) {
		for (MessageApiTask task : queuedTasks) {
			MelbetixLog.get().info("Message API: Adding task for processing: " + task.getMessageId());
		}
	}

	protected void logProcessingStart(MessageApiTask task) {
		if (FeatureFlagging.INSTANCE.shouldUseExtendedLogging()) {
			MelbetixLog.get().info("Message task {} - starting to process", task.getMessageId());
		}
	}

	protected void logProcessingStart(Set<MessageApiTask> tasks) {
		if (FeatureFlagging.INSTANCE.shouldUseExtendedLogging()) {
			StringBuilder messageIds = new StringBuilder();
			for (MessageApiTask task : tasks) {
				if (messageIds.length() > 0) messageIds.append(", ");
				messageIds.append(task.getMessageId());
			}
			MelbetixLog.get().info("Message tasks {} - starting to process", messageIds.toString());
		}
	}

	/**
	 * Implement the logic of processing a task in child classes
	 *
	 * @param task Task that needs to be processed
	 */
	public abstract void processTask(MessageApiTask task);

	/**
	 * Call data or related service and pass back task status update
	 *
	 * @param target Target container and related service to do something with the task
	 * @param todo   Action to make with the task
	 * @param task   Task to process
	 */
	protected void processBySingleRequest(DataService.Container target, Enum<?> todo, final MessageApiTask task) {
		// Success marks the task done. Failure requeues it. Either way processing moves on to the
		// next task.
		BaseRequest request = new DataRequest(target, todo);
		request.setViewResponseHandler(new ViewModelResponseHandler<Object, Object>() {
			@Override
			protected void onSuccessResponse(Object responseObject) {
				handleResponseSuccess(task);
			}

			@Override
			protected void onFailResponse(Object responseObject) {
				handleResponseFailure(task);
			}
		});
		getRequestProvider().sendServiceRequest(request);
	}

	/**
	 * Get next task for processing
	 *
	 * @return Next task that needs to be processed, if no more tasks, then stop processor and return null
	 */
	MessageApiTask getNextTask() {
		// Picks any QUEUED task, in HashSet order. When none is left it stops the runnable, so it
		// must only run after addTasks has set mProcessorRunnable.
		synchronized (mTasks) {
			Set<MessageApiTask> tasksCopy = new HashSet<>(mTasks);
			for (MessageApiTask task : tasksCopy) {
				if (MessageApiTaskStatus.QUEUED.equals(task.getStatus())) {
					return task;
				}
			}
			mProcessorRunnable.stop();
			return null;
		}
	}

	/**
	 * Gather all tasks that are queued and process them together
	 *
	 * @param firstTask Task that started the process
	 * @return List of all tasks that are running together
	 */
	Set<MessageApiTask> processAllCurrentlyQueuedTasks(MessageApiTask firstTask) {
		// firstTask is always included. Other QUEUED confirmable tasks become PROCESSING, while
		// unconfirmable ones leave the queue but are still returned for completion.
		Set<MessageApiTask> processedTasks = new HashSet<>();
		processedTasks.add(firstTask);
		synchronized (mTasks) {
			Set<MessageApiTask> tasksCopy = new HashSet<>(mTasks);
			for (MessageApiTask task : tasksCopy) {
				if (MessageApiTaskStatus.QUEUED.equals(task.getStatus())) {
					processedTasks.add(task);
					if (task.isConfirmableTask()) {
						task.markProcessing(); // mark in one go
					} else {
						mTasks.remove(task); // remove all unconfirmable tasks in one go
					}
				}
			}
		}
		return processedTasks;
	}

	/**
	 * Receive response and process tasks from the response
	 *
	 * @param responseHandler Handler for the received response
	 * @param response        Deserialized JSON response
	 * @param tag             Optional tag of API
	 */
	protected void receiveApiResponse(ApiResponseHandler responseHandler, JSONObject response, String tag) {
		// implemented in child classes
	}

	/**
	 * Handle successful task processing
	 *
	 * @param requestedTask Task that was processed
	 */
	void handleResponseSuccess(MessageApiTask requestedTask) {
		handleResponse(requestedTask, true);
	}

	/**
	 * Handle successful task processing
	 *
	 * @param requestedTasks Tasks that were processed
	 */
	void handleResponseSuccess(Set<MessageApiTask> requestedTasks) {
		handleResponse(requestedTasks, true);
	}

	/**
	 * Requeue task for a new processing cycle
	 *
	 * @param requestedTask Task that was requested
	 */
	void handleResponseFailure(MessageApiTask requestedTask) {
		handleResponseFailure(requestedTask, true, false); // requeue tasks by default
	}

	/**
	 * Requeue task for a new processing cycle
	 *
	 * @param requestedTasks Tasks that were requested
	 */
	void handleResponseFailure(Set<MessageApiTask> requestedTasks) {
		handleResponseFailure(requestedTasks, true, false);
	}

	/**
	 * Handle processing fail
	 *
	 * @param requestedTask   Task that was requested
	 * @param requeueTask     True if should requeue the task for reprocessing
	 * @param connectionError True if it is know that the reason is connection error
	 */
	void handleResponseFailure(MessageApiTask requestedTask, boolean requeueTask, boolean connectionError) {
		// Requeue happens before moving on, so the failed task is already handed back when the
		// next task is picked.
		if (requeueTask) {
			requeueTask(requestedTask, connectionError);
		}
		handleResponse(requestedTask, false);
	}

	/**
	 * Handle processing fail
	 *
	 * @param requestedTasks  Tasks that were requested
	 * @param requeueTask     True if should requeue the tasks for reprocessing
	 * @param connectionError True if it is know that the reason is connection error
	 */
	void handleResponseFailure(Set<MessageApiTask> requestedTasks, boolean requeueTask, boolean connectionError) {
		// Unlike the single-task variant, this goes straight to the next task without calling
		// handleResponse.
		if (requeueTask) {
			for (MessageApiTask task : requestedTasks) {
				mRequestProvider.taskRequeueOrDelete(task, connectionError);
			}
		}
		processNextTask();
	}

	/**
	 * Handle response from a task
	 *
	 * @param requestedTask Task that was processed
	 * @param success       Whether it was processed successfully
	 */
	void handleResponse(MessageApiTask requestedTask, boolean success) {
		if (success) {
			taskDone(requestedTask);
		}
		processNextTask();
	}

	/**
	 * Handle response from a task
	 *
	 * @param requestedTasks Tasks that were processed
	 * @param success        Whether it was processed successfully
	 */
	void handleResponse(Set<MessageApiTask> requestedTasks, boolean success) {
		if (success) {
			mRequestProvider.tasksDone(requestedTasks);
		}
		processNextTask();
	}

	/**
	 * Requeue a task to processed again
	 *
	 * @param requestedTask   Task that needs to be requeued
	 * @param connectionError True if there was a connection error
	 */
	void requeueTask(MessageApiTask requestedTask, boolean connectionError) {
		mRequestProvider.taskRequeueOrDelete(requestedTask, connectionError);
	}

	/**
	 * Handle tasks from a response
	 *
	 * @param requestedTask     Task that was requested
	 * @param tasksFromResponse Tasks that were given in response to the task
	 */
	void handleResponseSuccess(MessageApiTask requestedTask, Set<MessageApiTask> tasksFromResponse) {
		// A requested task that the server sends back is not marked done. It is passed on with the
		// fresh tasks instead.
		if (!tasksFromResponse.contains(requestedTask)) {
			taskDone(requestedTask);
		}
		if (!tasksFromResponse.isEmpty()) { // add fresh tasks that were given to us by server
			mRequestProvider.addTasks(tasksFromResponse);
			synchronized (mTasks) {
				for (MessageApiTask task : tasksFromResponse) {
					// Tasks from the response are handed to the provider and do not stay in this
					// processor's queue.
					mTasks.remove(task);
				}
			}
		}
		processNextTask();
	}

	/**
	 * Mark this task as done. Subclasses can implement their own behaviour.
	 *
	 * @param task task that is done
	 */
	void taskDone(MessageApiTask task) {
		mRequestProvider.taskDone(task);
	}

	/**
	 * Provider of services that allow to process messages
	 *
	 * @return Provider of services needed for message processing
	 */
	protected RequestProvider getRequestProvider() {
		return mRequestProvider;
	}

	public Context getContext() {
		return mRequestProvider.getContext();
	}

	/**
	 * Does nothing before the first addTasks. In sync mode the next task runs on the calling
	 * thread, otherwise it is posted to the main thread.
	 */
	public void processNextTask() {
		if (mProcessorRunnable != null) {
			if (isSync()) {
				mProcessorRunnable.run();
			} else {
				SimpleTask.Companion.postOnMain(mProcessorRunnable);
			}
		}
	}

	private void setLastProcessed() {
		mLastProcessed = System.currentTimeMillis();
	}

	private boolean removeUnconfirmable(MessageApiTask task) {
		if (task.isConfirmableTask()) {
			return false;
		}
		synchronized (mTasks) {
			mTasks.remove(task);
		}
		return true;
	}
}
