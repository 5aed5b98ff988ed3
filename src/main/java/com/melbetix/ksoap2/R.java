package com.melbetix.ksoap2;

public final class R {
    private R() { }
}
