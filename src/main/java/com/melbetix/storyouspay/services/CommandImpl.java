/*
 * Holds a command's type, request, response and print data in fields that have no setters. Every
 * constructor delegates to the four-argument one. An omitted response defaults to null, and
 * omitted print data defaults to a fresh empty list.
 */
package com.melbetix.storyouspay.services;

import com.melbetix.storyouspay.services.messages.BaseResponse;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;

import java.util.ArrayList;
import java.util.List;

public class CommandImpl implements Command {

	private ConnectionRequest request;
	private CommandType type;
	private BaseResponse response;
	private List<OfflineQueueRunner.OfflinePrintCommandData> printData;

	/**
	 * The response stays null and the print data starts as an empty ArrayList, so getPrintData
	 * returns a non-null list for commands built this way.
	 */
	public CommandImpl(ConnectionRequest request, CommandType type) {
		this(request, null, type, new ArrayList<>());
	}

    public CommandImpl(ConnectionRequest request, CommandType type, List<OfflineQueueRunner.OfflinePrintCommandData> printData) {
        this(request, null, type, printData);
    }

	public CommandImpl(ConnectionRequest request, BaseResponse response, CommandType type) {
		this(request, response, type, new ArrayList<>());
	}

    /**
     * The print data list is stored as given, not copied, so later changes made by the caller show
     * through getPrintData.
     */
    public CommandImpl(ConnectionRequest request, BaseResponse response, CommandType type, List<OfflineQueueRunner.OfflinePrintCommandData> printData) {
        this.request = request;
        this.type = type;
        this.response = response;
        this.printData = printData;
    }

	@Override
	public CommandType getType() {
		return type;
	}

	@Override
	public ConnectionRequest getRequest() {
		return request;
	}

	@Override
	public BaseResponse getResponse() {
		return response;
	}

    @Override
    public List<OfflineQueueRunner.OfflinePrintCommandData> getPrintData() {
        return printData;
    }

	/**
	 * With no request the result is the type name alone, e.g. "GET". Otherwise it is the type
	 * followed by " request: " and the request's own text, e.g. "INSERT request: ...".
	 */
	@Override
	public String toString() {
		return type.toString() + (request == null ? "" : " request: "+request.toString());
	}
}
