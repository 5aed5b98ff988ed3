/*
 * Stand-in for the POS backend (login, admin and API servers), which can't be had here: a small
 * HTTP server on 127.0.0.1 that answers the calls of device configuration, login and sync from its
 * own state. Merchant, place, device, persons, menu, desks and the rest come from a data file its
 * user writes (see backend-data.json); access tokens are RS256 JWTs signed with a key generated at
 * start and served at /publickey; what the app uploads is kept, so later reads return it.
 *
 * The app reaches it through its own settings: the stored login endpoint, the "endpoints",
 * "publicKeyUrl" and "featuresUrl" of the login answer. Host names the app fixes (the API server)
 * are served by startTls() on port 443 with a certificate for them, given the JVM's host
 * resolution (hosts file) and trust store (trustStorePath()).
 */
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import fi.iki.elonen.NanoHTTPD
import io.jsonwebtoken.Jwts
import java.io.File
import java.io.FileInputStream
import java.math.BigDecimal
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.bouncycastle.crypto.generators.OpenBSDBCrypt

class BackendStandIn(dataJson: String, port: Int = 0) {

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val data: JsonObject = JsonParser.parseString(dataJson).asJsonObject
    private val keyPair: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()

    private val refreshTokens = ConcurrentHashMap<String, String>() // refresh token -> personId
    private val authCodes = ConcurrentHashMap<String, String>() // authorization code -> personId
    private val sessions = ConcurrentHashMap<String, JsonObject>() // payment session code -> session
    private val pendingMessages = CopyOnWriteArrayList<JsonObject>()
    private val fiscalTasks = CopyOnWriteArrayList<JsonElement>(data.getAsJsonArray("fiscalTasks")?.toList().orEmpty()) // bills to fiscalize again

    /** Every request the app made, as "METHOD /path", in order. */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    /** Bodies the app uploaded, by "METHOD /path". */
    val uploads: MutableMap<String, MutableList<String>> = ConcurrentHashMap()

    /** Message API tasks the app confirmed as done (their messageIds). */
    val confirmedMessages: MutableList<String> = CopyOnWriteArrayList()

    /** Answers the next calls with this HTTP status (e.g. 401), once per entry. */
    val failNext: MutableList<Int> = CopyOnWriteArrayList()

    /** Other stand-ins served by startTls() for the fixed host names they stand for (the request's Host), e.g. daldeNor's. */
    val tlsHosts: MutableMap<String, NanoHTTPD> = ConcurrentHashMap()

    /** Lifetime of issued access tokens. */
    var accessTokenMillis: Long = 60 * 60 * 1000L

    private val http = Server("127.0.0.1", port)
    private var tls: Server? = null

    val port: Int get() = http.listeningPort
    val baseUrl: String get() = "http://127.0.0.1:$port"

    fun start(): BackendStandIn = apply { http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }

    /**
     * Serves the same state over HTTPS for the host names the app fixes; the certificate is
     * trusted through [trustStorePath].
     */
    fun startTls(tlsPort: Int = 443): BackendStandIn = apply {
        val store = tlsStore()
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(KeyStore.getInstance("PKCS12").apply { FileInputStream(store.first).use { load(it, PASSWORD) } }, PASSWORD)
        val context = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        tls = Server("127.0.0.1", tlsPort).apply {
            makeSecure(context.serverSocketFactory, null)
            start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        }
    }

    fun stop() {
        http.stop()
        tls?.stop()
    }

    /** PEM of the key access tokens are signed with. */
    val publicKeyPem: String
        get() = "-----BEGIN PUBLIC KEY-----\n" +
            Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(keyPair.public.encoded) +
            "\n-----END PUBLIC KEY-----\n"

    /** The code the web login page hands to the app for [personId]. */
    fun issueAuthorizationCode(personId: String): String =
        UUID.randomUUID().toString().also { authCodes[it] = personId }

    /** A refresh token of [personId], as a finished login leaves it. */
    fun issueRefreshToken(personId: String): String =
        UUID.randomUUID().toString().also { refreshTokens[it] = personId }

    /** Access token of [personId] with the data file's permissions for its place. */
    fun accessToken(personId: String, expiresInMillis: Long = accessTokenMillis): String {
        val placeId = place().get("placeId").asString
        val scope = listOf("perms", data.get("permissions")?.asString ?: "ff", mapOf("placeIds" to listOf(placeId)))
        return Jwts.builder()
            .subject(personId)
            .claim("scopes", listOf(scope))
            .issuedAt(Date())
            .expiration(Date(System.currentTimeMillis() + expiresInMillis))
            .signWith(keyPair.private, Jwts.SIG.RS256)
            .compact()
    }

    /** Queues a server-pushed task for the next message API call. */
    fun pushMessage(type: String, data: JsonObject = JsonObject()): String {
        val id = UUID.randomUUID().toString()
        pendingMessages += JsonObject().apply {
            addProperty("messageId", id)
            addProperty("type", type)
            add("data", data)
        }
        return id
    }

    private fun place(): JsonObject = data.getAsJsonObject("place")

    private fun deskCode(deskId: JsonElement): JsonElement? = data.getAsJsonObject("desks")?.getAsJsonArray("sections")
        ?.flatMap { it.asJsonObject.getAsJsonArray("desks") }?.firstOrNull { it.asJsonObject.get("deskId") == deskId }?.asJsonObject?.get("code")

