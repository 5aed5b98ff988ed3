/*
 * Permission helpers: a camera shortcut on RequestPermissionUseCase, and ready-made permission
 * arrays for storage, location and Bluetooth, where the Bluetooth set depends on the device's API
 * level.
 */
package com.melbetix.storyouspay.features.permissions

import android.Manifest
import android.content.Context
import android.os.Build

/**
 * Forwards every argument unchanged, except that permissions becomes a single-element CAMERA
 * array; required defaults to false.
 */
fun RequestPermissionUseCase.getCameraPermission(
    ctx: Context,
    requestExplanation: Int,
    required: Boolean = false,
    onGranted: () -> Unit,
    onDenied: () -> Unit
) = invoke(
    ctx = ctx, requestExplanation = requestExplanation,
    permissions = arrayOf(Manifest.permission.CAMERA),
    required = required,
    onGranted = onGranted, onDenied = onDenied
)

/**
 * The getter builds a new array on each read, so a caller that changes it affects no one else.
 */
val storagePermission
    get() = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )

val locationPermissions
    get() = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
    )

/**
 * Built once, unlike the getters above. On API 30 (R) it yields BLUETOOTH, BLUETOOTH_ADMIN and
 * ACCESS_FINE_LOCATION. On API 31 it yields BLUETOOTH_SCAN, BLUETOOTH_CONNECT and
 * ACCESS_FINE_LOCATION. On API 28 (P) or lower, coarse location takes the place of fine. Null
 * slots are filtered out.
 */
val bluetoothPermission = arrayOf(
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) Manifest.permission.BLUETOOTH else null,
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) Manifest.permission.BLUETOOTH_ADMIN else null,
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) Manifest.permission.BLUETOOTH_SCAN else null,
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) Manifest.permission.BLUETOOTH_CONNECT else null,
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) Manifest.permission.ACCESS_COARSE_LOCATION else Manifest.permission.ACCESS_FINE_LOCATION
).filterNotNull().toTypedArray()
