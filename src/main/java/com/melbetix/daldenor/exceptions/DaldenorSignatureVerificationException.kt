/*
 * Reports a signature check failure with an optional message and no cause.
 */
package com.melbetix.daldenor.exceptions

class DaldenorSignatureVerificationException(message: String? = null) : DaldenorException(message)
