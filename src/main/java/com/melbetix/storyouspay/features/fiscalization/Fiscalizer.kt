package com.melbetix.storyouspay.features.fiscalization

import com.melbetix.storyouspay.features.FiscalizationProvider

/**
 * Pairs a config with a provider, and every call goes to the delegate given at construction.
 */
class Fiscalizer(val config: FiscalConfig, delegate: FiscalizationProvider) :
    FiscalizationProvider by delegate
