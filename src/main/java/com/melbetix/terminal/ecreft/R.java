package com.melbetix.terminal.ecreft;

public final class R {
    private R() {}
}
