/*
 * Restricts annotated strings to the JSON or plain-text content type constants.
 */
package com.melbetix.storyouspay.features.requestQueue.db

import androidx.annotation.StringDef

@Retention(AnnotationRetention.RUNTIME)
@StringDef(CONTENT_TYPE_APPLICATION_JSON, CONTENT_TYPE_TEXT_PLAIN)
internal annotation class ContentType
