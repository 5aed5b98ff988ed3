/*
 * Three nullable fields kept in the shared metadata map under their property names and sent with
 * each upload while set.
 */
package com.melbetix.storyouspay.features.deviceBoard

var DeviceBoardLogs.deviceName by DeviceBoardLogs.Meta()

var DeviceBoardLogs.storeName by DeviceBoardLogs.Meta()

var DeviceBoardLogs.companyName by DeviceBoardLogs.Meta()
