/*
 * Exposes its fixed fragment as a no-argument function, for callers that expect a fragment
 * producer.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
