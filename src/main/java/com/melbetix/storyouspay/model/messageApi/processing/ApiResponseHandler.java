/*
 * Carries the tasks, tag and sync mode of one API call and forwards its outcome to the owning
 * processor. Success goes to receiveApiResponse with the tag, and failure hands the tasks to
 * handleResponseFailure for requeueing. Unless sync is set, both run on a pool thread through
 * SimpleTask.
 */
package com.melbetix.storyouspay.model.messageApi.processing;

import com.melbetix.storyouspay.model.messageApi.MessageApiTask;
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler;
import com.melbetix.storyouspay.utils.SimpleTask;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ApiResponseHandler extends ViewModelResponseHandler<JSONObject, Boolean> {

	private final Set<MessageApiTask> mTasks = new HashSet<>();
	private final BaseProcessor mProcessor;
	private final String mTag;
	/**
	 * When true the processor is called on the callback's own thread; setSync can switch this on
	 * after construction.
	 */
	private boolean mSync;

	ApiResponseHandler(BaseProcessor processor, Set<MessageApiTask> tasks, String tag, boolean sync) {
		mSync = sync;
		mProcessor = processor;
		mTasks.addAll(tasks);
		mTag = tag;
	}

	ApiResponseHandler(BaseProcessor processor, MessageApiTask task, String tag, boolean sync) {
		mSync = sync;
		mProcessor = processor;
		mTasks.add(task);
		mTag = tag;
	}

	ApiResponseHandler(BaseProcessor processor, MessageApiTask task, boolean sync) {
		mSync = sync;
		mProcessor = processor;
		mTasks.add(task);
		mTag = null;
	}

	public void setSync() {
		mSync = true;
	}

	public Set<MessageApiTask> getTasks() {
		return mTasks;
	}

	/**
	 * Returns an arbitrary task; with an empty set, which the first constructor allows, next()
	 * throws NoSuchElementException.
	 */
	public MessageApiTask getTask() {
		return mTasks.iterator().next();
	}

	@Override
	protected void onSuccessResponse(final JSONObject response) {
		if (mSync) {
			mProcessor.receiveApiResponse(this, response, mTag);
		} else {
			new SimpleTask<Void, Void>((Void... vs) -> {
				mProcessor.receiveApiResponse(ApiResponseHandler.this, response, mTag);
				return null;
			}).execOnPool();
		}
	}

	@Override
	protected void onFailResponse(final Boolean connectionError) {
		if (mSync) {
			// A null connection flag counts as false.
			mProcessor.handleResponseFailure(mTasks, true, connectionError != null && connectionError);
		} else {
			new SimpleTask<Void, Void>((Void... vs) -> {
				mProcessor.handleResponseFailure(mTasks, true, connectionError != null && connectionError);
				return null;
			}).execOnPool();
		}
	}
}
