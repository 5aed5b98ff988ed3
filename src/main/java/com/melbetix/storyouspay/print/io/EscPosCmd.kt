package com.melbetix.storyouspay.print.io

/**
 * Each lazy value is built once and the same array is returned on every access, so writing into
 * one changes it for all later users.
 */
object EscPosCmd {
    val ESC_AT                          by lazy { byteArrayOf(27, 64) }// ESC @
    val ESC_p_n_t1_t2                   by lazy { byteArrayOf(27, 112, 0, 60, 80) }// ESC p n t1 t2
    val LF                              by lazy { byteArrayOf(0x0A) }// LF
    val CR                              by lazy { byteArrayOf(0x0D) }// CR
    val GS_V_m                          by lazy { byteArrayOf(0x1D, 0x56, 1) }          // GS V m

    val FS_DOT                          by lazy { byteArrayOf(0x1C, 0x2E) }             // FS .
    val ESC_N_x_y                       by lazy { byteArrayOf(27, 78, 3, 0) }	        // ESC N 3 0
    val DLE_EOT_2                       by lazy { byteArrayOf(0x10, 0x04, 2) }	        // DLE EOT 2
    val DLE_EOT_3                       by lazy { byteArrayOf(0x10, 0x04, 3) }	        // DLE EOT 3
    val DLE_EOT_4                       by lazy { byteArrayOf(0x10, 0x04, 4) }	        // DLE EOT 4
    val GS_r_1                          by lazy { byteArrayOf(0x1d, 0x72, 1) }	        // GS r 1
}
