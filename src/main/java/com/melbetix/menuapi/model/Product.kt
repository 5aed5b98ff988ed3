/*
 * Describes a product as an Item; place settings come either as a string-keyed map, placesValues,
 * or singly, placeValues, both optional.
 */
package com.melbetix.menuapi.model

data class Product(
    val productId: String,
    val name: String,
    val measure: String,
    val isPriceVariable: Boolean,
    val description: String,
    val ean: String? = null,
    val labels: Array<String>? = null,
    val imageUrl: String? = null,
    val placesValues: Map<String, PlaceValues>? = null,
    val placeValues: PlaceValues? = null,
    val type: String
) : Item
