/*
 * Holds one stored request as four plain strings and turns them back into typed values only when
 * asked: the serialized text becomes a ServerRequest, and two of the names are resolved to enum
 * constants. Nothing is checked in the constructor, so a bad value only shows up when its getter
 * is called.
 */
package com.melbetix.storyouspay.database.util;

import com.melbetix.storyouspay.connectivity.ServerRequest;
import com.melbetix.storyouspay.exceptions.MelbetixJSONException;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.PaymentContainer;
import com.melbetix.storyouspay.utils.MelbetixLog;

public class OfflineMessageRequestData {
    private String serializedObject;
    private String targetContainerName;
    private String doName;
    private String psCode;

    public OfflineMessageRequestData(String serializedObject, String targetContainerName, String doName, String psCode) {
        this.serializedObject = serializedObject;
        this.targetContainerName = targetContainerName;
        this.doName = doName;
        this.psCode = psCode;
    }

    /**
     * Returns null when the text cannot be parsed; the MelbetixJSONException is only logged at
     * debug level, so callers must check the result before sending it.
     */
    public ServerRequest getServerRequest() {
        ServerRequest request = null;

        try {
            request = new ServerRequest(serializedObject);
        } catch (MelbetixJSONException e) {
            MelbetixLog.get().debug("OfflineMessageRequestData getMessageToSend", e);
        }

        return request;
    }

    public DataService.Container getTargetContainer() {
        // Enum.valueOf throws IllegalArgumentException for a name with no matching constant and
        // NullPointerException for a null name.
        return DataService.Container.valueOf(targetContainerName);
    }

    /**
     * The string literal sits on the left of each equals, so a null doName passes both tests and
     * then reaches valueOf, which throws NullPointerException. For example, a stored
     * "SEND_PRINT_START" comes back as SEND_PRINT_REPORT, and an unknown name throws
     * IllegalArgumentException.
     */
    public PaymentContainer.ToDo getToDo() throws IllegalArgumentException {

        // migrate old sent actions
        if ("SEND_PRINT_RESULT".equals(doName) || "SEND_PRINT_START".equals(doName))
            return PaymentContainer.ToDo.SEND_PRINT_REPORT;
        else
            return PaymentContainer.ToDo.valueOf(doName);
    }

    public String getPsCode() {
        return psCode;
    }
}
