package com.melbetix.storyouspay.features.requestQueue.db

/** The request is a POST call */
internal const val METHOD_POST: Int = 0

/** The request is a PUT call */
internal const val METHOD_PUT: Int = 1

/** The request is a PATCH call */
internal const val METHOD_PATCH: Int = 3

/** The request is a DELETE call */
internal const val METHOD_DELETE: Int = 2


/**
 * Stored in each Request row and sent verbatim as the Content-Type header, so changing it leaves
 * existing rows unchanged.
 */
internal const val CONTENT_TYPE_APPLICATION_JSON: String = "application/json"

internal const val CONTENT_TYPE_TEXT_PLAIN: String = "text/plain"
