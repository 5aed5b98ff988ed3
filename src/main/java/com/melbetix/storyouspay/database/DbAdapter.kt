package com.melbetix.storyouspay.database

/**
 * A database adapter that [DbTask] runs [DbOperation]s against.
 */
interface DbAdapter
