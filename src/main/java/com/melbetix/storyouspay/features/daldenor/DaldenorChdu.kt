package com.melbetix.storyouspay.features.daldenor

/**
 * Callers check isNewlyReplaced and call acceptNew once the bill id sequence is reset.
 */
interface DaldenorChdu {
    /**
     * @return true if there chdu has been changed and waiting for acceptance
     */
    fun isNewlyReplaced(): Boolean

    fun acceptNew()
}
