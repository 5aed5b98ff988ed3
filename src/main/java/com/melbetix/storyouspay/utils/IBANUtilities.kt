package com.melbetix.storyouspay.utils

import java.math.BigInteger

/**
 * IBAN from a Czech domestic account number "[prefix-]number/bankCode", e.g. "19-2000145399/0800"
 * gives "CZ6508000000192000145399".
 */
object IBANUtilities {

    private val CZECH_ACCOUNT = Regex("^\\s*(?:(\\d{1,6})-)?(\\d{1,10})/(\\d{4})\\s*$")

    /**
     * An account that is not in the Czech domestic form is returned unchanged.
     */
    @JvmStatic
    fun computeIBANFromCzechBankAccount(account: String?): String? {
        val match = account?.let { CZECH_ACCOUNT.find(it) } ?: return account
        val (prefix, number, bankCode) = match.destructured
        val bban = bankCode + prefix.padStart(6, '0') + number.padStart(10, '0')
        // ISO 13616 check digits: BBAN + "CZ00" with letters as numbers (C = 12, Z = 35), mod 97
        val checkDigits = 98 - BigInteger(bban + "123500").mod(BigInteger.valueOf(97)).toInt()
        return "CZ" + checkDigits.toString().padStart(2, '0') + bban
    }
}
