/*
 * Holds a time span in which either end may be unknown.
 */
package com.melbetix.delivery.common.api

import java.io.Serializable
import java.util.Date

data class DeliveryDateRange(
    val from: Date?,
    val to: Date?
) : Serializable
