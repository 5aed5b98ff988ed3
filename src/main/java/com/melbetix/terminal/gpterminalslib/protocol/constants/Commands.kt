package com.melbetix.terminal.gpterminalslib.protocol.constants

/* ENQ */
const val CMD_RQ_SRV = '0'
/**
 * All command chars in this file are distinct, so a single char identifies the command whatever
 * its group.
 */
const val CMD_RSP_SRV = '1'
const val CMD_INFO = '2'

/* ETX */
const val CMD_RQ_IN = '3'	// TERM -> CARD

/* EOT */
const val CMD_RSP_IN = '4'	// CARD -> TERM

/* FS */
const val CMD_START_RSP = 'R'		// CARD -> TERM
const val CMD_START_RQ = 'S'		// TERM -> CARD
const val CMD_CONFIRM = 'C'			// TERM -> CARD
const val CMD_FINISH = 'F'			// CARD -> TERM
const val CMD_END = 'E'				// CARD -> TERM
