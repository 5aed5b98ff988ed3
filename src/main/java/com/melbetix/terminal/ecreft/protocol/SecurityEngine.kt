package com.melbetix.terminal.ecreft.protocol

import android.content.Context
import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyStore
import java.security.PublicKey
import java.security.Security
import java.security.spec.MGF1ParameterSpec
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import org.bouncycastle.jce.provider.BouncyCastleProvider

/**
 * Class that handle encryption parts of protocol
 */
object SecurityEngine {

    private const val KEYSTORE_FILENAME = "ecreftterminal.jks"
    private const val FUTURE_KEY_LIFETIME = 300000 // 5 mins

    private var directory: File? = null

    private val STORE_KEY =
        ((if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O)
            android.os.Build.getSerial()
        else
            android.os.Build.SERIAL) ?: "test"
                ).toCharArray()

    init {
        Security.addProvider(BouncyCastleProvider());
    }

    private lateinit var keystore: KeyStore
    private var currentKey: Key? = null

    private val futureKeys = ArrayList<FutureKey>()

    private data class FutureKey(val token: String, val timestamp: Long, val key: Key)

    data class EncryptedKey(val key: ByteArray, val keyCheckValue: ByteArray) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as EncryptedKey

            if (!key.contentEquals(other.key)) return false

            return true
        }

        override fun hashCode(): Int {
            return key.contentHashCode()
        }
    }

    /**
     * Object that represent encrypt/decrypt crypto key
     */
    private class Key(private val key: SecretKey = generateKey()) {

        private val aesCipher = Cipher.getInstance("AES/CBC/ZeroBytePadding")

        /**
         * 3 left most bytes of block of zeroes encrypted with this key
         */
        val keyCheckValue: ByteArray get() {
            return encrypt(ByteArray(aesCipher.blockSize)).sliceArray(0..2)
        }

        /**
         * Encrypt this key with RSA and returns it as ByteArray
         */
        fun getEncryptedKey(modulus: ByteArray, exponent: ByteArray): ByteArray {
            return encryptAesKey(toRsaKey(modulus, exponent))
        }

        private fun toRsaKey(modulus: ByteArray, exponent: ByteArray): PublicKey {
            val factory = KeyFactory.getInstance("RSA")
            val keySpec = RSAPublicKeySpec(BigInteger(1, modulus), BigInteger(1, exponent))
            return factory.generatePublic(keySpec)
        }

        private fun encryptAesKey(rsaKey: PublicKey): ByteArray {
            val rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding")
            val spec = OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)

            rsaCipher.init(Cipher.WRAP_MODE, rsaKey, spec)
            return rsaCipher.wrap(key)
        }

        /**
         * Encrypt array with this key
         * @param data array to encrypt
         */
        fun encrypt(data: ByteArray): ByteArray {
            aesCipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(ByteArray(BLOCK_SIZE)))
            return aesCipher.doFinal(data)
        }

        /**
         * Decrypt array with this key
         * @param data array to decrypt
         */
        fun decrypt(data: ByteArray): ByteArray {
            aesCipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(ByteArray(BLOCK_SIZE)))
            return aesCipher.doFinal(data)
        }

        /**
         * Save key to Keystore
         * @param keystore instance of BKS keystore
         */
        fun save(keystore: KeyStore) {
            keystore.setKeyEntry(KEY_NAME, key, STORE_KEY, null)
        }

        companion object {
            const val BLOCK_SIZE = 16
            val KEY_NAME = Key::class.java.canonicalName

            /**
             * Read key from Keystore
             * @param keystore instance of BKS keystore
             */
            fun loadFromKeystore(keystore: KeyStore): Key? {
                return keystore.getKey(KEY_NAME, STORE_KEY)?.let { Key(it as SecretKey) }
            }

            private fun generateKey(): SecretKey {
                val keyGen = KeyGenerator.getInstance("AES")
                keyGen.init(128)
                return keyGen.generateKey()
            }
        }
    }

    /**
     * Must be called first when application start
     * @param context Application context
     */
    fun init(context: Context) {
        directory = context.filesDir

        keystore = loadKeystore()
        currentKey = Key.loadFromKeystore(keystore)
    }

    /**
     * Delete key from Keystore
     */
    fun deleteKey(): Boolean {
        currentKey = null

        val exists = keystore.containsAlias(Key.KEY_NAME)
        if (exists) {
            keystore.deleteEntry(Key.KEY_NAME)
            saveKeystore()
        }
        return exists
    }

    /**
     * Generate new key, encrypt that key by RSA and store it for target terminal. If terminal
     * that new key doesn't confirm in time, it will be removed.
     *
     * @param token address of target terminal
     * @param modulus modulus part of public key
     * @param exponent exponent part of public key
     * @return [EncryptedKey] pair of encrypted (by RSA) key and its check value
     */
    fun generateNewKey(token: String, modulus: ByteArray, exponent: ByteArray): EncryptedKey {
        val key = Key()

        futureKeys.add(FutureKey(token, System.currentTimeMillis(), key))

        return EncryptedKey(key.getEncryptedKey(modulus, exponent), key.keyCheckValue)
    }

    /**
     * Must be called, when is [generateNewKey] confirmed by target terminal. This will
     * move new key from future keys pool to current key
     */
    fun confirmKey(token: String, success: Boolean) {
        val futureKey = futureKeys.lastOrNull { it.token == token } ?: return
        futureKeys.remove(futureKey)

        if (success) {
            futureKey.key.apply {
                save(keystore)
                currentKey = this
            }

            saveKeystore()
        }

        // remove future keys that is older than [FUTURE_KEY_LIFETIME]
        val expired = futureKeys.filter { it.timestamp < System.currentTimeMillis() - FUTURE_KEY_LIFETIME }
        expired.forEach { futureKeys.remove(it) }
    }

    /**
     * Encrypt [body] with current key if exists
     */
    fun encrypt(body: String): String {
        return currentKey?.let {
            val plainData = body.toByteArray(ENCODING)

            Base64.encodeToString(it.encrypt(plainData), Base64.NO_WRAP)
        } ?: body
    }

    /**
     * Decrypt [body] with current key if exists
     */
    fun decrypt(body: String): String {
        return currentKey?.let {
            val encryptedData = Base64.decode(body, Base64.NO_WRAP)
            it.decrypt(encryptedData).toString(ENCODING)
        } ?: body
    }

    /**
     * Returns true if current key exists
     */
    fun hasKey(): Boolean = currentKey != null


    private fun loadKeystore(): KeyStore {
        if (directory?.exists() != true) {
            throw TerminalException("Terminal not initialized or directory not exists")
        }
        return KeyStore.getInstance("BKS").apply {
            val keyStoreFile = File(directory, KEYSTORE_FILENAME)
            if (keyStoreFile.exists()) {
                kotlin.runCatching {
                    FileInputStream(keyStoreFile).use { this.load(it, STORE_KEY) }
                }.onFailure {
                    load(null)
                }
            } else {
                load(null)
            }
        }
    }

    private fun saveKeystore() {
        if (directory == null) {
            throw TerminalException("Terminal not initialized or directory not exists")
        }
        FileOutputStream(File(directory, KEYSTORE_FILENAME)).use { fos ->
            keystore.store(fos, STORE_KEY)
        }
    }
}