    private fun person(personId: String): JsonObject? =
        data.getAsJsonArray("persons").map { it.asJsonObject }.firstOrNull { it.get("personId").asString == personId }

    private inner class Server(host: String, port: Int) : NanoHTTPD(host, port) {
        override fun serve(session: IHTTPSession): Response = try {
            session.headers["host"]?.substringBefore(':')?.let { tlsHosts[it] }?.serve(session) ?: handle(session)
        } catch (e: Throwable) {
            json(Response.Status.INTERNAL_ERROR, JsonObject().apply { addProperty("error", e.toString()) })
        }
    }

    private fun handle(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val method = session.method.name
        val path = session.uri.trimEnd('/')
        requests += "$method $path"
        val body = readBody(session)
        if (body != null && method != "GET") uploads.getOrPut("$method $path") { CopyOnWriteArrayList() } += body
        failNext.removeFirstOrNull()?.let { code ->
            return json(status(code), JsonObject().apply { addProperty("error", "Failing on request"); addProperty("code", code) })
        }
        val auth = session.headers["authorization"]?.removePrefix("Bearer ")
        val query = session.parms
        val segments = path.split('/').filter { it.isNotEmpty() }
        // cash desk, cash-flow categories, bill sequence, invoice numbers, hotel accounts, cashless cards, loyalty customers, logs, daily menu, JS library, company register
        moreRoutes(method, path, segments, query, body, auth)?.let { return it }

        return when {
            path == "/publickey" -> text(publicKeyPem)
            // login server
            method == "GET" && path.startsWith("/api/device-config/") ->
                data.getAsJsonObject("deviceConfigs")?.getAsJsonObject(segments.last())?.let { json(deviceConfig(it)) } ?: notFound()
            method == "GET" && path == "/api/device/persons" -> if (auth != deviceToken()) unauthorized() else
                json(JsonObject().apply { add("data", JsonArray().apply { data.getAsJsonArray("persons").forEach { add(loginUser(it.asJsonObject)) } }) })
            method == "GET" && path == "/api/auth/login" -> refreshTokens[auth]?.let { json(loginAnswer(it, auth!!)) } ?: unauthorized()
            method == "POST" && path == "/api/auth/authorize" -> authorize(JsonParser.parseString(body ?: "{}").asJsonObject)
            method == "GET" && path == "/api/persons" -> json(JsonObject().apply {
                add("data", JsonArray().apply { query["personId"]?.split(',')?.mapNotNull { person(it) }?.forEach { add(it) } })
            })
            method == "GET" && segments.size == 4 && segments[1] == "places" && segments[3] == "printers" ->
                json(JsonObject().apply { add("data", data.getAsJsonObject("device")?.getAsJsonArray("printers") ?: JsonArray()) })
            method == "PUT" && segments.size == 5 && segments[1] == "places" && segments[4] == "automated" -> automatedPrinter(body)
            method == "PUT" && path == "/api/persons/me" -> changePin(auth, JsonParser.parseString(body ?: "{}").asJsonObject)
            method == "PUT" && segments.size == 5 && segments[1] == "places" && segments[3] == "printers" -> updatePrinter(segments[4], body)
            path == "/api/auth/firebase/pos" -> json(JsonObject().apply { addProperty("token", UUID.randomUUID().toString()) })
            path == "/features" -> json(data.get("features") ?: JsonObject())
            // admin server
            path == "/api/state/init" -> json(data.get("stateInit") ?: JsonObject())
            path == "/api/predefined-notes" -> json(data.get("predefinedNotes") ?: JsonObject())
            path == "/api/menu-sets" -> json(data.get("menuSets") ?: JsonObject().apply { add("menuSets", JsonArray()) })
            path == "/api/ps/update" -> psUpdate(body)
            path == "/api/print/request" || path == "/api/print/report" || path == "/api/ps/transaction" -> ok()
            method == "GET" && path == "/api/fiscal-tasks" -> json(JsonArray().apply { fiscalTasks.forEach { add(it) } })
            method == "POST" && path.startsWith("/api/fiscal-tasks/") -> {
                fiscalTasks.removeAll { it.asJsonObject.get("taskId").asString == segments.last() }
                ok()
            }
            path == "/api/payment-sessions/versions" -> json(JsonObject().apply {
                add("data", JsonObject().apply { sessions.forEach { (code, s) -> addProperty(code, s.get("version")?.asInt ?: 0) } })
            })
            path == "/api/payment-sessions" -> json(JsonObject().apply {
                add("data", JsonObject().apply {
                    query["psCodes"]?.split(',')?.forEach { code ->
                        sessions[code]?.let { add(code, JsonObject().apply { add("paymentSession", it); add("cashDeskBillState", JsonNull.INSTANCE) }) }
                    }
                })
            })
            // the paid bill of a delivery order
            method == "GET" && path == "/api/payment-bills" && query["orderId"] != null ->
                paymentBills().firstOrNull { it.get("orderId")?.asString == query["orderId"] }?.let { json(it) } ?: notFound()
            // bills overview: a page of the data file's paid bills, search by bill identifier, detail, changes and refund
            method == "GET" && path == "/api/payment-bills" -> json(JsonObject().apply {
                add("data", JsonArray().apply { paymentBills().forEach { add(it) } })
                addProperty("page", 0)
                addProperty("nextPage", 0)
            })
            method == "GET" && path.startsWith("/api/payment-bills/search/") ->
                paymentBills().firstOrNull { it.get("billIdentifier")?.asString.equals(segments.last(), true) }?.let { json(it) } ?: notFound()
            segments.size >= 3 && path.startsWith("/api/payment-bills/") -> paymentBill(method, segments, body)
            // API server
            segments.firstOrNull() == "delivery" && segments.getOrNull(2) == "orders" -> deliveryOrders(method, segments, body)
            segments.firstOrNull() == "messages" -> messages(body)
            segments.firstOrNull() == "placeSettings" -> json(data.get("placeSettings") ?: JsonObject())
            segments.firstOrNull() == "deskViews" -> json(data.get("desks") ?: JsonObject())
            segments.firstOrNull() == "menu" -> json(data.get("menu") ?: JsonObject())
            segments.firstOrNull() == "printRules" -> json(JsonObject().apply { add("data", data.get("printRules") ?: JsonArray()) })
            method == "GET" && path == "/app/latestVersion" -> data.get("latestVersion")?.let { json(it) } ?: notFound()
            path == "/pos/status" -> json(JsonObject().apply { addProperty("status", "operational"); addProperty("url", "") })
            else -> notFound()
        }
    }

