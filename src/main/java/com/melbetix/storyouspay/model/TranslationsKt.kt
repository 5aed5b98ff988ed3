/*
 * Derives a payment method's display title from its string resource and title-cases the first
 * character, so "cash" becomes "Cash". Without a resource id it falls back to the raw name.
 */
@file:JvmName("TranslationsKt")

package com.melbetix.storyouspay.model

import android.content.Context

import com.melbetix.delivery.common.ContextStringResProvider
import com.melbetix.delivery.common.StringResProvider

fun PaymentMethod.titleTranslation(context: Context): String? =
    titleTranslation(ContextStringResProvider(context))

fun PaymentMethod.titleTranslation(stringResProvider: StringResProvider): String? =
    getTitleResId()?.let { stringResProvider.getString(it) }
        ?.replaceFirstChar { it.titlecase() }
        ?: name
