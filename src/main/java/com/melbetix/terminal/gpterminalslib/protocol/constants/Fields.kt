/*
 * Single-character tags that name message fields, grouped by direction and payment kind, followed
 * by the numeric values that the overall result and control fields can carry.
 */
package com.melbetix.terminal.gpterminalslib.protocol.constants

/* Global constants */
const val FLD_ORIGINAL_ID = 'i'
/**
 * Tags are case-sensitive, so 'I' (task ID) and 'i' (original ID) are different fields, as are
 * S/s, T/t and P/p.
 */
const val FLD_TASK_ID = 'I'
const val FLD_VARIABLE_SYMBOL = 'S'
const val FLD_DETAILS = 'd'
const val FLD_TIMESTAMP = 't' // server only
const val FLD_TRANSACTION_ID = 'F'
const val FLD_COMPOSED_FIELD = 'X'
const val FLD_AMOUNT = 'C'
const val FLD_FORCE_PRINT = 'f'
const val FLD_TIMEOUT = 'T'
const val FLD_CONTROL_VALUE = 'G'
const val FLD_VALUES = 'V'
const val FLD_SIGNATURE = 's' // server only
const val FLD_DISPLAY = 'D'
const val FLD_PRINT = 'P'
const val FLD_PIN = 'p'
const val FLD_PRINT_TYPE = 'x'
const val FLD_TERMINAL_ID = 'g'

/* From host to terminal */
const val FLD_RESPONSE_CODE = 'R'
const val FLD_OVERALL_RESULT = 'r'
const val FLD_ACCOUNT = 'a'
const val FLD_RESPONSE_MESSAGE = 'm'
const val FLD_AUTHORIZATION_CODE = 'A'

/* From terminal to host */
const val FLD_INPUT_DEVICE = 'Z'
const val FLD_CARD_TYPE = 'O'
const val FLD_BIN = 'B'

/* Cheque fields */
const val FLD_BALANCE = 'J'
const val FLD_CHEQUE_ISSUER = 'K'

/* Electronic cashbox fields */
const val FLD_HOST_TOTALS = 'h'
const val FLD_EFT_POS_TOTALS = 'n'

/* Cash register fields */
const val FLD_MEAL_AMOUNT = 'M'
const val FLD_CASHBACK_AMOUNT = 'c'
const val FLD_CUSTOMER_ID = 'N'
const val FLD_ELECTRONIC_CODE = 'E'
const val FLD_CARD_BRAND = 'b'
const val FLD_CARD_INTERFACE = 'k'

/* Field values */
const val VAL_OVERALL_RESULT_APPROVED = 0
const val VAL_OVERALL_RESULT_DECLINED = 1
const val VAL_OVERALL_RESULT_LOCAL_DECLINED = 9
const val VAL_CONTROL_NONE = 0
/**
 * The nonzero control values 1, 2, 4 and 8 are distinct bits, so a sum such as 2 + 8 = 10 sets
 * both the print-receipt and receipt-data-off bits.
 */
const val VAL_CONTROL_TERM_SIGNATURE_CHECKING = 1
const val VAL_CONTROL_TERM_PRINT_RECEIPT = 2
const val VAL_CONTROL_SEND_STATUS_MESSAGES_OFF = 4
const val VAL_CONTROL_SEND_RECEIPT_DATA_OFF = 8
