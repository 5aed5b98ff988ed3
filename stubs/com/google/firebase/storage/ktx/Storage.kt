// Stand-in for com.google.firebase.storage.ktx (Cloud Storage Kotlin extensions; not served).
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata

val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage.getInstance()

fun Firebase.storage(url: String): FirebaseStorage = FirebaseStorage.getInstance(url)

fun storageMetadata(init: StorageMetadata.Builder.() -> Unit): StorageMetadata {
    val builder = StorageMetadata.Builder()
    builder.init()
    return builder.build()
}
