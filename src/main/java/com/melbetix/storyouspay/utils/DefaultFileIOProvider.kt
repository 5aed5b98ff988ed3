package com.melbetix.storyouspay.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Default implementation of [FileIOProvider], where [File] is mapped directly to [java.io.File]
 */
class DefaultFileIOProvider : FileIOProvider {

    override fun File.doExists() = exists()

    override fun File.doDelete() = delete()

    override fun File.doMakeDirs() = mkdirs()

    override fun File.doRenameTo(dest: File) = renameTo(dest)

    /**
     * Creates or truncates the file; the caller must close the stream.
     */
    override fun File.doOutputStream() = FileOutputStream(this)

    /**
     * md5 closes the stream it opens.
     */
    override fun File.md5() = FileInputStream(this).md5()
}
