/*
 * Unchecked exception for a refused task status change. Its message names the task as
 * type-messageId, along with its current status and the status it was asked to enter.
 */
package com.melbetix.storyouspay.model.messageApi;

import com.melbetix.storyouspay.exceptions.MelbetixRuntimeException;

public class InvalidTaskStateException extends MelbetixRuntimeException {
	public InvalidTaskStateException(MessageApiTask currentTask, MessageApiTaskStatus targetStatus){
		super(String.format("Unable to move task %s in state %s to state %s", currentTask.toString(), currentTask.getStatus(), targetStatus));
	}
}
