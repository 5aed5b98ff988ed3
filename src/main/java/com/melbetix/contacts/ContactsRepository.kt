/*
 * Reads and writes the contacts and incomingCalls Firestore collections, awaiting each Task in a
 * coroutine and mapping documents to Contact or IncomingCall with toObjects. Sign-in uses a REST
 * auth instance of the default FirebaseApp, and isSignedIn only checks for a current user.
 */
package com.melbetix.contacts

import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.nongmsauth.FirebaseRestAuth
import kotlinx.coroutines.tasks.await

/**
 * Contacts and incoming calls of the place, kept in Firestore.
 */
class ContactsRepository(
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance(),
    private val auth: FirebaseRestAuth = FirebaseRestAuth.getInstance(FirebaseApp.getInstance())
) {

    val isSignedIn: Boolean get() = auth.currentUser != null

    suspend fun signIn(token: String) {
        auth.signInWithCustomToken(token).await()
    }

    suspend fun getContacts(phoneNumberStart: String): List<Contact> =
        firestore.collection(CONTACTS).startsWith(PHONE_NUMBER, phoneNumberStart).get().await()
            .toObjects(Contact::class.java)

    suspend fun updateContact(contact: Contact) {
        // The phone number is the document id, so saving the same number again replaces that
        // document's fields.
        firestore.collection(CONTACTS).document(contact.phoneNumber).set(contact).await()
    }

    suspend fun getIncomingCalls(): List<IncomingCall> =
        firestore.collection(INCOMING_CALLS).get().await().toObjects(IncomingCall::class.java)

    companion object {
        private const val CONTACTS = "contacts"
        private const val INCOMING_CALLS = "incomingCalls"
        private const val PHONE_NUMBER = "phoneNumber"
    }
}
