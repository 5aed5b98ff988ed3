/*
 * Pairs one menu item with its nested child entries, forming a tree.
 */
package com.melbetix.menuapi

import com.melbetix.menuapi.db.MenuItem

data class MenuStructureItem(val item: MenuItem, val subitems: List<MenuStructureItem> = emptyList())
