package com.melbetix.terminal.gpterminalslib

const val OPERATION_PAYMENT = "CP"
const val OPERATION_CANCEL = "CU"
const val RESULT_OK = "0" //zero value for transaction response
