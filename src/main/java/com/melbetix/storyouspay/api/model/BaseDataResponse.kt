/*
 * Generic payload wrapper with an optional modification string; covariant, so subtype wrappers
 * pass as supertype ones.
 */
package com.melbetix.storyouspay.api.model

data class BaseDataResponse<out T>(
        val data: T,
        val lastModificationAt: String? = null
)
