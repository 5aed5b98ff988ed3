/*
 * Wraps an Android service binding so callers can bind and unbind a service class and learn when
 * the connection is up or lost. bind issues one bindService with BIND_AUTO_CREATE, and a pending
 * flag blocks repeat binds until the framework calls onServiceConnected. The two framework
 * callbacks set the bound flag and notify an optional listener. unbind clears the bound flag
 * itself, because the framework does not call onServiceDisconnected for an explicit unbind.
 */
package com.melbetix.storyouspay.services.serviceConnections;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melbetix.storyouspay.utils.MelbetixLog;

/**
 * Helper class to bind a service and notify a listener about its connection state.
 */
public class BaseServiceConnection<T> implements ServiceConnection {

    protected BindListener mBindListener;
    /**
     * Set when bindService is issued and cleared only in onServiceConnected, so further bind calls
     * before the connection arrives do nothing.
     */
    private boolean isBinding = false;
    private boolean isUnBinding = false;
    protected boolean mServiceBound;
    protected Class<T> mClazz;
    protected final Context mContext;

    public BaseServiceConnection(Context context) {
        mContext = context;
    }

    public void bind(Class<T> clazz) {
        bind(mContext, clazz);
    }

    public void bind(Context context, Class<T> clazz) {
        if (!isBound() && !isBinding) {
            isBinding = true;
            mClazz = clazz;
            mContext.bindService(new Intent(context, mClazz), this, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbind() {
        unbind(mContext);
    }

    public void unbind(Context context) {
        if (isBound() && !isUnBinding) {
            // With a null context nothing is unbound and mServiceBound stays true.
            if (context != null) {
                isUnBinding = true;
                context.unbindService(this);
                // Reset here because unbindService does not lead to onServiceDisconnected, so no
                // callback would clear it.
                mServiceBound = false;
                isUnBinding = false;
            }
        }
    }

    public boolean isBound() {
        return mServiceBound;
    }

    public void setOnBindListener(BindListener bindListener) {
        mBindListener = bindListener;
    }

    public void unBindListener() {
        mBindListener = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // mServiceBound turns false again in onServiceDisconnected or when unbind is called.
        mServiceBound = true;
        isBinding = false;
        if (mBindListener != null) {
            mBindListener.OnBound();
            // The log reads mClazz, which bind stored before the connection could arrive.
            MelbetixLog.get().debug(mBindListener.getClass().getName() + ".onServiceConnected Service " + mClazz.getSimpleName() + " bounded:" + mServiceBound);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Reached when an established connection is lost rather than on unbind, so the listener's
        // OnUnbound reports a lost service.
        mServiceBound = false;
        isUnBinding = false;
        if (mBindListener != null) {
            mBindListener.OnUnbound();
            MelbetixLog.get().debug(mBindListener.getClass().getName() + ".onServiceDisconnected Service " + mClazz.getSimpleName() + " bounded:" + mServiceBound);
        }
    }

    public Class getServiceClass() {
        return mClazz;
    }

    public interface BindListener {
        void OnBound();

        void OnUnbound();
    }
}
