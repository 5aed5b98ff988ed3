package com.melbetix.storyouspay.features.checkout
