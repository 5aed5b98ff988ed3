/*
 * Holds the grant_type value sent when an authorization code is exchanged for tokens.
 */
package com.melbetix.weblogin.data.api

const val GRAND_TYPE_AUTH_CODE = "authorization_code"
