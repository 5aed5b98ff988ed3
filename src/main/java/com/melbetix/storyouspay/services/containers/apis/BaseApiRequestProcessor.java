/*
 * Runs one request through chunk creation, validation, optional printing and then chunk sending,
 * with subclasses supplying each of those three steps. createApiRequest stores the request's view
 * handler in a shared field that notifyViewOnSuccess and notifyViewOnFail later use. It builds the
 * chunks and rejects an invalid set before anything is printed. If sendPrints reports that prints
 * are under way, the chunks are sent only from the listener's all-finished callback, and a
 * cancelled print run fails the view instead. Otherwise the chunks are sent at once.
 */
package com.melbetix.storyouspay.services.containers.apis;

import com.melbetix.storyouspay.api.GsonExtensionsKt;
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager;
import com.melbetix.storyouspay.model.paymentSession.ChunkFactory;
import com.melbetix.storyouspay.print.MultiTaskListener;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.BaseRequest;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.List;

import kotlin.Unit;

import timber.log.Timber;

public abstract class BaseApiRequestProcessor implements ApiRequestProcessor {

    protected ViewResponseHandler<?, ?> mViewResponseHandler;

    /**
     * On an invalid chunk the validator's callback logs an analytics event carrying that chunk
     * serialized to JSON; both lambdas return Unit.INSTANCE because they implement Kotlin function
     * types.
     */
    private final ChunksSyncValidator chunksSyncValidator = new ChunksSyncValidator(chunk -> {
        FirebaseAnalyticsManager.logEvent("ChunksSyncValidator: Want to synchronize invalid chunk.", bundle -> {
            bundle.putString("invalidChunk", GsonExtensionsKt.toJson(chunk));
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    });

    /**
     * This catch the request and send it to the right place
     */
    @Override
    public void createApiRequest(final BaseRequest request, final ServerRequestCreator requestCreator) {
        // Each call overwrites this field, so the notify helpers always reach the handler of the
        // most recent request.
        mViewResponseHandler = request.getViewResponseHandler();
        final List<ChunkFactory.Chunk> chunks = createChunks(request);
        // An invalid chunk set fails the view with a null response and returns before any print or
        // server call is made.
        if (chunksSyncValidator.isNotValid(chunks)) {
            notifyViewOnFail(null);
            MelbetixLog.get().debug("No chunks to send.");
            return;
        }

        // send prints
        if (sendPrints(request, new MultiTaskListener() {
            @Override
            protected void onAllPrintsFinished() {
                Timber.i("Send ps/update after all prints finished. %s", this);
                // When the print run was cancelled, the chunks are never sent and the view gets a
                // null failure.
                if (isCancelled) {
                    // This handler is read from the request rather than the field, so the failure
                    // reaches this request's handler even if a later call has replaced the field.
                    final ViewResponseHandler<?, ?> handler = request.getViewResponseHandler();
                    if (handler != null) {
                        handler.notifyFailResponse(null);
                    }
                } else {
                    sendChunks(requestCreator, chunks, request.getViewResponseHandler());
                }
            }
        })) return;

        Timber.i("Send ps/update without prints");
        sendChunks(requestCreator, chunks, request.getViewResponseHandler());
    }

    protected void notifyViewOnSuccess(Object response) {
        if (mViewResponseHandler != null) {
            mViewResponseHandler.notifySuccessResponse(response);
        }
    }

    protected void notifyViewOnFail(Object response) {
        if (mViewResponseHandler != null) {
            mViewResponseHandler.notifyFailResponse(response);
        }
    }

    /**
     * Called once per request, before validation, to produce the chunks that are checked and later
     * sent.
     */
    protected abstract List<ChunkFactory.Chunk> createChunks(BaseRequest request);

    /**
     * @param request request for printing
     * @return false if no prints to be send (ended with success), true if server request is going to be created
     */
    protected abstract boolean sendPrints(BaseRequest request, MultiTaskListener taskListener);

    /**
     * Receives the already validated chunks together with the handler taken from the request.
     */
    protected abstract void sendChunks(ServerRequestCreator requestCreator, List<ChunkFactory.Chunk> chunks, ViewResponseHandler<?, ?> viewResponseHandler);
}
