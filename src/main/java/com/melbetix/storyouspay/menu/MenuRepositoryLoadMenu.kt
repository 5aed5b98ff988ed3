package com.melbetix.storyouspay.menu

// Callback for menu loading that does nothing
val loadMenuNoOpCallback: () -> Unit = {}
