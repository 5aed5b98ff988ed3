/*
 * Reports a validation failure with an optional message under the shared DaldenorException base.
 */
package com.melbetix.daldenor.exceptions

class DaldenorValidationException(message: String? = null) : DaldenorException(message)
