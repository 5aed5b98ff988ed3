/*
 * Holds fiscal settings and turns the two XML strings into exclusive canonical form with comments
 * kept, once at construction. Malformed XML makes the builder throw, so the object is never built
 * with bad XML.
 */
package com.melbetix.daldenor

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

import nu.xom.Builder
import nu.xom.canonical.Canonicalizer

class DaldenorConfig(
    val exemptFromFiscalization: Int,
    authenticationData: String,
    identificationData: String,
    val password: String
) {
    val authenticationDataXml: String = authenticationData.normalize()
    val identificationDataXml: String = identificationData.normalize()

    private fun String.normalize(): String =
        ByteArrayOutputStream().use { out ->
            Canonicalizer(out, "http://www.w3.org/2001/10/xml-exc-c14n#WithComments").write(
                ByteArrayInputStream(this.toByteArray()).use {
                    Builder().build(it)
                }
            )
            // This strips a newline and its indentation only after a tag and before a tag or the
            // end, so "<a>\n  <b/>" becomes "<a><b/>". A newline after text is kept.
            String(out.toByteArray()).replace(NEW_LINE_REGEX, "")
        }

    private companion object {
        // Removes newlines and the following indentation between tags
        private val NEW_LINE_REGEX = "(?<=[^>]>)\\n\\s*(?=<[^>]+>|\$)".toRegex()
    }
}
