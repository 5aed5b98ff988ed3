/*
 * Loads images through Glide: preloadImage starts a fetch into Glide's cache from a coroutine and
 * returns at once, and loadSync returns the decoded bitmap to the caller.
 */
package com.melbetix.storyouspay.repositories

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.imageLoading.loadBitmapSync
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FileRepository : CoroutineScope by CoroutineProviderScope() {

    fun preloadImage(context: Context, imageUrl: String) {
        launch {
            Glide.with(context).load(imageUrl).preload()
        }
    }

    fun loadSync(context: Context, imageUrl: String?): Bitmap? {
        // A null URL returns null without calling Glide. A failed or interrupted load is logged at
        // debug level and also yields null, and other exception types reach the caller.
        return try {
            imageUrl?.let {
                Glide.with(context).loadBitmapSync(it)
            }
        } catch (e: ExecutionException) {
            MelbetixLog.get().debug("Can not load bill image.", e)
            null
        } catch (e: InterruptedException) {
            MelbetixLog.get().debug("Can not load bill image.", e)
            null
        }
    }
}
