package co.braveno.epos.models.mappers

import android.content.ComponentName
import android.content.Intent
import kotlinx.serialization.json.Json

private const val EXTRA_MODEL_DATA = "co.braveno.epos.MODEL_DATA"
private const val EXTRA_REQUEST_ID = "co.braveno.epos.REQUEST_ID"
private const val EXTRA_REQUESTING_PACKAGE = "co.braveno.epos.REQUESTING_PACKAGE"
private const val EXTRA_REQUESTING_LIB_VERSION = "co.braveno.epos.REQUESTING_LIB_VERSION"
private const val EXTRA_INTERNAL_REQUEST = "co.braveno.epos.INTERNAL_REQUEST"

/** Receiver of background requests and internal logs in a pay app. */
private const val BACKGROUND_REQUEST_RECEIVER = "co.braveno.terminal.RequestReceiver"

/** JSON of requests: sealed models carry their type, defaults are written. */
internal val encodingJson = Json { encodeDefaults = true }

/** JSON of responses: fields this library doesn't know are skipped. */
internal val decodingJson = Json { ignoreUnknownKeys = true }

/** The request or response model as JSON. */
var Intent.modelData: String
    get() = getStringExtra(EXTRA_MODEL_DATA).orEmpty()
    set(value) {
        putExtra(EXTRA_MODEL_DATA, value)
    }

var Intent.requestId: String?
    get() = getStringExtra(EXTRA_REQUEST_ID)
    set(value) {
        putExtra(EXTRA_REQUEST_ID, value)
    }

var Intent.requestingPackage: String?
    get() = getStringExtra(EXTRA_REQUESTING_PACKAGE)
    set(value) {
        putExtra(EXTRA_REQUESTING_PACKAGE, value)
    }

var Intent.requestingLibVersion: String?
    get() = getStringExtra(EXTRA_REQUESTING_LIB_VERSION)
    set(value) {
        putExtra(EXTRA_REQUESTING_LIB_VERSION, value)
    }

var Intent.internalRequest: Boolean
    get() = getBooleanExtra(EXTRA_INTERNAL_REQUEST, false)
    set(value) {
        putExtra(EXTRA_INTERNAL_REQUEST, value)
    }

fun HandlerApp.getForegroundRequestHandlerComponent() = ComponentName(packageName, componentName)

fun HandlerApp.getBackgroundRequestHandlerComponent() = ComponentName(packageName, BACKGROUND_REQUEST_RECEIVER)
