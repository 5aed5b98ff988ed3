/*
 * Base class for Adyen transactions. Each instance gets a service ID from the current time when it
 * is built. Subclasses pass their config and that ID to createHeader to build a nexo request
 * header.
 */
package com.melbetix.terminal.adyen

import com.adyen.model.nexo.MessageCategoryType
import com.adyen.model.nexo.MessageClassType
import com.adyen.model.nexo.MessageHeader
import com.adyen.model.nexo.MessageType

/**
 * A base class for all transactions implementing transaction creation for Adyen
 * terminal.
 */
open class AdyenTransaction {
    /**
     * This is set during construction, so two instances created in the same millisecond share the
     * same ID.
     */
    val serviceId: String = createServiceId()

    // last characters of the current time in hex
    protected fun createServiceId() =
        System.currentTimeMillis().toString(HEX_RADIX).let { it.substring(it.length - SERVICE_ID_LENGTH) }

    protected fun createHeader(
        messageCategoryType: MessageCategoryType,
        config: AdyenConfig,
        serviceId: String
    ) = MessageHeader().apply {
        protocolVersion = "3.0"
        messageClass = MessageClassType.SERVICE
        this.messageCategory = messageCategoryType
        messageType = MessageType.REQUEST
        saleID = config.cashRegisterId
        this.serviceID = serviceId
        // The POI ID is built as the model and serial number joined by a hyphen.
        poiid = config.model + "-" + config.serialNumber
    }

    companion object {
        private const val HEX_RADIX = 16
        private const val SERVICE_ID_LENGTH = 10
    }
}
