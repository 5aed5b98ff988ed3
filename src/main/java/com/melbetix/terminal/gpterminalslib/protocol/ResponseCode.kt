/*
 * Lists the protocol's numeric result codes, each with a readable description. OK is the only
 * success value. 1001-1009 cover packet and field validation, 1100-1202 host communication and
 * tasks, 1400-1402 session start, 1500-1504 task and input problems, and 2000-2999 terminal states
 * such as busy, timeout or user cancel. Finding an entry by its number means searching values(),
 * because no lookup map is kept here.
 */
package com.melbetix.terminal.gpterminalslib.protocol

enum class ResponseCode(val code: Int, val message: String) {

    OK(0, "OK"),

    E1001(1001, "Packet source ID mismatch"),
    E1002(1002, "Packet destination ID mismatch"),
    E1003(1003, "Packet format error"),
    E1004(1004, "Packet: session ID mismatch"),
    E1005(1005, "Packet data: missing mandatory field"),
    E1006(1006, "Packet data: syntax error"),
    E1007(1007, "Packet data: unsupported command"),
    E1008(1008, "Packet data: unsupported sub-command"),
    E1009(1009, "Packet data: wrong field value"),

    E1100(1100, "communication error general"),
    E1101(1101, "communication error with Bank HOST"),
    E1102(1102, "communication error with TopUp HOST"),
    E1103(1103, "communication error with Kasa HOST"),
    E1104(1104, "communication error with Loyalty HOST"),
    E1105(1105, "communication error with Meal-card HOST"),
    E1106(1106, "communication error with Supplementary services HOST"),
    E1201(1201, "missing task ID (one of TaskIDs not found in list)."),
    E1202(
        1202,
        "some tasks failed to complete (at least one of Tasks was not completed for other reason)."
    ),

    E1400(1400, "Session already started - continue session (All records are kept)"),
    E1401(
        1401,
        "Session start OK - previous session successfully reversed (may be used if previous session was not properly end by using END command)"
    ),
    E1402(1402, "Session start NOK - previous session reversal failed"),
    E1500(1500, "TaskID not found"),
    E1501(
        1501,
        "Task not found: parameters do not match (used if LoyaltyRedeemCancel was issued and some input parameters do not match)"
    ),
    E1502(1502, "Card not allowed. Use different card type."),
    E1503(1503, "Wrong input parameter value: amount"),
    E1504(1504, "RSP_IN message not received within expected timeout."),

    E2000(2000, "Busy - processing another task"),
    E2001(2001, "Timeout - operation not completed within specified time"),
    E2002(2002, "UserCancel - operation interrupted by user: cancel button pressed"),
    E2999(2999, "Other unspecified error");

    /**
     * Four-digit form of the code: OK gives "0000" and E1001 gives "1001". padStart never shortens
     * a string, so a code with five or more digits would come out longer.
     */
    val codeStr = code.toString().padStart(4, '0')

}
