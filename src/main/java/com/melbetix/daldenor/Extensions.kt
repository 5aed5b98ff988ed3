/*
 * Helpers that convert app models into SOAP types. They give refunds a negative amount, copy an
 * Address into a physical address, and turn an Android Location into GPS axes with six decimal
 * places. They also build a cash register's location data from the parsed config.
 */
package com.melbetix.daldenor

import android.location.Location
import com.melbetix.daldenor.model.location.Address
import sk.daldenor.soap.CashRegisterLocationDataCType
import sk.daldenor.soap.GpsCType
import sk.daldenor.soap.LocationDataCType
import sk.daldenor.soap.PhysicalAddressSRCType
import java.math.BigDecimal
import java.math.RoundingMode

private const val LOCATION_PRECISION = 6

fun negativeIfRefunded(value: BigDecimal, isRefund: Boolean): BigDecimal =
  if (isRefund) value.negate() else value

fun Address.getPhysicalAddress(): PhysicalAddressSRCType =
  PhysicalAddressSRCType().apply {
    Municipality = city
    StreetName = street
    PropertyRegistrationNumber = registerNumber
    BuildingNumber = orientationNumber
    PostalCode = zipCode
  }

fun Location.getGps(): GpsCType =
  GpsCType().apply {
    // X holds the longitude and Y the latitude. With HALF_UP rounding, 17.1234567 becomes
    // 17.123457.
    AxisX = longitude.toBigDecimal().setScale(LOCATION_PRECISION, RoundingMode.HALF_UP)
    AxisY = latitude.toBigDecimal().setScale(LOCATION_PRECISION, RoundingMode.HALF_UP)
  }

fun getCashRegisterLocationDataCType(
  config: DaldenorParsedConfig,
  gps: GpsCType?,
  address: PhysicalAddressSRCType?,
  freeText: String?
): CashRegisterLocationDataCType =
  CashRegisterLocationDataCType().apply {
    // CreateDate is the config's current date when this is built. Each of gps, address and
    // freeText may be null and is set as given.
    CashRegisterCode = config.identificationData.organizationUnit.cashRegisterCode
    CreateDate = config.getCurrentDate()
    Dic = config.identificationData.dic
    Location = LocationDataCType().apply {
      Gps = gps
      PhysicalAddress = address
      Other = freeText
    }
  }
