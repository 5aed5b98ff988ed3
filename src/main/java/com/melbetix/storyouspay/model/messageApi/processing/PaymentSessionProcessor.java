/*
 * Synchronizes payment sessions for queued "paymentSession" tasks, handled as one batch. When the
 * "useSessionsFromDB" flag is on, the sessions repository does the whole update. Otherwise the
 * local version map is compared by the payment container, and the codes it reports as changed are
 * fetched from the server through a chunked handler. Each session object in a server response is
 * forwarded to the payment container as an update. Success or failure is always reported for the
 * whole task set through the base class, which then moves on to the next queued task.
 */
package com.melbetix.storyouspay.model.messageApi.processing;

import com.melbetix.storyouspay.connectivity.Http2Service;
import com.melbetix.storyouspay.connectivity.ServerRequest;
import com.melbetix.storyouspay.exceptions.MelbetixJSONException;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.model.messageApi.MessageApiTask;
import com.melbetix.storyouspay.paymentSessions.SessionsRepository;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.MessageContainer;
import com.melbetix.storyouspay.services.containers.PaymentContainer;
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.Utils;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Handles "paymentSession" tasks
 */
public class PaymentSessionProcessor extends BaseProcessor {

	public static final String TYPE = "paymentSession";
	public static final String TAG_VERSIONS = "versions";
	public static final String TAG_SESSION = "session";
	/**
	 * Passed to makeChunks as the chunk size, so the changed session codes are split across
	 * several server requests.
	 */
	private static final int CHUNK_SIZE = 100;      // max sessions per request

	private final SessionsRepository sessionsRepo;

	public PaymentSessionProcessor(RequestProvider requestProvider) {
		super(requestProvider);
		sessionsRepo = ContextExtensionsKt.getRepProvider(requestProvider.getContext()).getSessions();
	}

	@Override
	public void processTask(final MessageApiTask task) {
		// Every other queued task joins this one, so a single sync serves them all. Unconfirmable
		// tasks are dropped from the queue here.
		final Set<MessageApiTask> tasks = processAllCurrentlyQueuedTasks(task);
		logProcessingStart(tasks);

		if (FeatureFlagging.INSTANCE.isEnabled("useSessionsFromDB")) {
			// Both callbacks report the whole batch, and the base handlers then schedule the next
			// task.
			sessionsRepo.updateSessionsAsync(getContext(), () -> {
				handleResponseSuccess(tasks);
				return Unit.INSTANCE;
			}, error -> {
				handleResponseFailure(tasks);
				Timber.e(error, "Payment session sync failed.");
				return Unit.INSTANCE;
			});
		} else {
			sessionsRepo.loadSessionVersions(getContext(), versionMap -> {
				if (versionMap != null) {
					psVersionsDiffers(tasks, versionMap);
				} else {
					Timber.e("Version map is null");
					handleResponseFailure(tasks);
				}
				return Unit.INSTANCE;
			}, error -> {
				// the tag routes the error to the correct response handler
				new ApiResponseHandler(this, tasks, TAG_VERSIONS, isSync()).onFailResponse(error instanceof IOException);
				return Unit.INSTANCE;
			});
		}
	}

	@Override
	protected void receiveApiResponse(ApiResponseHandler responseHandler, JSONObject response, String tag) {
		// Only session responses are handled here; any other tag, including TAG_VERSIONS, is
		// ignored by this override.
		if (TAG_SESSION.equals(tag)) receiveSessionResponse(responseHandler, response);
	}

	private void psVersionsDiffers(final Set<MessageApiTask> tasks, Map<String, Integer> psVersionMap) {

		// The container compares the versions, removes sessions absent from the map and returns
		// the codes needing a refresh. An empty array means everything is current, so the batch
		// succeeds without a network call.
		DataRequest request = new DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.COMPARE_SESSION_VERSIONS_AND_REMOVE_MISSING);
		request.setParam("paymentSessionVersionMap", psVersionMap);
		request.setViewResponseHandler(new ViewModelResponseHandler<String[], Void>() {
			@Override
			protected void onSuccessResponse(String[] sessionsToUpdate) {
				if (sessionsToUpdate.length > 0) {
					requestPaymentSessions(tasks, sessionsToUpdate);
				} else {
					handleResponseSuccess(tasks);
				}
			}

			@Override
			protected void onFailResponse(Void response) {
				handleResponseFailure(tasks);
			}
		});
		getRequestProvider().sendServiceRequest(request);
	}

	private void requestPaymentSessions(final Set<MessageApiTask> tasks, final String[] sessionsToUpdate) {
		// The URL keeps its %s placeholder for the codes. A null URL fails the whole batch.
		getRequestProvider().createRequestURL("/api/payment-sessions?psCodes=%s", url -> {
			if (url == null) {
				handleResponseFailure(tasks);
				return;
			}

			new ChunkedApiResponseHandler(this, tasks, TAG_SESSION, isSync()).makeChunks(CHUNK_SIZE, sessionsToUpdate, (handler, sessionCodesChunk) -> requestPaymentSessionBatch(handler, url, sessionCodesChunk));
		});
	}

	private Unit requestPaymentSessionBatch(ApiResponseHandler handler, String url, String[] sessionsToUpdate) {
		// The codes are comma-joined into the placeholder, e.g. codes A and B give psCodes=A,B.
		String urlWithParams = String.format(url, Utils.implode(",", sessionsToUpdate));

		ConnectionRequest request = new ConnectionRequest(Http2Service.ToDo.API_GET_REQUEST_OAUTH2);
		request.setParam("requestUrl", urlWithParams);
		request.setViewResponseHandler(handler);
		request.setPreparedResponse(new DataResponse(DataService.Container.MESSAGE, MessageContainer.ToDo.HTTP_REQUEST_SERVER_RESPONSE));
		getRequestProvider().sendServiceRequest(request);

		return null;
	}

	private void receiveSessionResponse(ApiResponseHandler responseHandler, JSONObject response) {
		Iterator<String> iterator = response.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			JSONObject responseContent = response.optJSONObject(key);
			// A single non-object value fails every task and stops the loop, even if earlier
			// sessions were already forwarded.
			if (responseContent == null) {
				handleResponseFailure(responseHandler.getTasks());
				return;
			}
			try {
				ServerRequest serverRequest = new ServerRequest(responseContent.toString());
				DataRequest request = new DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.SERVER_PS_UPDATE);
				request.setParam("serverRequest", serverRequest);
				getRequestProvider().sendServiceRequest(request);
			} catch (MelbetixJSONException e) {
				MelbetixLog.get().error("Error in JSON", e);
			}
		}
		// we know all tasks succeeded if there was only one response, or all chunks succeeded
		if (!(responseHandler instanceof ChunkedApiResponseHandler) || ((ChunkedApiResponseHandler) responseHandler).allChunksSucceeded()) {
			handleResponseSuccess(responseHandler.getTasks());
		}
	}
}
