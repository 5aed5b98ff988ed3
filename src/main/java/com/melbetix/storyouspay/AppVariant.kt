package com.melbetix.storyouspay

/**
 * The build variant ([BuildConfig.VARIANT]). UNIT_TEST builds skip the third-party parts of the
 * startup; DEBUG builds turn on StrictMode.
 */
enum class AppVariant {
    DEBUG,
    RELEASE,
    UNIT_TEST,
}
