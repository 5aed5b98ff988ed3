/*
 * Lists three payment kinds: sale, refund and reversal.
 */
package co.braveno.epos.models.common

enum class PaymentType {
    SALE, REFUND, REVERSAL
}
