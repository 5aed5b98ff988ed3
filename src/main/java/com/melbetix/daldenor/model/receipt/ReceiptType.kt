package com.melbetix.daldenor.model.receipt

import sk.daldenor.soap.Enums

/**
 * Receipt types
 */
enum class ReceiptType(internal val daldenorType: Enums.ReceiptTypeType) {
    /**
     * Pokladničný doklad
     */
    RECEIPT(Enums.ReceiptTypeType.PD),
    /**
     * Faktúra (úhrada faktúry)
     */
    INVOICE_PAYMENT(Enums.ReceiptTypeType.UF),
    /**
     * Neplatný doklad
     */
    NON_VALID_RECEIPT(Enums.ReceiptTypeType.ND),
    /**
     * Výplata hotovosti v rámci cash back
     */
    CASH_WITHDRAWAL(Enums.ReceiptTypeType.VY),
    /**
     * Vklad hotovosti - dobitie zálohovej karty
     */
    CASH_DEPOSIT(Enums.ReceiptTypeType.VK);

    companion object {
        /**
         * first() throws NoSuchElementException when no entry maps to the type. Each daldenor type is
         * used by one entry only, so the lookup is unambiguous.
         */
        fun fromDaldenorType(type: Enums.ReceiptTypeType) = values().first { it.daldenorType == type }
    }
}
