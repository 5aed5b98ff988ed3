/*
 * Place record; name and global data id may be null.
 */
package com.melbetix.storyouspay.api.model

data class Place(val placeId : String, val name : String?, val address : String, val city : String, val globalDataId: String?)
