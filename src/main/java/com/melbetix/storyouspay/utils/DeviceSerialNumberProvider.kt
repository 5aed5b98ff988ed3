/*
 * Resolves a device serial number by trying sources in a fixed order and returning the first
 * non-null result. Sunmi devices are handled by manufacturer and SDK level. Then SDK 25 and below
 * use Build.SERIAL directly. Then a table of exact model names maps each model to a system
 * property, read through getprop. If every source gives null, Build.SERIAL is read by reflection.
 * Any throwable reaching getSerialNumber is logged and replaced by a fixed placeholder string.
 * Nothing is cached, so each call runs the whole chain again.
 */
package com.melbetix.storyouspay.utils

import android.os.Build
import com.melbetix.storyouspay.AppVariant
import com.melbetix.storyouspay.BuildConfig
import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale

object DeviceSerialNumberProvider {

    /**
     * Tries vendor and model specific sources first, then falls back to Build.SERIAL read by reflection.
     */
    fun getSerialNumber(): String = try {
        // The elvis chain stops at the first non-null value, so a blank but non-null serial is
        // returned as is. A null reflected field makes the String cast throw, which ends in the
        // catch below.
        getSunmiSerialNumber()
            ?: getSerialNumberByAndroidVersion()
            ?: getSerialNumberByDeviceModel()
            ?: Build::class.java.getField("SERIAL")[null] as String
    } catch (t: Throwable) {
        Timber.e(t, "Failed to get device serial number")
        "Unknown (exception occurred)"
    }

    private fun getSerialNumberByAndroidVersion(): String? {
        return if (Build.VERSION.SDK_INT <= 25) {
            Build.SERIAL
        } else {
            null
        }
    }

    private fun getSerialNumberByDeviceModel(): String? {
        // Models must match Build.MODEL exactly, including case; unknown models return null so the
        // chain continues.
        return when (Build.MODEL) {
            "15in-I-Series-4-Value" -> getSystemProp("ro.boot.deviceid")
            "22in-I-Series-4-Value" -> getSystemProp("ro.boot.deviceid")
            "rk3288-Android10" -> getSystemProp("ro.serialno")
            "Lenovo TB-X505F" -> getSystemProp("ro.lenovosn2")
            "Lenovo TB-X505L" -> getSystemProp("ro.lenovosn2")
            "TB310FU" -> getSystemProp("ro.odm.lenovo.gsn")
            "TB310XU" -> getSystemProp("ro.odm.lenovo.gsn")
            "TB328FU" -> getSystemProp("ro.boot.gsn")
            "Lenovo TB-X306F" -> getSystemProp("ro.odm.lenovo.gsn")
            "Lenovo TB-X304F" -> getSystemProp("gsm.lenovosn2")
            "Lenovo TB-7504X" -> getSystemProp("ro.lenovosn2")
            "A920Pro" -> Build.SERIAL
            "Elo-i3-15Std" -> Build.SERIAL
            "Lenovo TB-X606X" -> getSystemProp("vendor.gsm.serial")?.getPartial(" ", 1)
            else -> null
        }
    }

    private fun getSunmiSerialNumber(): String? {
        val manufacturer = Build.MANUFACTURER.uppercase(Locale.ROOT)

        // Uppercasing with Locale.ROOT keeps the comparison independent of the device's locale.
        return if (manufacturer != "SUNMI") {
            null
        } else {
            // SDK 30 and above reads a property, 26 to 29 calls Build.getSerial, and older
            // versions read ro.serialno.
            if (Build.VERSION.SDK_INT >= 30) {
                getSystemProp("ro.sunmi.serial")
            } else if (Build.VERSION.SDK_INT >= 26) {
                //noinspection HardwareIds,MissingPermission
                Build.getSerial()
            } else {
                getSystemProp("ro.serialno")
            }
        }
    }

    private fun getSystemProp(propertyName: String): String? {
        return try {
            // The unit-test variant never starts a process, so every property lookup is null
            // there.
            if (AppVariant.UNIT_TEST == BuildConfig.VARIANT) {
                null
            } else {
                // Only the first output line is used. No output makes the !! throw, which becomes
                // null; blank output also becomes null.
                val process = Runtime.getRuntime().exec("getprop $propertyName")
                BufferedReader(InputStreamReader(process.inputStream)).use {
                    it.readLine()
                }!!.ifBlank { null }
            }
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * Blank pieces are dropped so repeated delimiters do not shift indices; "a  B" split on " "
     * gives ["a","B"], and element 1 is "B". Too few pieces throws, which getSerialNumber catches.
     */
    private fun String.getPartial(delimiter: String, element: Int) =
        this.split(delimiter).filter { it.isNotBlank() }[element]
}
