package com.melbetix.storyouspay.features.print.printers.model

/**
 * Runtime retention keeps this marker visible to reflection.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class PrintDriver
