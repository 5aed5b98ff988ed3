package com.melbetix.storyouspay.hash

import org.bouncycastle.crypto.generators.OpenBSDBCrypt

/**
 * Checks a secret (PIN, card id) against its bcrypt hash ("$2a$", "$2b$" or "$2y$").
 */
object BCrypt {

    /**
     * False for a hash that is not a bcrypt hash.
     */
    @JvmStatic
    fun checkpw(plaintext: String, hashed: String): Boolean =
        runCatching { OpenBSDBCrypt.checkPassword(hashed, plaintext.toCharArray()) }.getOrDefault(false)
}
