/*
 * Declares a disabled login fallback flag and the 500–599 server error range.
 */
@file:JvmName("LoginUseCaseKt")

package com.melbetix.storyouspay.features.authorization

private const val FALLBACK_LOGIN_ENABLED = false

private val serverErrorRange = IntRange(500, 599)
