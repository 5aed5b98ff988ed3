/*
 * Pairs a configuration URL with a person id that may be null.
 */
package com.melbetix.storyouspay.contacts

data class ExternalAppQRCode(val configUrl: String, val personId: String?)
