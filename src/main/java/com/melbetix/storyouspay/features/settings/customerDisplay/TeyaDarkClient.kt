package com.melbetix.storyouspay.features.settings.customerDisplay

/**
 * Marks a preview of the screen as a Teya client sees it in the dark theme.
 */
@Retention(value = AnnotationRetention.RUNTIME)
annotation class TeyaDarkClient
