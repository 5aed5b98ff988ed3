/*
 * Turns a RegisterLocationRequest into two text lines: an empty line, then one location line. That
 * line uses GPS coordinates first, then a street address, then free text.
 */
package com.melbetix.daldenor

import sk.daldenor.soap.LocationDataCType
import sk.daldenor.soap.PhysicalAddressSRCType
import sk.daldenor.soap.RegisterLocationRequest

object LocationFormatter {
  fun format(request: RegisterLocationRequest): List<String> {
    val location = request.LocationData.Location
    val lines = listOf(
      "",
      getGpsLocation(location)
    )
    return lines
  }

  private fun getGpsLocation(location: LocationDataCType): String {
    val gps = location.Gps
    if (gps != null) {
      val axisX = gps.AxisX
      val axisY = gps.AxisY
      // For example "17.123457;48.148598", longitude first.
      return "$axisX;$axisY"
    }

    // The line is street, number, city and postal code, e.g. "Main 12/345,City,81101".
    location.PhysicalAddress?.let { address ->
      return "${address.StreetName} ${addressNumber(address)},${address.Municipality},${address.PostalCode}"
    }
    return location.Other
  }

  private fun addressNumber(address: PhysicalAddressSRCType): String {
    // An empty BuildingNumber gives only "/", which is one character and is dropped. "12" gives
    // the prefix "12/".
    val orientNumber = "${address.BuildingNumber}/".takeIf { it.length > 1 }
    val number = address.PropertyRegistrationNumber
    return "${orientNumber.orEmpty()}$number"
  }
}
