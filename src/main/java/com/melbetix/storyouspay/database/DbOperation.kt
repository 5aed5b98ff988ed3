/*
 * Runs one database action on an adapter with arguments and returns a result.
 */
package com.melbetix.storyouspay.database

interface DbOperation<A, P, T> {
    fun doNow(adapter: A, vararg value: P): T
}
