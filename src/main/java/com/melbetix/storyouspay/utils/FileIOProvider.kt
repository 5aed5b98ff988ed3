/*
 * Declares file operations as File extension members behind an interface, so callers use an
 * implementation instead of java.io.File directly; md5 and doOutputStream declare checked
 * exceptions for Java callers.
 */
package com.melbetix.storyouspay.utils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.security.NoSuchAlgorithmException

interface FileIOProvider {
    fun File.doDelete(): Boolean
    fun File.doExists(): Boolean
    fun File.doMakeDirs(): Boolean
    fun File.doRenameTo(dest: File): Boolean

    @Throws(FileNotFoundException::class, NoSuchAlgorithmException::class)
    fun File.md5(): String

    @Throws(FileNotFoundException::class)
    fun File.doOutputStream(): FileOutputStream
}
