package com.melbetix.firebase;

public final class R {
    private R() { }
}
