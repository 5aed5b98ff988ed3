package com.melbetix.viewmodel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 0x7f130050;

        private string() {
        }
    }

}
