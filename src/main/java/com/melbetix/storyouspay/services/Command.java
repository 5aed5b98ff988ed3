/*
 * Describes a unit of work passed between services: its CommandType names the operation, and it
 * may also carry a connection request, a response and a list of offline print data.
 */
package com.melbetix.storyouspay.services;

import com.melbetix.storyouspay.services.messages.BaseResponse;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;

import java.util.List;

public interface Command {

	static enum CommandType{
		INSERT, DELETE, GET, GET_NEXT_MESSAGE_TO_SEND, SAVE_REASON, FAILED_COUNT, UNSYNC_COUNT, MARK_SYNCED
	}

	public CommandType getType();

	public ConnectionRequest getRequest();

	public BaseResponse getResponse();

    public List<OfflineQueueRunner.OfflinePrintCommandData> getPrintData();
}
