/*
 * Callback for a login flow: it either receives the list of server messages or is told that
 * connecting failed.
 */
package com.melbetix.storyouspay.services.containers.interfaces;

import com.melbetix.storyouspay.model.MessageFromServer;
import com.melbetix.storyouspay.services.containers.DataContainer;

import java.util.List;

public interface OnMessageLoginListener extends DataContainer.DataListener{

    void onReceiveMessagesFromServer(List<MessageFromServer> messages);

    void onConnectingProcessFailed();

}
