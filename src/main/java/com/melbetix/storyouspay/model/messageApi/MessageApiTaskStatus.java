package com.melbetix.storyouspay.model.messageApi;

/**
 * The forward order is NEW, QUEUED, PROCESSING, DONE, CONFIRMED; markNew can return a task to NEW
 * at any point.
 */
public enum MessageApiTaskStatus {
	/**
	 * Task received from server.
	 * */
	NEW,
	/**
	 * Task queued in processor.
	 * */
	QUEUED,
	/**
	 * Task enroute to processing.
	 * */
	PROCESSING,
	/**
	 * Task done by processor. Waiting for confirmation.
	 * */
	DONE,
	/**
	 * Task confirmed by server. Keeps confirmed tasks for some time before clearing.
	 * */
	CONFIRMED
}
