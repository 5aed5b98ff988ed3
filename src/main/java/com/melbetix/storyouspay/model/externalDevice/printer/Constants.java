/*
 * Holds three fixed default PIN strings as public static constants.
 */
package com.melbetix.storyouspay.model.externalDevice.printer;

public class Constants {

    public static final String DEFAULT_PIN_STARBT = "1234";
    public static final String DEFAULT_PIN_X58 = "123456";
    public static final String DEFAULT_PIN_X80 = "0000";
}
