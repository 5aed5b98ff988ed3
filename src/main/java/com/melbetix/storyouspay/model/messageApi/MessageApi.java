/*
 * Coordinates polling of a message API and the life of the tasks it returns. A check goes first to
 * the provider, which receives the check type; triggerUpdate then sends a request carrying all
 * DONE tasks so the server can confirm them. Received tasks are filtered to known types, stored,
 * and handed to processors keyed by type string. Processors report back through
 * taskDone/tasksDone, which mark tasks DONE, persist them to the offline queue and start a CONFIRM
 * check. Running and queued flags allow one request at a time and replay a check that arrived
 * mid-request, while TaskScheduler decides when the next SCHEDULED check fires.
 */
package com.melbetix.storyouspay.model.messageApi;

import android.content.Context;

import com.melbetix.storyouspay.features.offline.OfflineQueue;
import com.melbetix.storyouspay.features.offline.db.ModelMappersKt;
import com.melbetix.storyouspay.model.messageApi.processing.BackupOfflineDBProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.BaseProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.CheckReleaseProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.DailyMenuAmountsProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.DeleteOfflineMessageProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.DeliveryOrdersProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.JSLibraryUpdateProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.LogsProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.MenuProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.MenuSetsProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.PaymentSessionProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.PingProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.PlaceSettingsProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.PredefinedNotesProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.PrintProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.PrintRulesProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.ResyncOfflineQueueProcessor;
import com.melbetix.storyouspay.model.messageApi.processing.UploadMemoryDumpProcessor;
import com.melbetix.storyouspay.services.messages.BaseRequest;
import com.melbetix.storyouspay.utils.Continuation;
import com.melbetix.storyouspay.utils.SimpleTask;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public class MessageApi implements TaskScheduler.SchedulerListener, BaseProcessor.RequestProvider, TaskStorage.OnTaskRemovedListener{

	private MessageProvider mMessagesProvider;
	/**
	 * Keyed by task type string and filled once in initProcessors. Types without an entry are
	 * dropped in receiveTasks and skipped in onNewTasks.
	 */
	private Map<String, BaseProcessor> mProcessors = new HashMap<>();
	private TaskStorage mTaskStorage;
	private final OfflineQueue offlineQueue;
	/**
	 * Set by a triggerUpdate that passes the flag check, and cleared only by receiveTasks or
	 * onRequestCancelled.
	 */
	private boolean mIsRequestRunning;
	private TaskScheduler mTaskScheduler;

	private String mDeviceId;

	/**
	 * Set when triggerUpdate is called while a request runs, so receiveTasks issues exactly one
	 * follow-up. The next flag picks that follow-up's type: true means SCHEDULED, false means
	 * CONFIRM, and it resets to true whenever a request starts.
	 */
	private boolean mIsRequestInQueue;
	private boolean mIsRequestInQueueScheduled;

	public MessageApi(MessageProvider messagesProvider, TaskStorage taskStorage, TaskScheduler taskScheduler) {
		mMessagesProvider = messagesProvider;
		// Must run after mMessagesProvider is assigned, because the print and place-settings
		// processors receive getContext(), which reads the provider.
		initProcessors();
		offlineQueue = new OfflineQueue(messagesProvider.getContext());
		mTaskStorage = taskStorage;
		// Previously persisted message tasks are mapped back to MessageApiTask objects and added
		// to storage when the offline queue delivers them.
		offlineQueue.getMessageTasksAsync(messageTasks -> {
			taskStorage.add(ModelMappersKt.toSetOfMessageApiTasks(messageTasks));
			return Unit.INSTANCE;
		});
		mTaskScheduler = taskScheduler;
		// From here on, the scheduler's timed runnable calls checkApi(SCHEDULED) on this object.
		taskScheduler.setSchedulerListener(this);

	}

	private void initProcessors() {
		mProcessors.put("ping",						new PingProcessor(this));
		mProcessors.put("checkRelease",				new CheckReleaseProcessor(this));
		mProcessors.put("print",					new PrintProcessor(this, getContext()));
		mProcessors.put("paymentSession",			new PaymentSessionProcessor(this));
		mProcessors.put("logs",						new LogsProcessor(this));
		mProcessors.put("dailyMenuAmounts",			new DailyMenuAmountsProcessor(this));
		mProcessors.put("predefinedNotes",			new PredefinedNotesProcessor(this));
		mProcessors.put("menu",						new MenuProcessor(this));
		mProcessors.put("menuSet",					new MenuSetsProcessor(this));
		mProcessors.put("refreshPlaceSettings",		new PlaceSettingsProcessor(this, getContext()));
		mProcessors.put("checks/newLibrary",		new JSLibraryUpdateProcessor(this));
		mProcessors.put("printRules",				new PrintRulesProcessor(this));
		mProcessors.put("deleteOfflineMessage",		new DeleteOfflineMessageProcessor(this));
		mProcessors.put("refreshDeliveryOrders",	new DeliveryOrdersProcessor(this));
		mProcessors.put("resyncOfflineQueue",		new ResyncOfflineQueueProcessor(this));
		mProcessors.put("backupOfflineDB",			new BackupOfflineDBProcessor(this));
		mProcessors.put("uploadMemoryDump",			new UploadMemoryDumpProcessor(this));
	}

	/**
	 * Makes no request itself; it only hands the check type to the provider's onDeviceIdRequested.
	 */
	public void checkApi(CheckType checkType){
		mMessagesProvider.onDeviceIdRequested(checkType);
	}

	/**
	 * Set whatever device id.
	 * @param id device id
	 */
	public void setDeviceId(String id) {
		mDeviceId = id;
	}

	/**
	 *  Initiate API checking regime.
	 */
	public void start(){
		checkApi(CheckType.SCHEDULED);
	}

	public void checkRequested() {
		this.checkApi(CheckType.PUSHED);
	}

	/**
	 * Performs the update with regards to current running request flags.
	 * @param checkType ths type of check which triggered the call.
	 */
	public void triggerUpdate(final CheckType checkType) {
		// Without a device id no request can be built, so the check is only pushed to the next
		// scheduled slot.
		if(mDeviceId == null) {
			mTaskScheduler.scheduleNextCheck();
			return;
		}

		mTaskStorage.debugMessages();

		// When a request is already running, this call only records a queued follow-up and
		// returns.
		if(this.checkRunningRequestFlags(checkType)) return;
		// DONE tasks ride along with every request; they stay DONE until confirmTasks moves them
		// to CONFIRMED.
		final Set<MessageApiTask> messages = mTaskStorage.getDoneTasks();
		mMessagesProvider.onMessagesRequested(mDeviceId, messages, checkType);
	}

	public void onRequestCancelled(){
		// Clears the running flag so later checks can start a request. Unlike receiveTasks, this
		// does not replay a queued follow-up; it waits for the scheduled check.
		mIsRequestRunning = false;
		mTaskStorage.removeUnconfirmableTasks(this);
		mTaskScheduler.scheduleNextCheck();
	}



	/**
	 * Confirms set tasks as processed on server.
	 * @param tasks: tasks to be confirmed.
	 */
	public void confirmTasks(Set<MessageApiTask> tasks){
		// A null set does nothing at all, while an empty set still removes unconfirmable tasks
		// before returning.
		if(tasks == null) return;
		mTaskStorage.removeUnconfirmableTasks(this);
		if(tasks.isEmpty()) return;
		mTaskStorage.confirmTasks(tasks);
		// Mirrors the new statuses into the offline queue so persisted tasks match storage.
		offlineQueue.updateMessageTasksAsync(ModelMappersKt.toMessageTasks(tasks));
	}

	/**
	 * Register incoming tasks of helpers that have just run their queries.
	 * @param tasks tasks from response
	 * @param checkType type of check
	 * */
	public void receiveTasks(Set<MessageApiTask> tasks, CheckType checkType) {
		// Tasks with no matching processor are dropped here, so they are never stored, processed
		// or confirmed.
		tasks = filterKnownTypeTasks(tasks);
		boolean triggerVerification = mTaskStorage.add(tasks);
		// The storage result is kept only if at least one received task is confirmable. For
		// example, runDirectChecks passes only unconfirmable tasks, so the result always ends
		// false there.
		if(triggerVerification && CollectionsKt.firstOrNull(tasks,
				(Function1<MessageApiTask, Boolean>) MessageApiTask::isConfirmableTask) == null) triggerVerification = false;
		// Cleared before the follow-up triggerUpdate below, otherwise the queued request would
		// only queue itself again.
		mIsRequestRunning = false;
		// The scheduler picks the next delay: short after a SCHEDULED check that brought
		// confirmable work, long after a PUSHED one.
		mTaskScheduler.tasksReceived(triggerVerification, checkType);
		if(mTaskStorage.hasMessages()) {
			onNewTasks();
		}
		if(mIsRequestInQueue) {
			// Replays the queued check as SCHEDULED only if every call queued during the request
			// was SCHEDULED. If SCHEDULED then PUSHED arrive mid-request, the replay is CONFIRM.
			triggerUpdate(mIsRequestInQueueScheduled ? CheckType.SCHEDULED : CheckType.CONFIRM);
		}
		// confirmed tasks older than two days are removed
		mTaskStorage.cleanupConfirmedTasks(172800000L);
		// 172800000 ms is 48 hours; storage and the offline queue both drop CONFIRMED tasks older
		// than that, measured from now.
		offlineQueue.deleteMessageTasksAsync(MessageApiTaskStatus.CONFIRMED, TimestampUtilWrapper.getTime() - 172800000L);
	}

	@Override
	public void sendServiceRequest(BaseRequest request) {
		mMessagesProvider.sendServiceRequest(request);
	}

	@Override
	public void addTasks(Set<MessageApiTask> tasks) {
		mTaskStorage.add(tasks);
	}

	@Override
	public Context getContext() {
		return mMessagesProvider.getContext();
	}

	@Override
	public void createRequestURL(String paramsUrl, Continuation<String> continuation) {
		// The provider builds the URL inside a SimpleTask started with execOnPool, and the result
		// goes to the continuation instead of being returned.
		new SimpleTask<>(args -> mMessagesProvider.createRequestURL(paramsUrl), continuation).execOnPool();
	}

	public void taskDone(String messageID, String type) {
		// The task is found by messageId and type together; an unknown pair is silently ignored.
		final MessageApiTask task = getTaskById(messageID, type);
		if(task != null) {
			taskDone(task);
		}
	}

	@Override
	public synchronized void taskDone(MessageApiTask task){
		tasksDone(Collections.singleton(task));
	}

	@Override
	public synchronized void tasksDone(Set<MessageApiTask> tasks) {
		// Unconfirmable tasks are removed from storage inside the filter and never persisted; only
		// confirmable ones continue.
		tasks = filterUnconfirmableAndMarkDone(tasks);
		if(tasks.isEmpty()) return;
		mTaskStorage.add(tasks);
		// A CONFIRM check starts in the callback after the done tasks are inserted into the
		// offline queue.
		offlineQueue.insertMessageTasksAsync(ModelMappersKt.toMessageTasks(tasks), () -> {
			checkApi(CheckType.CONFIRM);
			return Unit.INSTANCE;
		});
	}

	@Override
	public void taskRequeueOrDelete(MessageApiTask task, boolean networkError) {
		// Unconfirmable tasks are discarded. Confirmable ones go back to NEW for another attempt,
		// and after a network error the 10 s delay is set and stays until a PUSHED result restores
		// 60 s.
		if(!task.isConfirmableTask()) {
			mTaskStorage.removeTask(task);
		} else {
			task.markNew();
			if(networkError) {
				mTaskScheduler.setShortDelay();
				mTaskScheduler.scheduleNextCheck();
			}
		}
	}

	@Override
	// Required implementation of TaskStorage.OnTaskRemovedListener
	public void onTaskRemoved(MessageApiTask completedTask) {}



	/**
	 * Builds a new set and leaves the input unchanged.
	 */
	private Set<MessageApiTask> filterKnownTypeTasks(Set<MessageApiTask> tasks) {
		Set<MessageApiTask> filtered = new HashSet<>();
		for(MessageApiTask task : tasks) {
			if(mProcessors.containsKey(task.getType())) filtered.add(task);
		}
		return filtered;
	}

	/**
	 * Assigns given tasks to appropriate helpers.
	 */
	private void onNewTasks() {

		// Storage groups its new tasks by type. Groups with no processor are skipped, and those
		// tasks stay where storage left them.
		final Map<String, Set<MessageApiTask>> splittedByType = mTaskStorage.queueNewTasksByType();
		for(Map.Entry<String, Set<MessageApiTask>> entry : splittedByType.entrySet()) {
			if(!mProcessors.containsKey(entry.getKey())) continue;
			mProcessors.get(entry.getKey()).addTasks(entry.getValue());
		}
	}

	/**
	 * Synchronized so two callers cannot both see no running request and start two requests.
	 */
	private synchronized boolean checkRunningRequestFlags(CheckType checkType) {
		if(mIsRequestRunning) {
			mIsRequestInQueue = true;
			// the queued request stays scheduled unless a non-scheduled request follows
			if(!checkType.equals(CheckType.SCHEDULED)) mIsRequestInQueueScheduled = false;
			return true;
		}
		mIsRequestInQueue = false;
		mIsRequestInQueueScheduled = true;
		mIsRequestRunning = true;
		return false;
	}

	private MessageApiTask getTaskById(String messageId, String type){
		// Linear scan; both fields must match because task equality is defined on the id and type
		// pair.
		for(MessageApiTask task : mTaskStorage.getAllTasks()){
			if(task.getMessageId().equals(messageId) && task.getType().equals(type)) {
				return task;
			}
		}
		return null;
	}

	private Set<MessageApiTask> filterUnconfirmableAndMarkDone(Set<MessageApiTask> tasks) {
		Set<MessageApiTask> filteredTasks = new HashSet<>();
		for(MessageApiTask task : tasks) {
			if(!task.isConfirmableTask()) {
				mTaskStorage.removeTask(task);
			} else {
				// DONE or CONFIRMED tasks keep their status and timestamp, since markDone would
				// otherwise move a CONFIRMED task back to DONE.
				if(!MessageApiTaskStatus.DONE.equals(task.getStatus())
						&& !MessageApiTaskStatus.CONFIRMED.equals(task.getStatus())) {
					task.markDone();
				}
				filteredTasks.add(task);
			}
		}
		return filteredTasks;
	}

	/**
	 * runs processors that are flagged to be checked directly,
	 * trough {@link com.melbetix.storyouspay.model.messageApi.processing.BaseProcessor#shouldBeCheckedDirectly()}
	 * */
	public void runDirectChecks(){
		// Creates one fresh unconfirmable task per processor that asks for direct checks. Random
		// ids keep each run's tasks distinct from earlier ones.
		Set<MessageApiTask> tasks = new HashSet<>();
		for (Map.Entry<String, BaseProcessor> processor : mProcessors.entrySet()) {
			if (processor.getValue().shouldBeCheckedDirectly()) {
				tasks.add(new MessageApiTask(processor.getKey()));
			}
		}
		receiveTasks(tasks, CheckType.SCHEDULED);
	}

	public boolean contains(MessageApiTask task) {
		return mTaskStorage.contains(task);
	}
	
	/**
	 * Callbacks this class relies on for device ids, network requests, URL building and the
	 * Android context.
	 */
	public interface MessageProvider {
		/**
		 * Must perform necessary operations to createRequestURL a valid url to service api.
		 * @param paramsUrl can have appended parameters to tail of url
		 * @return Ready to use url string for query
		 */
		String createRequestURL(String paramsUrl);

		/**
		 * Receives the check type passed to checkApi.
		 */
		void onDeviceIdRequested(CheckType checkType);

		/**
		 * Must perform request to API url @see {@link #createRequestURL(String)}
		 * @param deviceId provided value with {@link #setDeviceId(String)} method
		 * @param tasks to be done by json response and confirmed after successful send in future requests.
		 * @param checkType specifies parameter for passing in url
		 */
		void onMessagesRequested(String deviceId, Set<MessageApiTask> tasks, CheckType checkType);

		/**
		 * Returns application context
		 */
		Context getContext();

		void sendServiceRequest(BaseRequest baseRequest);
	}

}
