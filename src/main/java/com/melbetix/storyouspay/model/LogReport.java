/*
 * Declares the kinds of log report: general, sent by user, or requested from server.
 */
package com.melbetix.storyouspay.model;

public class LogReport {
    public enum ReportType {
        GENERAL, SEND_BY_USER, REQUESTED_FROM_SERVER
    }
}
