package com.melbetix.storyouspay.features.daldenor

import com.melbetix.daldenor.Daldenor
import com.melbetix.daldenor_ui.requireInstance

/**
 * Looks up the shared Daldenor instance on every call instead of keeping a reference.
 */
internal class DaldenorChduImpl: DaldenorChdu {
    override fun isNewlyReplaced(): Boolean {
        return Daldenor.requireInstance().isNewlyReplacedChdu
    }

    override fun acceptNew() {
        Daldenor.requireInstance().acceptReplacedChdu()
    }
}
