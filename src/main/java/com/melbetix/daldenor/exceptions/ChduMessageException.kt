package com.melbetix.daldenor.exceptions

/**
 * Extends DaldenorException directly, so handlers catching ChduException will not catch this.
 */
class ChduMessageException(message: String) : DaldenorException(message)
