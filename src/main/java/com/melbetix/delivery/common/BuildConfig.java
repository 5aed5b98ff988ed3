package com.melbetix.delivery.common;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String DATABASE = "delivery_api.db";
    public static final String LIBRARY_PACKAGE_NAME = "com.melbetix.delivery.common";
}
