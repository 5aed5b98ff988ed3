/*
 * Lists three kinds of alert dialog: error, warning and confirm.
 */
package com.melbetix.storyouspay.utils;

public enum AlertDialogType {
    ERROR, WARNING, CONFIRM
}
