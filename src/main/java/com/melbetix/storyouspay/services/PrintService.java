/*
 * Local service that takes print requests, marks their print task as received and hands it to a
 * PrinterQueue built once from the device configuration. Connection requests go to the
 * ConnectionService obtained from Koin. Data responses go to the data service reached through the
 * context.
 */
package com.melbetix.storyouspay.services;

import android.content.Context;

import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.print.BillToDoList;
import com.melbetix.storyouspay.print.PrintTask;
import com.melbetix.storyouspay.print.PrinterQueue;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;
import com.melbetix.storyouspay.services.messages.PrintRequest;

import org.koin.java.KoinJavaComponent;

public class PrintService extends LocalService {

	public static final String PARAM_PRINT_TASK = "printTask";
	public static final String PARAM_PRINT_TASKS = "printTasks";

	public static enum ToDo{
		PRINT_TASK
	}

	private PrinterQueue printerQueue;

	public PrintService(Context context, IRepositoryProvider dataService) {
		super(context);
		// Created once per service, so every print request shares the same queue that
		// hasEmptyQueue reports on.
		printerQueue = new PrinterQueue(getContext(), dataService.getDeviceConfig(), null);
	}

	@Override
	protected boolean sendConnectionServiceRequest(ConnectionRequest request) {
		return KoinJavaComponent.<ConnectionService>get(ConnectionService.class).sendRequest(request);
	}

	@Override
	protected boolean sendPrintServiceRequest(PrintRequest request) {
		// Only PRINT_TASK is handled and answers true; any other value returns false.
		switch ((PrintService.ToDo)request.getToDo()) {
		case PRINT_TASK:
			print(request);
			return true;
		}
		return false;
	}

	public boolean hasEmptyQueue(){
		return printerQueue.isEmpty();
	}

	private void print(PrintRequest request) {
		// The task is linked back to its request and marked received before it is queued, so that
		// step is recorded ahead of printing.
		PrintTask param = request.getParam(PrintService.PARAM_PRINT_TASK);
		param.setRequest(request);
		param.getToDoList().done(BillToDoList.ToDo.RECEIVED_BY_PRINT_SERVICE);
		printerQueue.print(param);
	}

	@Override
	protected boolean receiveDataServiceResponse(DataResponse response) {
		return ContextExtensionsKt.getDataService(getContext()).receiveDataServiceResponse(response);
	}
}
