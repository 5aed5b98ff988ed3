package com.melbetix.commonutils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Creates the binding on first read and keeps it. With a [fragment], the binding is dropped when
 * the fragment's view is destroyed, so it does not hold the views longer than the fragment's view.
 */
class ViewBindingDelegate<T>(
    private val fragment: Fragment? = null,
    private val create: () -> T,
) : ReadOnlyProperty<Any?, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        binding?.let { return it }
        val created = create()
        binding = created
        fragment?.let { f -> runCatching { f.viewLifecycleOwner }.getOrNull()?.lifecycle ?: f.lifecycle }
            ?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                binding = null
            }
        })
        return created
    }
}
