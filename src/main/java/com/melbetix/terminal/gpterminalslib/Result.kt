/*
 * Runtime-retained marker annotation placed on GPResult's result code.
 */
package com.melbetix.terminal.gpterminalslib

@Retention(AnnotationRetention.RUNTIME)
annotation class Result
