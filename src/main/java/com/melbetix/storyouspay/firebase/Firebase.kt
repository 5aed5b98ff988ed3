/*
 * Handles Firebase sign-in, storage paths and crash and analytics tagging for the device.
 * authorize and unauthorize share the module-level firebaseAuth client, resolved from Koin, and
 * the authorizeJob slot, which holds the last sign-in attempt. The storage reference helpers build
 * a nested merchant, place and device path from the device config. The suspending setup waits for
 * the device config, gathers merchant, place, device and active user, and passes them to the plain
 * setup. That in turn tags Crashlytics and Analytics, except in the unit-test variant.
 */
package com.melbetix.storyouspay.firebase

import android.content.Context
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.nongmsauth.FirebaseRestAuth
import com.google.firebase.nongmsauth.api.types.identitytoolkit.SignInWithCustomTokenResponse
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.AppVariant
import com.melbetix.storyouspay.BuildConfig
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.model.Place
import com.melbetix.storyouspay.contacts.FirebaseAuthApi
import com.melbetix.storyouspay.contacts.TokenResponse
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.model.Device
import com.melbetix.storyouspay.model.Merchant
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.DeviceConfigIDs
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.repositories.PlaceInfoRepository
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.tasks.await
import org.koin.core.context.GlobalContext

/**
 * Holds the most recent sign-in attempt so that later authorize calls can await its result or its
 * exception.
 */
private var authorizeJob: Deferred<SignInWithCustomTokenResponse?>? = null
private val firebaseAuth: FirebaseRestAuth by GlobalContext.get().inject()
/**
 * The lazy delegate is top-level, so one storage instance for this bucket is created on first
 * access and shared by every receiver.
 */
val Firebase.configStorage: FirebaseStorage by lazy { Firebase.storage("gs://config-bucket.example") }
val Firebase.logsStorage: FirebaseStorage by lazy { Firebase.storage("gs://logs-bucket.example") }

/**
 * Asks the backend, through the API provider, for the custom token used to sign in.
 */
private suspend fun loadFirebaseToken(): TokenResponse =
    ApiProvider.getInstance().get(FirebaseAuthApi::class).invoke().getToken()

// Signs in with a custom token from the backend unless a user is already signed in.
suspend fun Firebase.authorize(): Firebase {
    if (firebaseAuth.currentUser == null) {
        // A new sign-in starts only when no attempt exists or the previous one is no longer
        // active.
        if (authorizeJob == null || authorizeJob?.isActive == false) {
            // coroutineScope returns only after its async child finishes, so the Deferred stored
            // here has already completed.
            authorizeJob = coroutineScope {
                async(getProvider().io) {
                    val token = loadFirebaseToken()
                    firebaseAuth.signInWithCustomToken(token.token).await()
                }
            }
        }
    }
    // When a user was already signed in and no attempt was ever made, this does nothing. A stored
    // attempt that failed rethrows its exception here.
    authorizeJob?.await()
    // This check runs after the await, so a sign-in that finished without producing a user still
    // ends in an IllegalStateException.
    if (firebaseAuth.currentUser == null) error("Authorization failed.")
    return this
}

/**
 * Signs out locally and returns the receiver, so calls can be chained.
 */
fun Firebase.unauthorize() = apply { firebaseAuth.signOut() }

/**
 * The merchant, place and device references nest as merchantId/placeId/deviceId, with each level
 * built on the one before.
 */
fun FirebaseStorage.merchantReference(ctx: Context): StorageReference = getReference(ctx.repProvider.deviceConfig.merchantId.toString())

fun FirebaseStorage.placeReference(ctx: Context): StorageReference =
    merchantReference(ctx).child(ctx.repProvider.deviceConfig.placeId.toString())

fun FirebaseStorage.deviceReference(ctx: Context): StorageReference =
    placeReference(ctx).child(ctx.repProvider.deviceConfig.deviceId.toString())

suspend fun Firebase.setup(
    deviceConfig: DeviceConfigRepository,
    placeInfoRepository: PlaceInfoRepository,
    authRepo: AuthRepository
) {
    // The device config is read just below, so it must finish initialising first.
    deviceConfig.awaitInit()
    setup(
        deviceConfig,
        placeInfoRepository.merchant,
        placeInfoRepository.place,
        deviceConfig.device,
        authRepo.activeUser.value
    )
}

fun Firebase.setup(
    deviceConfigIDs: DeviceConfigIDs,
    merchant: Merchant? = null,
    place: Place? = null,
    device: Device? = null,
    loggedPerson: Person? = null
) {
    // In the unit-test variant, nothing is sent to Crashlytics or Analytics.
    if (AppVariant.UNIT_TEST != BuildConfig.VARIANT) {
        setupCrashlytics(deviceConfigIDs, merchant, place, device, loggedPerson)
        setupAnalytics(deviceConfigIDs, merchant, place, device, loggedPerson)
    }
}

/**
 * Each full model object takes priority. When it is null, only the matching ID from
 * deviceConfigIDs is set, and a null ID leaves the key unset.
 */
fun Firebase.setupCrashlytics(
    deviceConfigIDs: DeviceConfigIDs,
    merchant: Merchant? = null,
    place: Place? = null,
    device: Device? = null,
    loggedPerson: Person? = null
) {
    with(crashlytics) {
        if (merchant != null) {
            setCustomKey("merchantId", merchant.merchantId)
            setCustomKey("merchantName", merchant.company)
        } else {
            deviceConfigIDs.merchantId?.let { setCustomKey("merchantId", it) }
        }
        if (place != null) {
            setCustomKey("placeId", place.placeId)
            setCustomKey("placeName", place.name ?: "unknown")
        } else {
            deviceConfigIDs.placeId?.let { setCustomKey("placeId", it) }
        }
        if (device != null) {
            setCustomKey("tabletId", device.tabletId)
            setCustomKey("deviceId", device.deviceId)
        } else {
            deviceConfigIDs.deviceId?.let { setCustomKey("deviceId", it) }
        }
        if (loggedPerson != null) {
            setUserId(loggedPerson.personId)
            setCustomKey("userName", loggedPerson.fullName)
        }
    }
}

fun Firebase.setupAnalytics(
    deviceConfigIDs: DeviceConfigIDs,
    merchant: Merchant? = null,
    place: Place? = null,
    device: Device? = null,
    loggedPerson: Person? = null
) {
    with(analytics) {
        // Collection is switched on every time setup runs.
        setAnalyticsCollectionEnabled(true)
        setUserProperty("version", "301804")
        if (merchant != null) {
            setUserProperty("merchant_id", merchant.merchantId)
            setUserProperty("country", merchant.countryCode)
        } else {
            deviceConfigIDs.merchantId?.let { setUserProperty("merchant_id", it) }
        }
        if (place != null) setUserProperty("place_id", place.placeId)
        else deviceConfigIDs.placeId?.let { setUserProperty("place_id", it) }
        if (device != null) setUserProperty("device_id", device.deviceId)
        else deviceConfigIDs.deviceId?.let { setUserProperty("device_id", it) }
        if (loggedPerson != null) {
            setUserId(loggedPerson.personId)
            // This overwrites the place_id set above, so with place 7 and a person whose placeId
            // is 9, the property ends up as 9.
            setUserProperty("place_id", loggedPerson.placeId)
            setUserProperty("username", loggedPerson.userName)
        }
    }
}
