/*
 * Restricts annotated ints to the four HTTP method code constants.
 */
package com.melbetix.storyouspay.features.requestQueue.db

import androidx.annotation.IntDef

@Retention(AnnotationRetention.RUNTIME)
@IntDef(METHOD_POST, METHOD_PUT, METHOD_PATCH, METHOD_DELETE)
internal annotation class Method
