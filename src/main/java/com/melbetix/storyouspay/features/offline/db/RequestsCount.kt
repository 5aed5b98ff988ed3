/*
 * Holds one psCode with its row count from the grouped queue queries.
 */
package com.melbetix.storyouspay.features.offline.db

data class RequestsCount(val psCode: String, val count: Int)
