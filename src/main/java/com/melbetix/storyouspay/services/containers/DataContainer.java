/*
 * Routes requests and responses through a shared DataService and keeps a registry of UI listeners
 * keyed by each listener's runtime class. Subclasses choose which listeners to accept by
 * overriding willUseListener. They also override receiveRequest and receiveResponse, which
 * otherwise log a warning and return false. Registering, removing and snapshotting listeners all
 * synchronize on the container instance. Alerts go only to the listener stored under
 * NavigationFragment's class. Request URLs are built from the device config's endpoints, and
 * ListenerNotifier posts a callback on the main thread for each listener that reports isAdded.
 */
package com.melbetix.storyouspay.services.containers;

import android.content.Context;
import android.content.DialogInterface;

import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.fragments.NavigationFragment;
import com.melbetix.storyouspay.model.Endpoint;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.IRepositoryProvider;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.BaseRequest;
import com.melbetix.storyouspay.services.messages.BaseResponse;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;
import com.melbetix.storyouspay.utils.SimpleTask;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DataContainer {
    public static final String PARAM_REQUEST_ID = "requestId";
    /**
     * Keyed by the listener's concrete class, so a second instance of the same class replaces the
     * first, and a subclass instance is stored under its own class rather than a supertype.
     */
    private volatile Map<Class<?>, DataListener> mListeners;
    protected final String TAG = this.getClass().getSimpleName();
    protected final DataService mDataService;

    private final IRepositoryProvider mRepositoryProvider;
    private Context mContext;

    public DataContainer(Context context, DataService dataService, IRepositoryProvider repositories) {
        mContext = context;
        mDataService = dataService;
        mListeners = new HashMap<Class<?>, DataListener>();
        mRepositoryProvider = repositories;
    }

    protected IRepositoryProvider getRepos() {
        return mRepositoryProvider;
    }

    protected Context getContext() {
        return mContext;
    }

    protected DataService getDataService() {
        return mDataService;
    }

    protected boolean sendRequest(BaseRequest request) {
        return mDataService.sendRequest(request);
    }

    protected boolean sendResponse(BaseResponse response) {
        return mDataService.receiveResponse(response);
    }

    /**
     * Returns true only when willUseListener accepts the listener; with the base implementation
     * nothing is ever registered.
     */
    public boolean registerListener(DataListener listener) {
        boolean result = false;

        synchronized (this) {
            if (willUseListener(listener)) {
                mListeners.put(listener.getClass(), listener);
                result = true;
            }
        }

        return result;
    }

    public void unregisterListener(DataListener listener) {
        synchronized (this) {
            // Removes whatever is stored under this listener's class, even if that entry is a
            // different instance of the same class.
            mListeners.remove(listener.getClass());
        }
    }

    protected final Collection<DataListener> getListeners() {
        // Returns the map's values view without locking; getListeners(Class) copies it under the
        // lock before filtering.
        return mListeners.values();
    }

    protected List<DataListener> getListeners(Class<? extends DataListener> listenerClass) {
        List<DataListener> result = new ArrayList<DataListener>();

        ArrayList<DataListener> listeners;

        synchronized (this) {
            // The copy is taken under the same lock as register and unregister, so the filter loop
            // below runs over a stable snapshot.
            listeners = new ArrayList<DataListener>(getListeners());
        }

        for (DataListener listener : listeners) {
            // isAssignableFrom also matches subclasses and implementers, so asking for
            // DataListener.class returns every registered listener.
            if (listenerClass.isAssignableFrom(listener.getClass())) {
                result.add(listener);
            }
        }

        return result;
    }

    public boolean receiveRequest(DataRequest request) {
        MelbetixLog.get().warn(TAG + ".receiveRequest Do not handle request: {}", request);
        return false;
    }

    public boolean receiveResponse(DataResponse response) {
        MelbetixLog.get().warn(TAG + ".receiveResponse Do not handle response: {}", response);
        return false;
    }

    protected void showAlert(String title, String message) {
        // Only a listener registered under exactly NavigationFragment.class gets the alert, with
        // zero button texts and null click listeners; if none is registered the alert is dropped.
        DataListener listener = mListeners.get(NavigationFragment.class);
        if (listener != null) {
            listener.showAlert(title, message, 0, null, 0, null, 0, null);
        }
    }

    protected void showAlert(String title, String message, int textPositive, DialogInterface.OnClickListener listenerPositive, int textNeutral, DialogInterface.OnClickListener listenerNeutral, int textNegative, DialogInterface.OnClickListener listenerNegative) {
        DataListener listener = mListeners.get(NavigationFragment.class);
        if (listener != null) {
            listener.showAlert(title, message, textPositive, listenerPositive, textNeutral, listenerNeutral, textNegative, listenerNegative);
        }
    }

    public void initialize() {
    }

    public void onDestroy() {
    }

    protected boolean willUseListener(DataListener listener) {
        // Rejects every listener by default, so subclasses must override this to receive any
        // listeners.
        return false;
    }

    protected String createRequestURL(String subPath, boolean useChainEndpoints) {
        return createRequestURL(true, subPath, useChainEndpoints);
    }

    protected String createRequestURL(boolean useSSL, String subPath, boolean useChainEndpoints) {
        // The relay-or-default lookup needs the context. A null endpoint makes the method return
        // null, so callers have to handle a null URL.
        Endpoint endpoint = useChainEndpoints ?
                getRepos().getDeviceConfig().getRelayOrDefaultEndpoint(getContext()) :
                getRepos().getDeviceConfig().getDefaultEndpoint();
        return endpoint == null ? null : endpoint.getHttpAddress(useSSL, subPath);
    }

    protected String createLoginRequestURL(String subPath) {
        // The subPath is appended directly to the login endpoint, with no separator added.
        return ContextExtensionsKt.getSPCProvider(getContext()).getConnectionSettings().getLoginEndpoint() + subPath;
    }

    protected String getString(int stringId) {
        return getContext().getResources().getString(stringId);
    }

    public static interface DataListener {

        void showAlert(String title, String message, int buttonText, DialogInterface.OnClickListener okListener, int neutralText, DialogInterface.OnClickListener neutralListener, int cancelText, DialogInterface.OnClickListener cancelListener);

        void showAlert(ViewResponseHandler.AlertDataContainer alertData);

        boolean isAdded();

        boolean isVisible();
    }

    public static abstract class ListenerNotifier {

        public ListenerNotifier() {
        }

        public ListenerNotifier(Collection<DataListener> listeners) {
            // Passing listeners here starts notification from inside the constructor.
            iterateListeners(listeners);
        }

        public abstract void notifyListener(DataListener listener);

        protected void iterateListeners(Collection<DataListener> listeners) {
            // Iterates over a copy so the caller's collection may change during the loop.
            // Listeners whose isAdded is false at this moment are skipped, and notifyListener is
            // posted to the main thread through SimpleTask.
            for (DataListener listener : new ArrayList<>(listeners)) {
                if (listener.isAdded()) {
                    SimpleTask.Companion.postOnMain(() -> notifyListener(listener));
                }
            }
        }
    }
}
