/*
 * Joins byte arrays into one array in their given order. For example, [1,2] and [3] give [1,2,3],
 * and an empty input gives an empty array.
 */
package com.melbetix.storyouspay.print.io

object DataUtils {
    fun byteArraysToBytes(data: Array<ByteArray>): ByteArray {
        val size = data.fold(0) { sum, element ->  sum+element.size }
        val output = ByteArray(size)
        var i = 0
        for (byteArray in data) {
            for (b in byteArray) {
                output[i++] = b
            }
        }
        return output
    }
}
