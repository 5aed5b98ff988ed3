/*
 * Declares an empty final class that holds no members, state or behaviour.
 */
package com.melbetix.storyouspay.features.discovery

public final class BonjourDiscoveryKtExternalSyntheticApiModelOutline0 {
}
