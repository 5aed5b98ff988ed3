/*
 * Accepts a TLS hostname if OkHttp's standard hostname check passes. Failing that, it accepts the
 * host if the signature of every peer certificate verifies against the public key stored under the
 * "melbetix" alias in the supplied key store. A verification exception is logged and rejects the
 * host.
 */
package com.melbetix.storyouspay.connectivity;

import com.melbetix.storyouspay.utils.MelbetixLog;

import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * {@link HostnameVerifier} for SSL with self-sign certificate.
 * <p>
 * For offline support we have to enable connection to server with self signed
 * certificates. This enables these connections if certificate is valid and
 * signed with local key. We also allow correct base on-line certificate to be
 * able to connect anytime we have internet connection.
 */
public class CustomHostnameVerifier implements HostnameVerifier {

    private boolean onlyOfflineAndDefault;
    /**
     * A null key store turns off the fallback, so only the standard check can accept a host.
     */
    private KeyStore keyStore;

    public CustomHostnameVerifier(boolean onlyOfflineAndDefault, KeyStore keyStore) {
        this.onlyOfflineAndDefault = onlyOfflineAndDefault;
        this.keyStore = keyStore;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Because of the short-circuit, peer certificates are fetched only when the standard check
        // fails. If the session has no authenticated peer, getPeerCertificates throws
        // SSLPeerUnverifiedException, which leaves the result false.
        boolean result = false;
        try {
            result =
                    OkHostnameVerifier.INSTANCE.verify(hostname, session)
                            || (certAllowed(session.getPeerCertificates()));
        } catch (SSLPeerUnverifiedException e) {
            MelbetixLog.get().warn("Peer unverified", e);
        }
        return result;

    }

    private boolean certAllowed(Certificate[] testedCertificates) {
        boolean result = false;
        if(keyStore == null) return result;
        try {

            // Each certificate in the chain, leaf and intermediates alike, must be signed directly
            // by this one key. The first failure throws and skips the assignment, so the method
            // returns false.
            X509Certificate rootCert =
                    (X509Certificate) keyStore.getCertificate("melbetix");
            for (int i = 0; i < testedCertificates.length; i++) {
                testedCertificates[i].verify(rootCert.getPublicKey());
            }
            result = true;
        } catch (KeyStoreException e) {
            MelbetixLog.get().warn("Key store problem", e);
        } catch (CertificateException e) {
            MelbetixLog.get().warn("Certificate not correct", e);
        } catch (NoSuchAlgorithmException e) {
            MelbetixLog.get().warn("Can not setup crypto", e);
        } catch (InvalidKeyException e) {
            MelbetixLog.get().warn("Key problem", e);
        } catch (SignatureException e) {
            MelbetixLog.get().warn("Signature problem", e);
        } catch (NoSuchProviderException e) {
            MelbetixLog.get().warn("Provider problem", e);
        }
        return result;
    }
}
