package com.melbetix.storyouspay.connectivity;

import com.melbetix.storyouspay.model.ApiJSONWriter;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;

import org.json.JSONObject;

public class MessageFactory {
    public static final String DO_PRINT_REPORT = "print/report/";
    public static final String DO_PS_UPDATE = "ps/update/";
    public static final String DO_TERMINAL_TRANSACTION = "ps/transaction";

    /**
     * Creates server request object with the given action and data.
     *
     * @param toDO action written to the "do" meta data
     * @param data null or JSONObject with additional data
     * @return {@link ServerRequest} object
     */
    public static ServerRequest createServerRequest(String toDO, JSONObject data) {
        ServerRequest request = createBaseRequest();
        new ApiJSONWriter(request.writeMetaData())
                .put("do", toDO);
        request.putData(data);
        return request;
    }


    private static ServerRequest createBaseRequest(){
        ServerRequest request = new ServerRequest();
        writeMandatoryMetaData(request);
        return request;
    }

    /**
     * write meta data common in all ServerMessage objects
     */
    private static void writeMandatoryMetaData(ServerMessage msg) {
        new ApiJSONWriter(msg.writeMetaData()).put("nonce", String.valueOf(System.nanoTime()))
                .put("timestamp", TimestampUtilWrapper.getTime());

    }



}
