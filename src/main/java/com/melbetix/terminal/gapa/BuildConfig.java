package com.melbetix.terminal.gapa;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "com.melbetix.terminal.gapa";
    public static final String BUILD_TYPE = "release";
    // Field from the project(s)
    public static final String GAPA_API_PATH = "https://gapa.csob.cz:47677/rs/v3/";
}
