package com.melbetix.contacts

import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * Contact look-ups that first sign in to Firestore with a token of the app's backend.
 */
class ContactsManager(private val repository: ContactsRepository) {

    /**
     * Runs [block] once signed in; null when signing in or the block failed.
     */
    suspend fun <T> callOnAuthorized(tokenProvider: suspend () -> String, block: suspend () -> T): T? =
        runCatching {
            if (!repository.isSignedIn) repository.signIn(tokenProvider())
            block()
        }.onFailure {
            if (it is CancellationException) throw it
            Timber.w(it, "Contacts not available")
        }.getOrNull()

    suspend fun getContacts(phoneNumberStart: String): List<Contact> = repository.getContacts(phoneNumberStart)

    suspend fun updateContact(contact: Contact) = repository.updateContact(contact)

    suspend fun getIncomingCalls(): List<IncomingCall> = repository.getIncomingCalls()
}
