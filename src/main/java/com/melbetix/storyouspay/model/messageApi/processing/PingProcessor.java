/*
 * Completes ping tasks at once, without any request.
 */
package com.melbetix.storyouspay.model.messageApi.processing;

import com.melbetix.storyouspay.model.messageApi.MessageApiTask;

import java.util.HashSet;

/**
 * Handles "ping" tasks
 */
public class PingProcessor extends BaseProcessor {

	public static final String TYPE = "ping";

	public PingProcessor(RequestProvider requestProvider) {
		super(requestProvider);
	}

	@Override
	public void processTask(MessageApiTask task) {
		logProcessingStart(task);
		// The empty set lacks the task, so it is marked done and no tasks are added.
		handleResponseSuccess(task, new HashSet<>());
	}

	@Override
	public long getDirectApiCheckInterval() {
		// Zero turns off direct checks, as shouldBeCheckedDirectly needs a positive interval.
		return 0;
	}
}
