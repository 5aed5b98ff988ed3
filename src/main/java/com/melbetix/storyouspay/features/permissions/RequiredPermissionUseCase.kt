/*
 * Wraps RequestPermissionUseCase so that each denial starts the same request again, always with
 * required set to true. onGranted is passed through unchanged to every attempt.
 */
package com.melbetix.storyouspay.features.permissions

import android.content.Context

/**
 * Requests the permissions again until they are granted.
 */
class RequiredPermissionUseCase(
    private val permissionRequest: RequestPermissionUseCase = RequestPermissionUseCase()
) {

    operator fun invoke(
        context: Context,
        requestExplanation: Int,
        permissions: Array<String>,
        onGranted: () -> Unit
    ) {

        // On denial the same request is made again.
        fun requestPermissions(ctx: Context, reqExplanation: Int, perms: Array<String>, onGranted: () -> Unit) {
            // The trailing lambda is the onDenied callback, and it recurses with identical
            // arguments.
            doRequest(ctx, reqExplanation, perms, onGranted) {
                requestPermissions(ctx, reqExplanation, perms, onGranted)
            }
        }

        requestPermissions(context, requestExplanation, permissions, onGranted)
    }

    /**
     * Fixes required = true for every attempt and otherwise passes the arguments straight through.
     */
    private fun doRequest(
        context: Context,
        requestExplanation: Int,
        permissions: Array<String>,
        onGranted: () -> Unit,
        onDenied: () -> Unit
    ) = permissionRequest(
        context, requestExplanation, permissions,
        required = true,
        onGranted = onGranted,
        onDenied = onDenied,
    )
}
