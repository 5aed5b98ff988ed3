/*
 * Fans each enable and disable call out to every wrapped runner in argument order, so several
 * sources can drive one trigger.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain

class CompositeRunner(
    private vararg val runners: Runner
) : Runner {
    override fun enable(trigger: suspend () -> Unit) {
        runners.forEach {
            it.enable(trigger)
        }
    }

    override fun disable() {
        runners.forEach {
            it.disable()
        }
    }
}
