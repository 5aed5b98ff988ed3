/*
 * Names the integer driver ids stored in printer definitions; the ids run from 1 to 45 with no
 * gaps, plus -1. DevicePrinter.setupDriver matches these same numbers as literals rather than by
 * these names, so the two lists have to be kept in step by hand. The PrintDriver annotation is
 * kept at runtime and marks driverId fields such as the one in LocalPrinterDefinition.
 */
package com.melbetix.storyouspay.features.print.printers.model

@Retention(AnnotationRetention.RUNTIME)
annotation class PrintDriver

/**
 * No case in setupDriver matches -1, so it yields UnknownDriver, as does any other unlisted id.
 */
const val DRIVER_UNKNOWN = -1

const val DRIVER_STAR_LAN = 2

/**
 * Ids 1, 3 and 45 all build LPRBitmapDriver.
 */
const val OLD_DRIVER_LPR = 1
const val OLD_DRIVER_USB = 3
const val OLD_DRIVER_STAR_USB = 4
const val OLD_DRIVER_STAR_BT = 5
const val OLD_DRIVER_STAR_MPOP = 6
const val OLD_DRIVER_EPSON_PL_LAN = 7
const val DRIVER_CASHINO_BT_2 = 8

const val DRIVER_BITMAP_BT_2IN = 9
const val DRIVER_BITMAP_BT_3IN = 10
const val DRIVER_BITMAP_LAN_3IN = 11
const val OLD_DRIVER_POSNET_PL_BT = 12
const val OLD_DRIVER_POSNET_PL_LAN = 13
const val DRIVER_BITMAP_USB_2IN = 14

const val OLD_DRIVER_NOVITUS_PL_BUILTIN = 15
const val OLD_DRIVER_NOVITUS_PL_BT = 16
const val OLD_DRIVER_NOVITUS_PL_LAN_3IN = 17
const val DRIVER_ESCPOS_LAN_58 = 18
const val DRIVER_ESCPOS_LAN_80 = 19
const val DRIVER_ESCPOS_BT_58 = 20
const val DRIVER_ESCPOS_BT_80 = 21
const val DRIVER_ESCPOS_BT_512_DOTS = 22
/**
 * Id 23 builds XprinterLanDriver from the address.
 */
const val DRIVER_BITMAP_BT_512_DOTS = 23
const val DRIVER_BITMAP_USB_3IN = 24
const val DRIVER_BITMAP_USB_512_DOTS = 25
const val DRIVER_ESCPOS_USB_2IN = 26
const val DRIVER_ESCPOS_USB_3IN = 27
const val DRIVER_ESCPOS_USB_512_DOTS = 28

const val OLD_DRIVER_NOVITUS_PL_LAN_2IN = 29
const val OLD_DRIVER_NOVITUS_PL_LAN_1_9IN = 30
const val OLD_DRIVER_NOVITUS_PL_ONLINE_LAN_1_9IN = 31
const val OLD_DRIVER_NOVITUS_PL_ONLINE_LAN_2IN = 32
const val OLD_DRIVER_NOVITUS_PL_ONLINE_LAN_3IN = 33
const val OLD_DRIVER_NOVITUS_PL_ONLINE_BT = 34
const val OLD_DRIVER_NOVITUS_PL_ONLINE_BUILTIN = 35

const val OLD_DRIVER_NOVITUS_PL_BT_1_9IN = 36
const val OLD_DRIVER_NOVITUS_PL_ONLINE_BT_1_9IN = 37

const val DRIVER_KITCHEN_SCREEN = 38
/**
 * Ids 39 and 44 resolve to a Pax or a Sunmi driver depending on the device; getDefault stores 39.
 */
const val DRIVER_PAX_SUNMI_BUILTIN = 39
const val DRIVER_BITMAP_TO_FILE_3IN = 40
const val DRIVER_ESCPOS_BT_CASHINO = 41

const val DRIVER_BITMAP_O2_LAN_3IN = 42
const val DRIVER_ESCPOS_O2_LAN_3IN = 43

const val DRIVER_ESCPOS_PAX_SUNMI_BUILTIN = 44
const val DRIVER_LAN_80_LPR_EPSON = 45
