package com.melbetix.storyouspay.model.terminal

/**
 * Universal terminal credentials.
 *
 * @property terminalId ID of terminal.
 * @property username Username of user in EFT.
 * @property password Password for [username].
 * @property type Type of terminal from [TerminalDefinitions]
 * @property networkAddress Network address of terminal
 * @property externalId external ID of terminal
 * @property model model of terminal
 * @property serialNumber if available
 */
data class TerminalCredentials @JvmOverloads constructor(
    val terminalId: String,
    val type: String,
    val name: String? = null,
    val username: String? = null,
    val password: String? = null,
    val networkAddress: String? = null,
    val externalId: String? = null,
    val model: String? = null,
    val serialNumber: String? = null,
    val keyIdentifier: String? = null,
    val keyPassphrase: String? = null,
    val keyVersion: Int? = null,
    val apiKey: String? = null,
    val environment: String? = null,
    val autoPaired: Boolean = false
)

@JvmOverloads
fun newInstance(
    type: String,
    name: String? = null,
    address: String? = null,
    autoPaired: Boolean = false
) =
    TerminalCredentials(
        terminalId = "unknown",
        type = type,
        name = name,
        networkAddress = address,
        autoPaired = autoPaired
    )
