/*
 * Declares an empty annotation class, OperationType, with no members.
 */
package com.melbetix.storyouspay.cashflow

annotation class OperationType
