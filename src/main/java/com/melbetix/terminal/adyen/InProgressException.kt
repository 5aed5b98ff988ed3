/*
 * Carries no data; callers can only tell this case apart by its type.
 */
package com.melbetix.terminal.adyen

class InProgressException : Throwable()
