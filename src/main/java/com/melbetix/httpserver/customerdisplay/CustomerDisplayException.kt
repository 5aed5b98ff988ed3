/*
 * Checked exception whose constructor needs a non-null message, so reading message never returns
 * null.
 */
package com.melbetix.httpserver.customerdisplay

class CustomerDisplayException : Exception {

    override val message: String
        get() = super.message!!

    constructor(message: String, cause: Throwable? = null) : super(message, cause) {}

}
