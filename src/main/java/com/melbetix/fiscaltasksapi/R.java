package com.melbetix.fiscaltasksapi;

/** R class for Android library. */
public final class R {
    private R() { }
}
