/*
 * Builds a PrintData with neither created nor issue date.
 */
@file:JvmName("PrintDataKt")

package com.melbetix.storyouspay.api.model

fun emptyPrintData() = PrintData()