    /** A device config of the data file, with this server's key and feature URLs where it leaves them blank. */
    private fun deviceConfig(config: JsonObject): JsonObject = config.deepCopy().apply {
        if (get("publicKeyUrl")?.asString.isNullOrEmpty()) addProperty("publicKeyUrl", "$baseUrl/publickey")
        if (get("featuresUrl")?.asString.isNullOrEmpty()) addProperty("featuresUrl", "$baseUrl/features")
    }

    private fun deviceToken(): String = data.get("consumerKey").asString + data.get("consumerSecret").asString

    private fun loginUser(person: JsonObject) = JsonObject().apply {
        addProperty("personId", person.get("personId").asString)
        addProperty("firstName", person.get("personFirstName")?.asString ?: "")
        add("lastName", person.get("personLastName") ?: JsonNull.INSTANCE)
        add("username", person.get("username") ?: JsonNull.INSTANCE)
        add("loginPin", person.get("loginPin") ?: JsonNull.INSTANCE)
        add("loginCardId", person.get("loginCardId") ?: JsonNull.INSTANCE)
    }

    private fun loginAnswer(personId: String, refreshToken: String): JsonObject = JsonObject().apply {
        val person = person(personId) ?: error("Unknown person $personId")
        addProperty("accessToken", accessToken(personId))
        addProperty("refreshToken", refreshToken)
        addProperty("publicKeyUrl", "$baseUrl/publickey")
        addProperty("featuresUrl", "$baseUrl/features")
        add("person", person)
        addProperty("placeId", place().get("placeId").asString)
        add("merchant", data.get("merchant"))
        add("place", place())
        addProperty("token", "oauth-$personId")
        addProperty("secret", "secret-$personId")
        add("endpoints", JsonArray().apply { add(JsonObject().apply { addProperty("address", "http://127.0.0.1"); addProperty("port", port) }) })
        add("device", data.get("device"))
        add("defaultCurrency", data.get("defaultCurrency") ?: JsonNull.INSTANCE)
        // The merchant's fiscal config (daldeNor or CIS), when the data file has one.
        data.get("eet")?.let { add("eet", it) }
    }

    /** Code exchange of the web login and access token refresh. */
    private fun authorize(request: JsonObject): NanoHTTPD.Response {
        val personId: String
        val refreshToken: String
        when (request.get("grant_type")?.asString ?: request.get("grantType")?.asString) {
            "authorization_code" -> {
                personId = authCodes.remove(request.get("code")?.asString) ?: return unauthorized()
                refreshToken = issueRefreshToken(personId)
            }
            "refresh_token" -> {
                refreshToken = (request.get("refresh_token") ?: request.get("refreshToken"))?.asString ?: return unauthorized()
                personId = refreshTokens[refreshToken] ?: return unauthorized()
            }
            else -> return json(NanoHTTPD.Response.Status.BAD_REQUEST, JsonObject().apply { addProperty("error", "Unknown grant type") })
        }
        val expires = Date(System.currentTimeMillis() + accessTokenMillis)
        return json(JsonObject().apply {
            addProperty("token_type", "Bearer")
            addProperty("access_token", accessToken(personId))
            addProperty("refresh_token", refreshToken)
            addProperty("expires_at", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(expires))
            addProperty("salt_id_access_token", accessToken(personId))
        })
    }

    /** Changes name, address or hwId of a printer of the device; later logins hand out the changed printer. */
    private fun updatePrinter(printerId: String, body: String?): NanoHTTPD.Response {
        val printer = data.getAsJsonObject("device")?.getAsJsonArray("printers")?.map { it.asJsonObject }
            ?.firstOrNull { it.get("printerId")?.asString == printerId } ?: return notFound()
        val request = JsonParser.parseString(body ?: "{}").asJsonObject
        listOf("name", "address", "hwId").forEach { key -> request.get(key)?.takeUnless { it.isJsonNull }?.let { printer.add(key, it) } }
        return json(printer)
    }

