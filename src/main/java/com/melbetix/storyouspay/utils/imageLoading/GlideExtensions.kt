/*
 * Glide helpers for person avatars and blocking bitmap loads. Avatar URLs are the image path
 * prefixed with the login endpoint from the connection settings. The Context overload returns a
 * circle-cropped request that falls back to an empty-avatar drawable, while the TextView overload
 * shows initials on a tinted background and swaps the loaded image in once it arrives.
 */
package com.melbetix.storyouspay.utils.imageLoading

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.model.Person
import java.util.concurrent.ExecutionException

fun RequestManager.loadCircleAvatar(context: Context, person: Person): RequestBuilder<Drawable> {
    val imageUrl = person.images?.large
    // Without a large image path the placeholder drawable itself is loaded, so it is
    // circle-cropped as well.
    val imageLocation: Any? = if (imageUrl == null) {
        ContextCompat.getDrawable(context, R.drawable.ic_empty_avatar)
    } else {
        context.getSPCProvider().connectionSettings.loginEndpoint + imageUrl
    }
    return this.load(imageLocation)
        .apply(
            RequestOptions.circleCropTransform()
                .placeholder(R.drawable.ic_empty_avatar)
        )
}

fun RequestManager.loadCircleAvatar(view: TextView, person: Person) {
    view.text = person.initials
    // mutate gives this view its own drawable state, so the tint does not reach other users of the
    // same resource.
    val bgDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(view.context, R.drawable.action_bar_button_background)!!.mutate())
    DrawableCompat.setTint(bgDrawable, person.getColor())
    view.background = bgDrawable
    val imageUrl = person.images?.large?.let {
        view.context.getSPCProvider().connectionSettings.loginEndpoint + it
    }
    // With a null URL the load fails, and the initials stay because onLoadFailed does nothing.
    this.load(imageUrl)
            .circleCrop()
            .into(object : CustomViewTarget<View, Drawable>(view) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    view.text = null
                    val padding = Rect()
                    // The image is inset by the current background's padding so it fills the same
                    // area as the tinted shape.
                    view.background!!.getPadding(padding)
                    view.background = InsetDrawable(resource, padding.left, padding.top, padding.right, padding.bottom)
                }

                // Failure and clearing leave the initials and background as they are.
                override fun onLoadFailed(errorDrawable: Drawable?) = Unit

                override fun onResourceCleared(placeholder: Drawable?) = Unit

            })
}

@Throws(ExecutionException::class, InterruptedException::class)
fun RequestManager.loadBitmapSync(imageUrl: String): Bitmap {
    // get blocks until Glide finishes, so this must run off the main thread; load failures arrive
    // as ExecutionException.
    return asBitmap().load(imageUrl)
            .submit()
            .get()
}
