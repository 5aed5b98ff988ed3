/*
 * Turns print actions into printer byte sequences and sends them through the given IO.
 * printPicture scales a bitmap, turns it grey and dithers it to one value per pixel. It then packs
 * each row into a command with its own header and sends everything in one write. queryOnline
 * drains pending input, then sends a query and waits for a reply.
 */
package com.melbetix.storyouspay.print.io

import android.graphics.Bitmap

class Pos(val io: IO) {

    fun feedLine() {
        DataUtils.byteArraysToBytes(arrayOf(EscPosCmd.CR, EscPosCmd.LF)).let { bytes ->
            io.write(bytes, 0, bytes.size)
        }
    }

    fun queryOnline(timeout: Int): Boolean {
        val c = byteArrayOf(0x1D, 0x72, 1, 16, 4, 1)
        var buffer: ByteArray
        var result: Int
        buffer = ByteArray(1024)
        // read buffers until there is nothing to read
        do {
            // Reads with a 10 ms timeout repeat only while they fill the whole 1024-byte buffer,
            // so stale input is not taken as the reply below.
            result = io.read(buffer, 0, buffer.size, 10)
        } while (result == buffer.size)
        var n = 3
        while (n-- > 0) {
            io.write(c, 0, c.size)

            // read 1 byte
            result = io.read(buffer, 0, 1, timeout)
            // Any single byte counts as online and its value is not checked; at most three queries
            // are sent.
            if (result == 1) return true
        }

        return false
    }

    fun printPicture(mBitmap: Bitmap, nWidth: Int, nMode: Int) {
        var nWidth = nWidth
        // Width is rounded up to a multiple of 8, and height keeps the aspect ratio, then is
        // rounded up too. A 200x100 bitmap at width 380 becomes 384x192.
        nWidth = (nWidth + 7) / 8 * 8
        var nHeight = mBitmap.height * nWidth / mBitmap.width
        nHeight = (nHeight + 7) / 8 * 8
        var mBitmap = mBitmap
        mBitmap = ImageProcessing.toGrayscale(ImageProcessing.resizeImage(mBitmap, nWidth, nHeight))
        val src = bitmapToBWPix(mBitmap)
        val data = eachLinePixToCmd(src, nWidth, nMode)
        io.write(data, 0, data.size)
    }

    private fun bitmapToBWPix(mBitmap: Bitmap): ByteArray {
        val pixels = IntArray(mBitmap.width * mBitmap.height)
        val data = ByteArray(mBitmap.width * mBitmap.height)

        mBitmap.getPixels(pixels, 0, mBitmap.width, 0, 0, mBitmap.width, mBitmap.height)
        ImageProcessing.formatDither16x16(pixels, mBitmap.width, mBitmap.height, data)
        return data
    }

    private fun eachLinePixToCmd(src: ByteArray, nWidth: Int, nMode: Int): ByteArray {
        val nHeight = src.size / nWidth
        val nBytesPerLine = nWidth / 8
        val codeBit7 = intArrayOf(0x00, 0x80)
        val codeBit6 = intArrayOf(0x00, 0x40)
        val codeBit5 = intArrayOf(0x00, 0x20)
        val codeBit4 = intArrayOf(0x00, 0x10)
        val codeBit3 = intArrayOf(0x00, 0x08)
        val codeBit2 = intArrayOf(0x00, 0x04)
        val codeBit1 = intArrayOf(0x00, 0x02)
        // Each row takes 8 header bytes plus one bit per pixel, so 384x192 needs 192 * (8 + 48) =
        // 10752 bytes. Bytes 4 and 5 hold the row width in bytes, low byte first.
        val data = ByteArray(nHeight * (8 + nBytesPerLine))
        var k = 0
        for (i in 0 until nHeight) {
            val offset = i * (8 + nBytesPerLine)
            data[offset + 0] = 0x1D
            data[offset + 1] = 0x76
            data[offset + 2] = 0x30
            data[offset + 3] = (nMode and 0x01).toByte()
            data[offset + 4] = ((nBytesPerLine) % 256).toByte()
            data[offset + 5] = ((nBytesPerLine) / 256).toByte()
            data[offset + 6] = 0x01
            data[offset + 7] = 0x00
            for (j in 0 until nBytesPerLine) {
                // Each src value must be 0 or 1, since it indexes a two-entry table. Pixels k to
                // k+7 fill bits 7 down to 0, so 1,0,0,0,0,0,0,1 packs to 0x81.
                data[offset + 8 + j] =
                    (codeBit7[src[k].toInt()] + codeBit6[src[k + 1].toInt()]
                            + codeBit5[src[k + 2].toInt()] + codeBit4[src[k + 3].toInt()]
                            + codeBit3[src[k + 4].toInt()] + codeBit2[src[k + 5].toInt()]
                            + codeBit1[src[k + 6].toInt()] + src[k + 7].toInt()).toByte()
                k += 8
            }
        }

        return data
    }
}
