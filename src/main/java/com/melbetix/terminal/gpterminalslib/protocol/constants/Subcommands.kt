package com.melbetix.terminal.gpterminalslib.protocol.constants

/**
 * Every subcommand is exactly two chars. The first char matches the group letter in the name (T,
 * C, S, L, K), and A marks the all-group variants.
 */
const val SUBCMD_NONE = "00"

/* ENQ subcommands */
const val SUBCMD_RESEND = "RR"

/* ETX subcommands */
const val SUBCMD_T_LINE_CHECK = "TL"
const val SUBCMD_C_LINE_CHECK = "CL"
const val SUBCMD_S_LINE_CHECK = "SL"
const val SUBCMD_L_LINE_CHECK = "LL"
const val SUBCMD_K_TEST = "KL"
const val SUBCMD_LINE_TEST_ALL = "AL"

/* POS payment subcommands */
const val SUBCMD_T_CHARGE = "TC"
const val SUBCMD_T_REVERZ = "TR"

/* Cash register payment subcommands */
const val SUBCMD_C_PAYMENT = "CP"
const val SUBCMD_C_CANCEL = "CC"
const val SUBCMD_C_REFUND = "CR"

/* Cheque payment subcommands */
const val SUBCMD_L_REDEEM = "LR"
/**
 * This is "LB", not "LR", because SUBCMD_L_REDEEM already uses "LR".
 */
const val SUBCMD_L_R_CANCEL = "LB"
const val SUBCMD_L_ACCRUAL = "LA"
const val SUBCMD_L_A_CANCEL = "LC"

/* Electronic cashbox payment subcommands */
const val SUBCMD_K_PAY = "KP"
const val SUBCMD_K_REVERZ = "KR"

/* POS on-demand subcommands */
const val SUBCMD_T_TOTALS = "TT"
const val SUBCMD_T_SUBTOTALS = "TS"

/* Cash register on-demand subcommands */
const val SUBCMD_C_TOTALS = "CT"
const val SUBCMD_C_SUBTOTALS = "CS"

/* Invoice on-demand subcommands */
const val SUBCMD_S_TOTALS = "ST"
const val SUBCMD_S_SUBTOTALS = "SS"

/* Electronic cashbox on-demand subcommands */
const val SUBCMD_K_TOTALS = "KT"

/* Full on-demand subcommands */
const val SUBCMD_TOTALS_ALL = "AT"
const val SUBCMD_SUBTOTALS_ALL = "AS"
