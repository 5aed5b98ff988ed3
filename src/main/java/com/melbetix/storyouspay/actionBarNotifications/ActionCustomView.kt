/*
 * A FrameLayout-based action bar that inflates its layout, centres a home icon on the screen and
 * shows at most one message view at a time from an ActionMessageManager. Assigning a manager
 * registers this view as its listener. Each notifyChange then reads the manager's current message
 * on the UI queue and removes, replaces or redraws the message view held at index 0 of the
 * container. When a message view reports a dismissal, onDismiss removes that message from the
 * manager.
 */
package com.melbetix.storyouspay.actionBarNotifications

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.melbetix.storyouspay.AppVariant
import com.melbetix.storyouspay.BuildConfig
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.ActionbarDefaultBinding
import com.melbetix.storyouspay.utils.MelbetixLog

class ActionCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs),
    ActionMessageManager.MessageManagerListener,
    ActionBarMessageView.IActionBarViewMessageListener {
    var actionBarClickListener: ActionBarClickListener? = null

    private val _binding: ActionbarDefaultBinding


    var actionMessageManager: ActionMessageManager? = null
        set(value) {
            field = value
            // Setting null keeps the field cleared but does not unregister this view from the
            // previous manager.
            value?.setListener(this)
        }

    /**
     * Only the child at index 0 counts as the current view; the setter inserts rather than
     * replaces, so callers remove the old view first.
     */
    private var currentMessageView: ActionBarMessageView?
        get() {
            val child = _binding.messageContainer.getChildAt(0)
            return child as? ActionBarMessageView
        }
        set(value) = _binding.messageContainer.addView(value, 0)

    init {
        _binding = ActionbarDefaultBinding.inflate(LayoutInflater.from(context), this)
        _binding.actionBarIcon.setOnClickListener { onHomeButtonClick() }

        viewTreeObserver.addOnGlobalLayoutListener {
            val location = IntArray(2)
            this.getLocationInWindow(location)
            // The icon is centred on the screen, not on this view: with a 1080px screen, the view
            // starting at x=100 and a 60px icon, x = 540 - 100 - 30 = 410.
            val actionBarIconX =
                resources.displayMetrics.widthPixels / 2.0f - location[0] - _binding.actionBarIcon.width / 2.0f
            _binding.actionBarIcon.x = actionBarIconX
            if ( BuildConfig.VARIANT == AppVariant.UNIT_TEST) // unit-test builds mark the icon with a distinct image
                _binding.actionBarIcon.setImageResource(R.drawable.warning_triangle_red)
        }
    }

    private fun onHomeButtonClick(){
        // Logs and forwards the click only when a listener is set.
        actionBarClickListener?.let {
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Fork")
            it.onHomeButtonClick()
        }
    }

    override fun notifyChange() {
        // post runs the update on this view's message queue.
        post {
            val message =
                actionMessageManager?.get()
            if (message == null) {
                currentMessageView?.also { _binding.messageContainer.removeView(it) }
            } else if (message !== currentMessageView?.actionMessage) {
                currentMessageView?.also {
                    it.pauseTimeout()
                    _binding.messageContainer.removeView(it)
                }
                showMessage(message)
            } else {
                // Same message: only redraw.
                currentMessageView?.invalidate()
            }
        }
    }

    private fun showMessage(actionMessage: ActionMessage) {
        val view: ActionBarMessageView =
            ActionBarMessageView.create(actionMessage, context)
        view.setListener(this)
        currentMessageView = view
        view.startTimeout()
    }

    override fun onDismiss(actionMessage: ActionMessage) {
        actionMessageManager?.remove(actionMessage)
    }

    interface ActionBarClickListener {
        fun onHomeButtonClick()
    }
}
