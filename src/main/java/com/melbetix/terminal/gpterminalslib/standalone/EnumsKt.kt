/*
 * Looks up EnumWithId constants by string id; the OrNull variant returns null when the id is null
 * or nothing matches.
 */
package com.melbetix.terminal.gpterminalslib.standalone

inline fun <reified T : Enum<*>> getEnumByIdOrNull(id: String?): T? {
    return T::class.java.enumConstants?.firstOrNull {
        it is EnumWithId && it.id == id
    }
}
/**
 * Unlike the nullable variant, first throws NoSuchElementException when no constant matches.
 */
inline fun <reified T : Enum<T>> getEnumById(id: String): T {
    return enumValues<T>()
        .first {
            it is EnumWithId && it.id == id
        }
}
