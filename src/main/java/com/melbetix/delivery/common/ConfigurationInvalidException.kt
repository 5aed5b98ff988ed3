/*
 * Unchecked exception that only passes its message on to RuntimeException.
 */
package com.melbetix.delivery.common

class ConfigurationInvalidException(message: String) :
    RuntimeException(message)
