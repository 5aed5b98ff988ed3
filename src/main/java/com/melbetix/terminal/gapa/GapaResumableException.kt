/*
 * GapaException subclass holding only a message; distinguished purely by type.
 */
package com.melbetix.terminal.gapa

class GapaResumableException(message: String) : GapaException(message)
