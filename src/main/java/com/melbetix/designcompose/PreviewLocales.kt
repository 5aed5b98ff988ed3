/*
 * Declares a runtime-retained marker annotation without parameters, visible to reflection.
 */
package com.melbetix.designcompose

@Retention(value = AnnotationRetention.RUNTIME)
annotation class PreviewLocales
