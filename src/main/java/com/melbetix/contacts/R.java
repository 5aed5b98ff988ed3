package com.melbetix.contacts;

public final class R {
    private R() {
    }
}
