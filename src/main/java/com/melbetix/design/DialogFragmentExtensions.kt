package com.melbetix.design

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Lets the dialog window follow the height of its content (fields or errors appearing, the
 * keyboard). Call from onStart; the window stops following when [scope] ends.
 */
fun DialogFragment.updateHeightOnChange(scope: CoroutineScope) {
    val window = dialog?.window ?: return
    val decorView = window.decorView
    val listener = View.OnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
        if (bottom - top != oldBottom - oldTop) {
            window.setLayout(window.attributes.width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
    decorView.addOnLayoutChangeListener(listener)
    scope.coroutineContext[Job]?.invokeOnCompletion {
        decorView.post { decorView.removeOnLayoutChangeListener(listener) }
    }
}
