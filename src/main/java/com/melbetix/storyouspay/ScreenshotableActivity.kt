package com.melbetix.storyouspay

/**
 * Activity that can be prepared for taking a screenshot.
 */
interface ScreenshotableActivity {
    /**
     * Prepares the activity for taking a screenshot.
     */
    fun prepareForScreenshot()
}
