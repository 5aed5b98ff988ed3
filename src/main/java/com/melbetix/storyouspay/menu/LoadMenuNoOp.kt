package com.melbetix.storyouspay.menu

/**
 * Empty callback used by [MenuRepository.loadMenu].
 */
internal val loadMenuNoOp: () -> Unit = {}
