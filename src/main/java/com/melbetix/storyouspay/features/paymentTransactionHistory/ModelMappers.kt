/*
 * Maps the outcome of a card terminal payment into a stored Transaction record. It combines the
 * terminal's TransactionOut result, the session's PayDataStorage, optional TransactionData and the
 * Terminal's credentials into one flat object, copying most fields through unchanged.
 */
package com.melbetix.storyouspay.features.paymentTransactionHistory

import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TransactionData
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import com.melbetix.transactions.data.db.Transaction

import cz.obroria.blueterm.TransactionOut

/**
 * The receiver may be null, in which case sequence, auth code and card fields are stored as null.
 * The amount comes from the tipped final price, while the currency comes from finalPrice; if
 * either value is null, the !! throws. The timestamp is read when this runs rather than taken from
 * the terminal, and terminalId is null when terminal or its credentials are null.
 */
internal fun TransactionOut?.toTransaction(
    payData: PayDataStorage,
    terminal: Terminal?,
    transactionData: TransactionData?,
    state: Int,
    transactionId: String
) =
    Transaction(
        // step 1 - basic info
        transactionId = transactionId,
        externalTransactionId = transactionData?.transactionId,
        paymentId = payData.paymentId,
        state = state,

        //step 2 - price
        amount = payData.finalPriceWithTips.originValue!!,
        currency = payData.finalPrice.currency.code!!,

        //step 3 - result
        sequenceId = this?.seqId,
        authCode = this?.authCode,
        cardNumber = this?.cardNumber,
        cardType = this?.cardType,
        cardToken = this?.cardToken,

        //step 4 - tpay specifics
        paymentSessionCode = payData.paymentSessionCode,

        //step 5 - general data
        timestamp = TimestampUtilWrapper.getDate(),
        paymentBillId = payData.paymentBillId,

        //step 6 - tpay specifics
        preauthData = transactionData?.preauthData,
        appId = transactionData?.appId,
        createDate = transactionData?.createDate,
        switchTransactionId = transactionData?.switchTransactionId,
        originalAmount = transactionData?.originalAmount,
        originalCurrency = transactionData?.originalCurrency,
        poiTransactionId = transactionData?.poiTransactionId,
        sellerTerminalTicket = payData.sellerTerminalTicket,
        customerTerminalTicket = payData.customerTerminalTicket,

        //step 7 - general data
        waiter = payData.waiter,
        terminalId = terminal?.credentials?.terminalId,

        //step 8- table number
        tableIdentifier = payData.tableIdentifier,
    )
