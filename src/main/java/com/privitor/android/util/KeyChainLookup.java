/*
 * Fetches the private key and certificate chain for a chosen alias off the main thread and answers
 * a WebView client-certificate request with them. Any exception, or a context that has already
 * been collected, ends the request with ignore instead.
 */
package com.privitor.android.util;

import android.content.Context;
import android.os.AsyncTask;
import android.security.KeyChain;
import android.webkit.ClientCertRequest;

import java.lang.ref.WeakReference;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Obtiene la key y la cadena.
 */
public final class KeyChainLookup extends AsyncTask<Void, Void, Void> {

    private final WeakReference<Context> mWeakContext;

    private final ClientCertRequest mHandler;

    private final String mAlias;

    public KeyChainLookup(Context context, ClientCertRequest handler, String alias) {
        // Holds only a weak reference to the application context, so the task does not keep an
        // activity alive.
        mWeakContext = new WeakReference<Context>(context.getApplicationContext());
        mHandler = handler;
        mAlias = alias;
    }

    @Override protected Void doInBackground(Void... params) {
        PrivateKey key;
        X509Certificate[] chain;
        try {
            final Context context = mWeakContext.get();
            if (context == null) {
                mHandler.ignore();
                return null;
            }
            key = KeyChain.getPrivateKey(context, mAlias);
            chain = KeyChain.getCertificateChain(context, mAlias);
        } catch (Exception e) {
            mHandler.ignore();
            return null;
        }
        // Reached only when both lookups returned without throwing.
        mHandler.proceed(key, chain);
        return null;
    }
}
