/*
 * Supplies two factories that fetch their dependencies from the global Koin container each time
 * they are called, so Koin must be started first: a TLS provider that gives the KeystoreSpecs
 * trust manager and builds a socket factory from it, and a Coil image loader with memory and disk
 * caching and logging through StoryCoilLogger.
 */
package com.melbetix.storyouspay

import android.content.Context
import coil.ImageLoaderFactory
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy
import com.melbetix.storyouspay.connectivity.Http2Client
import com.melbetix.storyouspay.connectivity.KeystoreSpecs
import com.melbetix.storyouspay.features.logging.StoryCoilLogger
import com.melbetix.weblogin.TrustManagerProvider
import org.koin.core.context.GlobalContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * Upper bound of the disk image cache, 10,000,000 bytes.
 */
private const val DISK_CACHE_MAX_BYTES = 10_000_000L

/**
 * Share of the app's available memory for the image memory cache: 0.05 is 5 percent.
 */
private const val MEMORY_CACHE_MAX_PERCENT = 0.05

fun trustManagerProviderImpl() = object : TrustManagerProvider {
    override fun getTrustManager(): X509TrustManager? = GlobalContext.get().get<KeystoreSpecs>().trustManager

    override fun getSslFactory(): SSLSocketFactory? {
        // Returns null when there is no trust manager, so a socket factory is only built when one
        // exists.
        return trustManager?.let { Http2Client.getSSLSocketFactory(it, GlobalContext.get().get<KeystoreSpecs>()) }
    }
}

fun coilImageLoaderFactoryImpl() = ImageLoaderFactory {
    val context = GlobalContext.get().get<Context>()
    ImageLoader(context).newBuilder()
        .memoryCachePolicy(CachePolicy.ENABLED)
        .memoryCache {
            MemoryCache.Builder(context)
                .maxSizePercent(MEMORY_CACHE_MAX_PERCENT)
                .weakReferencesEnabled(true)
                .build()
        }
        .diskCachePolicy(CachePolicy.ENABLED)
        .diskCache {
            // Cached images go under image_cache in the app cache directory, which the system may
            // clear.
            DiskCache.Builder()
                .maximumMaxSizeBytes(DISK_CACHE_MAX_BYTES)
                .directory(context.cacheDir.resolve("image_cache"))
                .build()
        }
        .addLastModifiedToFileCacheKey(false) //don't use file's last modified
        .logger(StoryCoilLogger)
        .build()
}
