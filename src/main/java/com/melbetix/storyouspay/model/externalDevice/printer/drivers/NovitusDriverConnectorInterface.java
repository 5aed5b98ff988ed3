/*
 * Contract for drivers that build a Novitus connection wrapper on request.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers;

import com.melbetix.storyouspay.model.externalDevice.printer.novitus.Novitus;

public interface NovitusDriverConnectorInterface {
    Novitus getNovitusConnection();
}
