package com.melbetix.terminal.gapa;

public final class R {
    private R() {}
}
