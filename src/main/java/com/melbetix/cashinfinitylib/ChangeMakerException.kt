/*
 * Exception subclass that carries just a message, with no cause attached.
 */
package com.melbetix.cashinfinitylib

class ChangeMakerException(message: String) : Exception(message)
