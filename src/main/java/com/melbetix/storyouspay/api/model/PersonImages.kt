/*
 * Holds up to four optional image strings, one per size.
 */
package com.melbetix.storyouspay.api.model

class PersonImages(val small: String?, val medium: String?, val large: String?, val extraLarge: String?)