    /** Creates a found printer on the device, or puts it in place of the printer usePrinterId names; answers with it. */
    private fun automatedPrinter(body: String?): NanoHTTPD.Response {
        val request = JsonParser.parseString(body ?: "{}").asJsonObject
        val printers = data.getAsJsonObject("device").getAsJsonArray("printers")
        val printer = request.get("usePrinterId")?.takeUnless { it.isJsonNull }?.asString
            ?.let { id -> printers.map { it.asJsonObject }.firstOrNull { it.get("printerId")?.asString == id } ?: return notFound() }
            ?: JsonObject().apply { addProperty("printerId", UUID.randomUUID().toString()); printers.add(this) }
        listOf("name", "driver", "address", "hwId").forEach { key -> request.get(key)?.let { printer.add(key, it) } }
        return json(JsonObject().apply { add("printer", printer) })
    }

    /** The token's person sets (or with "" removes) its login PIN or, when sent, its login card; both are kept bcrypt-hashed, as logins read them. */
    private fun changePin(auth: String?, request: JsonObject): NanoHTTPD.Response {
        val personId = runCatching { Jwts.parser().verifyWith(keyPair.public).build().parseSignedClaims(auth).payload.subject }.getOrNull()
        val person = personId?.let { person(it) } ?: return unauthorized()
        val key = if (request.has("loginCardId")) "loginCardId" else "loginPin"
        val pin = request.get(key)?.asString.orEmpty()
        person.add(key, if (pin.isEmpty()) JsonNull.INSTANCE else JsonPrimitive(OpenBSDBCrypt.generate("2a", pin.toCharArray(), ByteArray(16).also { SecureRandom().nextBytes(it) }, 4)))
        return json(person)
    }

    private val cashOperations = CopyOnWriteArrayList<JsonObject>(data.getAsJsonObject("cashDesk")?.getAsJsonArray("operations")?.map { it.asJsonObject }.orEmpty())
    private val invoiceNumbers = ConcurrentHashMap<String, String>() // requestId -> invoice number
    private val logRequests = CopyOnWriteArrayList<JsonElement>(data.getAsJsonArray("logRequests")?.toList().orEmpty()) // log timestamps to upload

    private fun moreRoutes(method: String, path: String, segments: List<String>, query: Map<String, String>, body: String?, auth: String?): NanoHTTPD.Response? {
        val request by lazy { runCatching { JsonParser.parseString(body ?: "{}").asJsonObject }.getOrNull() ?: JsonObject() }
        val merchant = data.getAsJsonObject("merchant")
        return when {
            segments.firstOrNull() == "cashDesks" && segments.size == 3 ->
                if (segments[1] != merchant.get("merchantId").asString + "-" + place().get("placeId").asString) notFound()
                else cashDesk("$method ${segments[2]}", query, request, runCatching { Jwts.parser().verifyWith(keyPair.public).build().parseSignedClaims(auth).payload.subject }.getOrNull() ?: "")
            method == "GET" && segments.firstOrNull() == "categories" -> json(JsonObject().apply { add("data", data.get("cashFlowCategories") ?: JsonArray()) })
            method == "POST" && path == "/api/payment-bills/increment-bill-identifier" -> billState { (it.toBigInteger() + BigInteger.ONE).toString().padStart(it.length, '0') }
            method == "POST" && path == "/api/payment-bills/reset-bill-identifier" -> billState { Calendar.getInstance().get(Calendar.YEAR).toString().padEnd(it.length, '0') }
            // An invoice number of the merchant's series, the same again for the same requestId.
            method == "POST" && segments.firstOrNull() == "invoiceNumbers" ->
                if (segments.getOrNull(1) != merchant.get("countryCode").asString + "-" + merchant.get("businessId").asString) notFound()
                else json(JsonObject().apply { addProperty("number", invoiceNumbers.getOrPut(request.get("requestId")?.asString ?: UUID.randomUUID().toString()) { nextInvoiceNumber() }) })
            segments.firstOrNull() == "hotels" && segments.getOrNull(1) == place().get("placeId").asString && segments.getOrNull(2) == "accounts" -> hotelAccounts(method, segments, query, request)
            method == "POST" && segments.firstOrNull() == "cashless" && segments.size == 3 -> cashlessPayment(segments[1], request)
            segments.firstOrNull() == "loyaltyProgrammes" && segments.getOrNull(2) == "customers" -> loyalty(method, segments, request)
            method == "GET" && path == "/api/app/log/requests" -> json(JsonObject().apply { addProperty("ok", 1); add("timestamps", JsonArray().apply { logRequests.forEach { add(it) } }) })
            // An uploaded log (multipart) answers the request for its timestamp.
            method == "POST" && path == "/api/app/log" -> {
                Regex("name=\"timestamp\"[\\s\\S]*?\r\n\r\n(\\d+)").find(body.orEmpty())?.let { m -> logRequests.removeAll { it.asString == m.groupValues[1] } }
                json(JsonObject().apply { addProperty("ok", 1) })
            }
            method == "GET" && path == "/api/daily-menu/amounts" ->
                json(JsonObject().apply { addProperty("ok", 1); add("data", JsonObject().apply { add("items", data.get("dailyMenuAmounts") ?: JsonArray()) }) })
            // Print tasks of the data file for the till's printers, each handed out once.
            method == "GET" && path == "/api/prints" -> json(JsonObject().apply {
                addProperty("ok", 1)
                data.getAsJsonObject("prints")?.let { prints -> prints.keySet().toList().forEach { add(it, prints.remove(it)) } }
            })
            method == "GET" && path == "/offline/jsLibrary" -> data.get("jsLibrary")?.let { text(it.asString) } ?: notFound()
            // The Czech company register (ARES) at its fixed host: a company of the data file by its 8-digit number.
            method == "GET" && path.startsWith("/ekonomicke-subjekty-v-be/rest/ekonomicke-subjekty/") ->
                data.getAsJsonArray("companies")?.map { it.asJsonObject }?.firstOrNull { it.get("ico").asString == segments.last() }?.let { json(it) } ?: notFound()
            else -> null
        }
    }

