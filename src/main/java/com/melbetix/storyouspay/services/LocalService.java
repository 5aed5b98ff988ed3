/*
 * Base for in-process services that exchange messages by target service. sendRequest and
 * receiveResponse read the message's target, cast the message to the matching request or response
 * type, and call a protected hook. Every hook here logs an error and returns false, so a subclass
 * handles only the targets whose hooks it overrides.
 */
package com.melbetix.storyouspay.services;

import android.content.Context;

import com.melbetix.storyouspay.services.messages.BaseRequest;
import com.melbetix.storyouspay.services.messages.BaseResponse;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.ConnectionResponse;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;
import com.melbetix.storyouspay.services.messages.PrintRequest;
import com.melbetix.storyouspay.services.messages.PrintResponse;
import com.melbetix.storyouspay.utils.MelbetixLog;

public abstract class LocalService {
	protected final String TAG = getClass().getSimpleName();

	protected Context mContext;

	public LocalService(Context context){
		// Only the application context is kept, never the passed-in context itself.
		mContext = context.getApplicationContext();
	}

	public Context getContext() {
		return mContext;
	}
	
	/**
	 * The cast must fit the target: a request whose target is PRINT_SERVICE but which is not a
	 * PrintRequest fails here with ClassCastException.
	 */
	public boolean sendRequest(BaseRequest request){
		switch (request.getTargetService()) {
		case DATA_SERVICE:
			return sendDataServiceRequest((DataRequest) request);
		case PRINT_SERVICE:
			return sendPrintServiceRequest((PrintRequest) request);
		case CONNECTION_SERVICE:
			return sendConnectionServiceRequest((ConnectionRequest) request);
		}
		// A target with no case in the switch yields false.
		return false;
	}

	protected boolean sendDataServiceRequest(DataRequest request) {
		MelbetixLog.get().error("sendDataServiceRequest Not yet implemented. Request: {}", request);
		return false;
	}

	protected boolean sendConnectionServiceRequest(ConnectionRequest request) {
		MelbetixLog.get().error("sendConnectionServiceRequest Not yet implemented. Request: {}", request);
		return false;
	}

	protected boolean sendPrintServiceRequest(PrintRequest request) {
		MelbetixLog.get().error("sendPrintServiceRequest Not yet implemented. Request: {}", request);
		return false;
	}

	/**
	 * Mirrors sendRequest for replies, with the same casting rule and the same false result for
	 * targets without a case.
	 */
	public boolean receiveResponse(BaseResponse response){
		switch (response.getTargetService()) {
		case DATA_SERVICE:
			return receiveDataServiceResponse((DataResponse) response);
		case PRINT_SERVICE:
			return receivePrintServiceResponse((PrintResponse) response);
		case CONNECTION_SERVICE:
			return receiveConnectionServiceResponse((ConnectionResponse) response);
		}
		return false;
	}

	protected boolean receiveDataServiceResponse(DataResponse response) {
		MelbetixLog.get().error("receiveDataServiceResponse Not yet implemented. Response: {}", response);
		return false;
	}

	protected boolean receivePrintServiceResponse(PrintResponse response) {
		MelbetixLog.get().error("receivePrintServiceResponse Not yet implemented. Response: {}", response);
		return false;
	}

	protected boolean receiveConnectionServiceResponse(ConnectionResponse response) {
		MelbetixLog.get().error("receiveConnectionServiceResponse Not yet implemented. Response: {}", response);
		return false;
	}

}
