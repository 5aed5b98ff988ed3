/*
 * Creates Packets for one Session, stamping each with the session's source and destination IDs and
 * its session id. Each call takes the next packet id from the session, so packet ids follow the
 * order of calls. Helpers cover start, finish, end, service requests and input responses.
 */
package com.melbetix.terminal.gpterminalslib.protocol

class SessionCommandFactory(val session: Session) {

    private fun createPacket(command: Char, subCommand: String, vararg data: Pair<Char, String>) =
        createPacket(command, subCommand, data.toMap())

    private fun createPacket(command: Char, subCommand: String, data: Map<Char, String>) =
        Packet(
            command, subCommand,
            session.sourceId, session.destinationId,
            session.id, session.getPacketId(),
            data
        )

    fun startRequest() = createPacket('S', "00")
    /**
     * The values are joined into field X, so finish("a", "b") sends "a;b".
     */
    fun finish(vararg data: String) = createPacket('F', "00", 'X' to data.joinToString(";"))
    fun end() = createPacket('E', "00")
    fun serviceRequest(subCommand: String, data: Map<Char, String>) =
        createPacket('0', subCommand, data)

    fun serviceRequest(subCommand: String, vararg data: Pair<Char, String>) =
        createPacket('0', subCommand, data.toMap())

    fun inputResponse(taskId: String, values: String, code: Int = 0, message: String = "") =
        createPacket('4', "00", 'I' to taskId, 'V' to values, 'R' to code.toString(), 'm' to message)
}