    private fun iso(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date)

    private fun time(operation: JsonObject): Date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(operation.get("time").asString)

    /** The cash desk's timeline, its state (preview) and the operations the app adds: a close, a new balance, a cash shift. */
    private fun cashDesk(action: String, query: Map<String, String>, request: JsonObject, personId: String): NanoHTTPD.Response {
        fun operation(type: String) = JsonObject().apply {
            addProperty("operationId", UUID.randomUUID().toString()); addProperty("time", iso(Date())); addProperty("type", type); addProperty("personId", personId)
        }
        val lastClose = cashOperations.filter { it.get("type").asString == "close" }.maxByOrNull { time(it) }
        return when (action) {
            "GET timeline" -> {
                val from = query["dateFrom"]?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(it.replace(' ', '+')) } ?: Date(0)
                json(JsonObject().apply {
                    add("operations", JsonArray().apply { cashOperations.filter { !time(it).before(from) }.sortedByDescending { time(it) }.forEach { add(it) } })
                    addProperty("canSetBalance", data.getAsJsonObject("cashDesk")?.get("canSetBalance")?.asBoolean ?: true)
                })
            }
            "GET preview" -> json(cashState().apply { addProperty("time", iso(Date())) })
            "POST close" -> json(operation("close").apply {
                cashState().entrySet().forEach { (key, value) -> add(key, value) }
                getAsJsonObject("balance").add("blind", request.get("blindBalance") ?: JsonNull.INSTANCE)
                add("lastClose", lastClose?.get("operationId") ?: JsonNull.INSTANCE)
                add("note", request.get("note") ?: JsonNull.INSTANCE)
                cashOperations += this
            })
            "PUT balance" -> json(operation("setBalance").apply {
                val balance = request.get("balance").asBigDecimal
                addProperty("balance", balance)
                addProperty("balanceDiffFromLastClose", balance - (lastClose?.getAsJsonObject("balance")?.get("cash")?.asBigDecimal ?: BigDecimal.ZERO))
                addProperty("note", request.get("note")?.asString.orEmpty())
                cashOperations += this
            })
            "POST shift" -> json(operation("shift").apply {
                add("amount", request.get("amount"))
                addProperty("note", request.get("note")?.asString.orEmpty())
                val categoryId = request.get("categoryId")?.takeUnless { it.isJsonNull }?.asString
                add("category", data.getAsJsonArray("cashFlowCategories")?.firstOrNull { it.asJsonObject.get("categoryId").asString == categoryId } ?: JsonNull.INSTANCE)
                cashOperations += this
            })
            else -> notFound()
        }
    }

    /**
     * The cash desk since its last close or new balance: the sales of the data file's paid bills since then,
     * and the cash (that close's or balance's cash, the shifts and the cash sales since).
     */
    private fun cashState(): JsonObject {
        val base = cashOperations.filter { it.get("type").asString != "shift" }.maxByOrNull { time(it) }
        val since = base?.let { time(it) } ?: Date(0)
        val bills = paymentBills().filter {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(it.get("created").asString).after(since) && it.get("refunded")?.asBoolean != true
        }
        val byMethod = bills.groupBy { it.get("payCode").asString }.mapValues { (_, paid) -> paid.sumOf { it.get("finalPrice").asBigDecimal } }
        val sales = JsonObject().apply {
            add("byPaymentMethod", JsonObject().apply { byMethod.forEach { (code, sum) -> addProperty(code, sum) } })
            addProperty("allSales", byMethod.values.fold(BigDecimal.ZERO, BigDecimal::add))
            addProperty("discounts", bills.sumOf { it.get("discount")?.asBigDecimal ?: BigDecimal.ZERO })
        }
        val start = when (base?.get("type")?.asString) {
            "close" -> base.getAsJsonObject("balance").get("cash").asBigDecimal
            "setBalance" -> base.get("balance").asBigDecimal
            else -> BigDecimal.ZERO
        }
        val shifts = cashOperations.filter { it.get("type").asString == "shift" && time(it).after(since) }.sumOf { it.get("amount").asBigDecimal }
        return JsonObject().apply {
            add("balance", JsonObject().apply { addProperty("cash", start + shifts + (byMethod["cash"] ?: BigDecimal.ZERO)); add("blind", JsonNull.INSTANCE) })
            add("salesAtPlace", sales)
            add("salesAtCashDesk", sales)
        }
    }

    /** Moves the place's bill sequence (stateInit.bill.billState) on; answers with its prefix and state. */
    @Synchronized
    private fun billState(next: (String) -> String): NanoHTTPD.Response {
        val bill = data.getAsJsonObject("stateInit").getAsJsonObject("bill")
        bill.addProperty("billState", next(bill.get("billState").asString))
        return json(JsonObject().apply { add("billPrefix", bill.get("billPrefix")); add("billState", bill.get("billState")) })
    }

    @Synchronized
    private fun nextInvoiceNumber(): String {
        val last = data.get("lastInvoiceNumber")?.asString ?: "0"
        return (last.toBigInteger() + BigInteger.ONE).toString().padStart(last.length, '0').also { data.addProperty("lastInvoiceNumber", it) }
    }

    /** The place's hotel accounts (search in code and title); items moved to an account are kept on it. */
    private fun hotelAccounts(method: String, segments: List<String>, query: Map<String, String>, request: JsonObject): NanoHTTPD.Response {
        val accounts = data.getAsJsonArray("hotelAccounts")?.map { it.asJsonObject }.orEmpty()
        if (method == "GET" && segments.size == 3) return json(JsonObject().apply {
            addProperty("ok", 1)
            val search = query["search"].orEmpty()
            add("data", JsonArray().apply { accounts.filter { a -> listOf("code", "title").any { a.get(it).asString.contains(search, true) } }.forEach { add(it) } })
        })
        val account = accounts.firstOrNull { it.get("accountId").asString == segments.getOrNull(3) }
        if (account == null || method != "POST" || segments.getOrNull(4) != "addItems") return notFound()
        synchronized(account) { (account.getAsJsonArray("items") ?: JsonArray().also { account.add("items", it) }).addAll(request.getAsJsonArray("items") ?: JsonArray()) }
        return json(JsonObject().apply { addProperty("ok", 1) })
    }

    /** Pays from a cashless card of the data file: 404 for an unknown card, 405 when its balance is too low. */
    private fun cashlessPayment(allianceId: String, request: JsonObject): NanoHTTPD.Response {
        val card = data.getAsJsonArray("cashlessCards")?.map { it.asJsonObject }
            ?.firstOrNull { it.get("cardId").asString == request.get("cardId")?.asString && it.get("merchantAllianceId").asString == allianceId } ?: return notFound()
        val price = request.get("price").asBigDecimal
        synchronized(card) {
            if (card.get("balance").asBigDecimal < price) return json(status(405), JsonObject().apply { addProperty("error", "Low credit"); addProperty("code", 405) })
            card.addProperty("balance", card.get("balance").asBigDecimal - price)
        }
        return json(JsonObject().apply { addProperty("ok", 1); add("balance", card.get("balance")) })
    }

    /**
     * A loyalty customer of the data file in the merchant's programme (/loyaltyProgrammes/{allianceId or merchantId}/customers/{customerId}),
     * its benefit (.../benefit) and the benefit applied (POST .../benefit/apply: kept on the customer once per applyId, its free
     * products used); 404 for an unknown customer or one without a benefit.
     */
    private fun loyalty(method: String, segments: List<String>, request: JsonObject): NanoHTTPD.Response {
        val merchant = data.getAsJsonObject("merchant")
        val programme = merchant.get("allianceId")?.takeUnless { it.isJsonNull }?.asString ?: merchant.get("merchantId").asString
        val customer = data.getAsJsonArray("loyaltyCustomers")?.map { it.asJsonObject }
            ?.firstOrNull { segments[1] == programme && it.get("customerId").asString == segments.getOrNull(3) } ?: return notFound()
        val benefit = customer.getAsJsonObject("benefit") ?: return notFound()
        return when (method + " " + segments.drop(4).joinToString("/")) {
            "GET " -> json(customer.deepCopy().apply { remove("benefit"); remove("applied"); add("benefitId", benefit.get("benefitId")) })
            "GET benefit" -> json(benefit)
            "POST benefit/apply" -> synchronized(customer) {
                val applied = customer.getAsJsonArray("applied") ?: JsonArray().also { customer.add("applied", it) }
                if (applied.none { it.asJsonObject.get("applyId") == request.get("applyId") }) {
                    applied.add(request)
                    val free = benefit.get("availableFreeProducts")?.asInt ?: 0
                    benefit.addProperty("availableFreeProducts", maxOf(0, free - (request.get("countOfFreeProducts")?.asInt ?: 0)))
                }
                json(benefit)
            }
            else -> notFound()
        }
    }

    private fun paymentBills(): List<JsonObject> = data.getAsJsonArray("paymentBills")?.map { it.asJsonObject }.orEmpty()

    /** A paid bill by its paymentBillId: read it, change its payment method or person count (PUT), refund it (POST .../refund). */
    private fun paymentBill(method: String, segments: List<String>, body: String?): NanoHTTPD.Response {
        val bill = paymentBills().firstOrNull { it.get("paymentBillId")?.asString == segments[2] } ?: return notFound()
        val request = JsonParser.parseString(body ?: "{}").asJsonObject
        when {
            method == "PUT" -> {
                request.get("paymentCode")?.let { bill.add("payCode", it) }
                request.get("personCount")?.let { bill.add("personCount", it) }
            }
            method == "POST" && segments.getOrNull(3) == "refund" -> bill.addProperty("refunded", true)
        }
        return json(bill)
    }

    private val appliedNonces = mutableSetOf<String>() // nonces of the updates applied

    /** Keeps the sessions of the uploaded chunks, applying each, and answers with the last one; a chunk whose nonce (its own, else the request's) was applied before is not applied again. */
    @Synchronized
    private fun psUpdate(body: String?): NanoHTTPD.Response {
        val request = JsonParser.parseString(body ?: "{}").asJsonObject
        val applied = appliedNonces.toSet()
        var last: JsonObject? = null
        request.getAsJsonObject("data")?.getAsJsonArray("chunks")?.forEach { chunkElement ->
            val chunk = chunkElement.asJsonObject
            val code = chunk.get("paymentSessionCode")?.asString ?: return@forEach
            val session = sessions.getOrPut(code) {
                JsonObject().apply { addProperty("paymentSessionCode", code); addProperty("version", 0); addProperty("state", 1); add("items", JsonArray()) }
            }
            val nonce = (chunk.get("nonce") ?: request.get("nonce"))?.takeUnless { it.isJsonNull }?.asString
            if (nonce == null || nonce !in applied) {
                applyChunk(session, chunk)
                session.addProperty("version", (session.get("version")?.asInt ?: 0) + 1)
            }
            nonce?.let { appliedNonces += it }
            last = session
        }
        return json(JsonObject().apply { addProperty("ok", 1); add("paymentSession", last ?: JsonObject()) })
    }

    /** A chunk's init, names, note, desk, state, ordered items (accepted) and item updates (state moves, removals, moves). */
    private fun applyChunk(session: JsonObject, chunk: JsonObject) {
        fun value(key: String) = chunk.get(key)?.takeUnless { it.isJsonNull }
        value("paymentSessionId")?.let { session.add("sessionId", it) }
        chunk.getAsJsonObject("init")?.let { init -> listOf("deskId", "sessionName").forEach { k -> init.get(k)?.let { session.add(k, it) } } }
        // A delivery order's session keeps its order and customer, as the app reads them back (OrderProviderInfo).
        chunk.getAsJsonObject("init")?.let { init ->
            val provider = init.getAsJsonObject("orderProvider") ?: return@let
            val customer = init.getAsJsonObject("customerData") ?: JsonObject()
            session.add("orderProvider", JsonObject().apply {
                add("orderId", provider.get("orderId")); add("code", provider.get("code"))
                add("customerName", customer.get("name")); add("customerPhone", customer.get("phone")); add("customerAddress", customer.get("address"))
            })
        }
        value("setSessionName")?.let { session.add("sessionName", it) }
        value("setSessionNote")?.let { session.add("note", it) }
        value("setDeskId")?.let { session.add("deskId", it) }
        // The session's desk comes with its code (from the data file's desks), which the till shows as the session's title.
        session.get("deskId")?.let(::deskCode)?.let { session.add("deskCode", it) }
        value("setState")?.let { session.add("state", it) }
        value("predefinedPaymentCode")?.let { session.add("predefinedPaymentCode", it) }
        val items = session.getAsJsonArray("items")
        chunk.getAsJsonArray("items")?.forEach { items.add(it.asJsonObject.deepCopy().apply { addProperty("state", 1) }) }
        chunk.getAsJsonArray("update")?.map { it.asJsonObject }?.forEach { update ->
            val count = update.get("count").asBigDecimal
            val toState = update.get("toState").asInt
            // Items moved in from another session come with their data; moved out or removed ones leave.
            update.get("item")?.takeUnless { it.isJsonNull }?.let { item ->
                items.add(item.asJsonObject.deepCopy().apply { addProperty("count", count); addProperty("state", toState) })
                return@forEach
            }
            val item = items.map { it.asJsonObject }.firstOrNull {
                it.get("psItemCode").asString == update.get("psItemCode").asString && it.get("state").asInt == update.get("fromState").asInt
            } ?: return@forEach
            val left = item.get("count").asBigDecimal - count
            if (left.signum() > 0) item.addProperty("count", left) else items.remove(item)
            if (toState != 99 && update.get("destinationSession")?.isJsonNull != false) {
                items.add(item.deepCopy().apply { addProperty("count", count); addProperty("state", toState) })
            }
        }
    }

    /**
     * Delivery orders of the data file's place (/delivery/{merchantId}-{placeId}/orders): listed, or one moved to the
     * state sent (PUT .../{orderId}/state) when its state allows that change, else 409; the change is kept.
     */
    @Synchronized
    private fun deliveryOrders(method: String, segments: List<String>, body: String?): NanoHTTPD.Response {
        if (segments[1] != data.getAsJsonObject("merchant").get("merchantId").asString + "-" + place().get("placeId").asString) return notFound()
        val orders = data.getAsJsonArray("deliveryOrders")?.map { it.asJsonObject }.orEmpty()
        if (method == "GET" && segments.size == 3) return json(JsonArray().apply { orders.forEach { add(it) } })
        val order = orders.firstOrNull { it.get("orderId").asString == segments.getOrNull(3) }
        if (method != "PUT" || segments.getOrNull(4) != "state" || order == null) return notFound()
        val state = JsonParser.parseString(body ?: "{}").asJsonObject.get("state")?.asString
        val allowed = mapOf("NEW" to listOf("CONFIRMED", "DECLINED"), "CONFIRMED" to listOf("DISPATCHED", "DECLINED"))
        if (state !in allowed[order.get("state").asString].orEmpty()) return json(status(409), JsonObject().apply {
            addProperty("code", 409)
            addProperty("message", "Order ${order.get("orderId").asString} is ${order.get("state").asString}, it can't become $state")
        })
        order.addProperty("state", state)
        order.addProperty("lastModifiedAt", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Date()))
        return json(order)
    }

    /** Confirms the done tasks the app sends and hands out the queued ones. */
    private fun messages(body: String?): NanoHTTPD.Response {
        runCatching { JsonParser.parseString(body ?: "") }.getOrNull()?.let { element ->
            collectIds(element).forEach { id ->
                confirmedMessages += id
                pendingMessages.removeAll { it.get("messageId").asString == id }
            }
        }
        return json(JsonObject().apply { add("messages", JsonArray().apply { pendingMessages.forEach { add(it) } }) })
    }

    private fun collectIds(element: JsonElement): List<String> = when {
        element.isJsonArray -> element.asJsonArray.flatMap { collectIds(it) }
        element.isJsonObject -> element.asJsonObject.let { o ->
            listOfNotNull(o.get("messageId")?.takeIf { it.isJsonPrimitive }?.asString) +
                o.entrySet().filter { it.key != "messageId" }.flatMap { collectIds(it.value) }
        }
        else -> emptyList()
    }

    private fun readBody(session: NanoHTTPD.IHTTPSession): String? {
        val length = session.headers["content-length"]?.toIntOrNull() ?: return null
        if (length <= 0) return null
        val bytes = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = session.inputStream.read(bytes, read, length - read)
            if (n < 0) break
            read += n
        }
        return String(bytes, 0, read, Charsets.UTF_8)
    }

    private fun status(code: Int): NanoHTTPD.Response.IStatus =
        NanoHTTPD.Response.Status.lookup(code) ?: object : NanoHTTPD.Response.IStatus {
            override fun getDescription() = "$code Error"
            override fun getRequestStatus() = code
        }

    private fun json(element: JsonElement) = json(NanoHTTPD.Response.Status.OK, element)

    private fun json(status: NanoHTTPD.Response.IStatus, element: JsonElement): NanoHTTPD.Response =
        NanoHTTPD.newFixedLengthResponse(status, "application/json", gson.toJson(element))

    private fun text(text: String) = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain", text)

    private fun ok() = json(JsonObject().apply { addProperty("ok", 1) })

    private fun notFound() = json(NanoHTTPD.Response.Status.NOT_FOUND, JsonObject().apply { addProperty("error", "Not found"); addProperty("code", 404) })

    private fun unauthorized() = json(NanoHTTPD.Response.Status.UNAUTHORIZED, JsonObject().apply { addProperty("error", "Unauthorized"); addProperty("code", 401) })

    companion object {
        private val PASSWORD = "changeit".toCharArray()

        /** Host names the app fixes; the hosts file next to this file maps them to 127.0.0.1. */
        val FIXED_HOSTS = listOf("api.pos.example", "api.pos-test.example", "login.pos.example", "login.pos-prod.example",
            "login.pos-test.example", "publickey.vendor.example", "api.pos-vendor.example", "api.paydesk.example",
            "daldenor.financnasprava.sk", "iekasa.financnasprava.sk", "ares.gov.cz")

        private var store: Pair<File, File>? = null

        /**
         * Key store with a certificate for [FIXED_HOSTS], and a trust store holding it: made once beside
         * the javax.net.ssl.trustStore the JVM was started with (the build's test runs), else in a new
         * temporary folder.
         */
        @Synchronized
        fun tlsStore(): Pair<File, File> = store ?: run {
            val dir = System.getProperty("javax.net.ssl.trustStore")?.let { File(it).absoluteFile.parentFile }
                ?: File(System.getProperty("java.io.tmpdir"), "backend-stand-in-" + UUID.randomUUID())
            dir.mkdirs()
            val keys = File(dir, "keys.p12")
            val cert = File(dir, "cert.pem")
            val trust = File(dir, "trust.p12")
            val names = File(dir, "hosts.txt") // the hosts the certificate names: made again when FIXED_HOSTS changed
            if (keys.exists() && trust.exists() && names.exists() && names.readText() == FIXED_HOSTS.toString()) return@run (keys to trust).also { store = it }
            listOf(keys, cert, trust).forEach { it.delete() }
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val pass = String(PASSWORD)
            fun run(vararg args: String) {
                val p = ProcessBuilder(keytool, *args).redirectErrorStream(true).start()
                val out = p.inputStream.bufferedReader().readText()
                check(p.waitFor() == 0) { "keytool failed: $out" }
            }
            run("-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=${FIXED_HOSTS.first()}", "-ext", "SAN=" + FIXED_HOSTS.joinToString(",") { "dns:$it" },
                "-keystore", keys.path, "-storetype", "PKCS12", "-storepass", pass, "-keypass", pass)
            run("-exportcert", "-rfc", "-alias", "backend", "-keystore", keys.path, "-storepass", pass, "-file", cert.path)
            run("-importcert", "-noprompt", "-alias", "backend", "-file", cert.path, "-keystore", trust.path,
                "-storetype", "PKCS12", "-storepass", pass)
            names.writeText(FIXED_HOSTS.toString())
            (keys to trust).also { store = it }
        }

        /** The trust store to point javax.net.ssl.trustStore at (password "changeit"). */
        fun trustStorePath(): String = tlsStore().second.path

        /** A stand-in serving the data file at [path]. */
        fun fromFile(path: String, port: Int = 0) = BackendStandIn(File(path).readText(), port)

        /** Runs the stand-in until the process is stopped: `java backend.BackendStandIn data.json [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = fromFile(args.getOrElse(0) { "stubs/backend/backend-data.json" }, args.getOrNull(1)?.toInt() ?: 8480).start()
            println("Backend stand-in at ${backend.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
