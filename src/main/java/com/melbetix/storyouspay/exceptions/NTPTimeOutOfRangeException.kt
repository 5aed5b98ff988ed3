/*
 * Plain Exception subclass that adds nothing beyond the message passed in.
 */
package com.melbetix.storyouspay.exceptions

class NTPTimeOutOfRangeException(message: String) : Exception(message)
