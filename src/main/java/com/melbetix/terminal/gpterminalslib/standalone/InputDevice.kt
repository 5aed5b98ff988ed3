package com.melbetix.terminal.gpterminalslib.standalone

/**
 * Input device from the perspective of the GP terminal.
 *
 * @property id GP protocol value
 */
enum class InputDevice(override val id: String) : EnumWithId {
    /**
     * Each device is sent to the terminal as its one-letter id.
     */
    KEYBOARD("K"),
    BARCODE_READER("B"),
}
