package com.melbetix.cashinfinitylib

import fi.iki.elonen.NanoHTTPD
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in BrueBox cash machine: a plain HTTP SOAP service on 127.0.0.1 at
 * /axis2/services/BrueBoxService. It keeps its own state (session, occupied, requested amount,
 * money inserted) and answers the operations the register calls: Open, GetStatus, Occupy,
 * StartCashin, RefreshSalesTotal, Change, ChangeCancel, CashinCancel, Release, Close.
 */
internal class CashMachineStandIn(
    /** Coins/notes the customer inserts, as face value (minor units) to pieces. */
    var inserted: Map<Int, Int> = mapOf(10000 to 1, 5000 to 1),
    /** Face values the machine can still pay out; null = any change can be given. */
    var canGiveChange: Boolean = true,
    /** Result attribute of Open (0 = accepted). */
    var openResult: Int = 0,
) : NanoHTTPD("127.0.0.1", 0) {

    /** SOAP actions in the order they arrived. */
    val calls = CopyOnWriteArrayList<String>()

    var sessionId: String? = null
        private set
    var occupied = false
        private set
    var requestedAmount = 0L
        private set
    var changeGiven = 0L
        private set
    var user: String? = null
        private set

    val address: String get() = "127.0.0.1:$listeningPort"

    init {
        start(SOCKET_READ_TIMEOUT, true)
    }

    override fun serve(session: IHTTPSession): Response {
        val body = HashMap<String, String>().also { session.parseBody(it) }["postData"].orEmpty()
        val action = session.headers["soapaction"].orEmpty().trim('"')
        calls += action
        if (session.uri != "/axis2/services/BrueBoxService") {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "")
        }
        val xml = when (action) {
            "OpenOperation" -> {
                user = element(body, "User")
                sessionId = "S-" + (calls.size)
                response("OpenResponse", openResult, "<n:SessionID>$sessionId</n:SessionID>")
            }
            "GetStatus" -> response(
                "StatusResponse", 0,
                "<n:Status><n:Code>1</n:Code><n:DevStatus devid=\"1\" val=\"0\" st=\"1000\"/>" +
                    "<n:DevStatus devid=\"2\" val=\"0\" st=\"1000\"/></n:Status>"
            )
            "OccupyOperation" -> response("OccupyResponse", if (occupied) 3 else 0).also { occupied = true }
            "ReleaseOperation" -> response("ReleaseResponse", 0).also { occupied = false }
            "StartCashinOperation" -> response("StartCashinResponse", 0)
            "RefreshSalesTotalOperation" -> {
                requestedAmount = element(body, "Amount")?.toLong() ?: 0
                response("RefreshSalesTotalResponse", 0)
            }
            "ChangeOperation" -> change(element(body, "Amount")?.toLong() ?: 0)
            "ChangeCancelOperation" -> response("ChangeCancelResponse", 0)
            "CashinCancelOperation" -> response("CashinCancelResponse", 0)
            "EndCashinOperation" -> response("EndCashinResponse", 0)
            "CloseOperation" -> response("CloseResponse", 0).also { sessionId = null }
            else -> return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/xml", fault("Unknown $action"))
        }
        return newFixedLengthResponse(Response.Status.OK, "text/xml; charset=utf-8", xml)
    }

    /** Change: takes the inserted money; result 10 (change shortage) keeps the owed amount. */
    private fun change(amount: Long): String {
        val paid = inserted.entries.sumOf { (fv, piece) -> fv.toLong() * piece }
        val change = paid - amount
        changeGiven = if (canGiveChange) change else 0
        val cash = "<n:Cash type=\"1\">" + inserted.entries.joinToString("") { (fv, piece) ->
            "<n:Denomination cc=\"CZK\" fv=\"$fv\" rev=\"0\" devid=\"1\"><n:Piece>$piece</n:Piece><n:Status>0</n:Status></n:Denomination>"
        } + "</n:Cash>"
        return response("ChangeResponse", if (canGiveChange) 0 else 10, "<n:Amount>$amount</n:Amount>$cash")
    }

    private fun element(xml: String, name: String): String? =
        Regex("<(?:\\w+:)?$name(?:\\s[^>]*)?>([^<]*)</(?:\\w+:)?$name>").find(xml)?.groupValues?.get(1)

    private fun response(name: String, result: Int, children: String = "") =
        envelope("<n:$name xmlns:n=\"$NS\" result=\"$result\"><n:Id>1</n:Id><n:SeqNo>1</n:SeqNo>$children</n:$name>")

    private fun fault(message: String) = envelope(
        "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>$message</faultstring></SOAP-ENV:Fault>"
    )

    private fun envelope(body: String) =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
            "<SOAP-ENV:Body>$body</SOAP-ENV:Body></SOAP-ENV:Envelope>"

    companion object {
        const val NS = "http://www.valvidex.co.jp/bruebox.xsd"
    }
}
