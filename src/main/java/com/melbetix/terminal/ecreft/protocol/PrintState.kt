package com.melbetix.terminal.ecreft.protocol

/** Basic state of PrintBuffer. */
enum class PrintState {
	/**
	 * PrintBuffer starts OPEN and never changes its own state.
	 */
	OPEN, CLOSED
}
