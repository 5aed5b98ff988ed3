/*
 * Marker interface with no members, so menu and category item arrays can mix categories with other
 * Item types.
 */
package com.melbetix.menuapi.model

interface Item
