/*
 * Binds a LifecycleService of the given class through the base connection and exposes the bound
 * instance through getService. When the system connects, the service is read from a LocalBinder.
 * The base class's bind listener is wired to onServiceBound, which calls the optional
 * OnServiceBoundListener, and to onServiceUnBound, an empty hook for subclasses. At construction
 * the connection also records the name of the class that created it by walking the stack.
 */
package com.melbetix.storyouspay.services;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleService;

import com.melbetix.storyouspay.exceptions.MelbetixRuntimeException;
import com.melbetix.storyouspay.services.serviceConnections.BaseServiceConnection;

/**
 * @param <T> Type of service which we are binding. Service must extend {@link LifecycleService}.
 */
public class LocalServiceConnection<T extends LifecycleService> extends BaseServiceConnection<T> {

	private T mService = null;
	private OnServiceBoundListener mServiceBoundListener;
	/**
	 * Simple name of the first class on the construction stack outside this class and
	 * BaseServiceConnection, or null if there is none.
	 */
	String mCallingClassName;
	private Class mTypeParameterClass; // service class passed to bind

	public interface OnServiceBoundListener {
		void onServiceBound();
	}

	LocalServiceConnection(Context context, Class<T> clazz) {
		this(context, clazz, null);
	}

	LocalServiceConnection(Context context, Class<T> clazz, OnServiceBoundListener listener) {
		super(context);
		mTypeParameterClass = clazz;
		mServiceBoundListener = listener;
		// This must run inside the constructor, because only then is the creating class's frame on
		// the stack.
		mCallingClassName = getCallingClassName();
		setOnBindListener(new BindListener() {
			@Override
			public void OnBound() {
				LocalServiceConnection.this.onServiceBound();
			}

			@Override
			public void OnUnbound() {
				LocalServiceConnection.this.onServiceUnBound();
			}
		});
	}

	public T getService() {
		return mService;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		try {
			// mService is set before the base class is notified, so code the base class runs from
			// here can already use getService.
			mService = (T)((LocalBinder) service).getService();
		} catch (ClassCastException e) {
			throw new MelbetixRuntimeException(((LocalBinder)service).getService().toString() + " is not in required class " + mClazz, e);
		}
		super.onServiceConnected(className, service);
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// The base class is notified first, while getService still returns the service; the
		// reference is cleared only afterwards.
		super.onServiceDisconnected(className);
		mService = null;
	}
	
	public void bind() {
		//noinspection unchecked
		bind(mContext, mTypeParameterClass);
	}

	public void bind(@NonNull Context context) {
		super.bind(context, mTypeParameterClass);
	}

	@Override
	public void unbind() {
		unbind(mContext);
	}

	@Override
	public void unbind(@NonNull Context context) {
		unBindListener();
		super.unbind(context);
	}

	protected void onServiceBound() {
		if (mServiceBoundListener != null)
			mServiceBoundListener.onServiceBound();
	}

	private String getCallingClassName(){
		// Stack frames come innermost first. The first frame outside this class and
		// BaseServiceConnection is therefore the code that created the connection, or a subclass
		// constructor. The prefix test also skips nested classes such as LocalServiceConnection$1.
		StackTraceElement[] st = new Throwable().getStackTrace();
		if (st != null) {
			for (StackTraceElement elm : st) {
				String elmClassName = elm.getClassName();
				if (!elmClassName.startsWith(LocalServiceConnection.class.getName()) && !elmClassName.startsWith(BaseServiceConnection.class.getName())){
					return getSimpleClassName(elmClassName);
				}
			}
		}
		return null;
	}

	/**
	 * Returns simple class name (after last "." shortened). Used to obtain simple class name as {@link Class#getSimpleName()} but even from fully specified class name as string.
	 * @param className Class name as string
	 * @return Simple class name as string
	 */
	private String getSimpleClassName(@NonNull String className){
		// Keeps the part after the last dot: "a.b.Foo" becomes "Foo" and "a.b.Foo$1" becomes
		// "Foo$1". A name with no dot does not match and comes back unchanged.
		return className.replaceFirst("^.+\\.([^\\.]+)$", "$1");
	}
	
	/**
	 * Empty hook for subclasses, reached through the bind listener's OnUnbound.
	 */
	protected void onServiceUnBound() {
	}
}
