/*
 * One message from the API, holding an id, a type, a status, a last-activity time and a
 * confirmable flag. Status normally moves NEW, QUEUED, PROCESSING, DONE, CONFIRMED, but only the
 * steps into PROCESSING and CONFIRMED are guarded. Every status change stamps the current time,
 * which hasTimeouted compares against. Equality uses the id and type pair, so sets of tasks
 * collapse duplicates. Static helpers build the confirmation request body and parse the server's
 * message list.
 */
package com.melbetix.storyouspay.model.messageApi;

import com.melbetix.storyouspay.model.ApiJSONParser;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageApiTask extends ApiJSONParser {

	private static final String MESSAGE_ID = "messageId";
	private static final String TYPE = "type";

	private String mMessageId;
	private String mType;
	private MessageApiTaskStatus mStatus;
	private long mLastActivity;
	/**
	 * Defaults to true; only the type-only constructor clears it.
	 */
	private boolean isConfirmableTask = true;

	public MessageApiTask(final String messageId, final String type, final MessageApiTaskStatus status) {
		mMessageId = messageId;
		mType = type;
		setStatus(status);
	}

	/**
	 * The id and type are copied from the JSON by the inner coordinator, and the status starts
	 * NEW.
	 */
	public MessageApiTask(JSONObject data) {
		super(data);
		copyData(new MessageApiTaskParseCoordinator());
		setStatus(MessageApiTaskStatus.NEW);
	}

	public MessageApiTask(final String messageId, final String type) {
		this(messageId, type, MessageApiTaskStatus.NEW);
	}

	/**
	 * Task constructor with a random message id.
	 * This type of task is not confirmable.
	 * */
	public MessageApiTask(final String type) {
		// The id is a random double turned into a string. The task cannot be confirmed, so
		// MessageApi removes it instead of persisting it.
		this(Double.toString(Math.random()), type);
		setConfirmableTask(false);
	}

	public MessageApiTask(final String messageId, final String type, final MessageApiTaskStatus status, final long lastActivity) {
		this(messageId, type, status);
		// Assigned after this(...) because setStatus stamps the current time; this order keeps the
		// given timestamp.
		mLastActivity = lastActivity;
	}

	public String getMessageId() {
		return mMessageId;
	}

	public String getType() {
		return mType;
	}

	public MessageApiTaskStatus getStatus() {
		return mStatus;
	}

	public void markQueued() {
		setStatus(MessageApiTaskStatus.QUEUED);
	}

	public void markNew() {
		setStatus(MessageApiTaskStatus.NEW);
	}

	public void markProcessing() throws InvalidTaskStateException {
		// Only QUEUED may move to PROCESSING.
		if(!MessageApiTaskStatus.QUEUED.equals(getStatus())) {
			throw new InvalidTaskStateException(this, MessageApiTaskStatus.PROCESSING);
		}
		setStatus(MessageApiTaskStatus.PROCESSING);
	}

	/**
	 * Unguarded: any status, including CONFIRMED, can be set to DONE.
	 */
	public void markDone() throws InvalidTaskStateException {
		setStatus(MessageApiTaskStatus.DONE);
	}

	public void markConfirmed() throws InvalidTaskStateException {
		// Only DONE may move to CONFIRMED.
		if(!MessageApiTaskStatus.DONE.equals(getStatus())) {
			throw new InvalidTaskStateException(this, MessageApiTaskStatus.CONFIRMED);
		}
		setStatus(MessageApiTaskStatus.CONFIRMED);
	}

	private void setStatus(MessageApiTaskStatus status) {
		// Logs only real changes after the first assignment, but the timestamp below is refreshed
		// even when the status is unchanged.
		if(mStatus != null && mStatus != status) {
			MelbetixLog.get().info(String.format("Message API task %s-%s status changed from %s to %s", getType(), getMessageId(), mStatus, status));
		}
		mStatus = status;
		setLastActivityNow();
	}

	private void setLastActivityNow() {
		mLastActivity = TimestampUtilWrapper.getTime();
	}

	public long getLastActivity() {
		return mLastActivity;
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "%s-%s", mType, mMessageId);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		MessageApiTask that = (MessageApiTask) o;

		// A null id or type makes the task unequal to every other instance, even though hashCode
		// still accepts nulls.
		if (mMessageId == null || that.mMessageId == null) return false;
		if (mType == null || that.mType == null) return false;

		return mMessageId.equals(that.mMessageId) && mType.equals(that.mType);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new String[]{mMessageId, mType});
	}

	public boolean hasTimeouted(final long timeoutInMilis) {
		// Strictly later: with last activity 1000 and a timeout of 500, this is true only once the
		// time passes 1500.
		return (mLastActivity + timeoutInMilis) < TimestampUtilWrapper.getTime();
	}

	/**
	 * Since json body must contain array of messages, this method takes set
	 * of task messages and returns them as json body.
	 * @param tasks {@link Set} of the {@link MessageApiTask}
	 * @return {@link JSONObject}	{"processedMessages" : [{"type" : String, "messageId" : String}, ...]
	 */
	public static JSONObject serializeAsJsonBody(Set<MessageApiTask> tasks) {
		JSONObject body = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			// Entries follow the set's iteration order, which is not specified for a plain Set.
			for(MessageApiTask task : tasks) {
				JSONObject obj = new JSONObject();
				obj.put(TYPE, task.getType());
				obj.put(MESSAGE_ID, task.getMessageId());
				array.put(obj);
			}
			body.put("processedMessages", array);
		} catch (JSONException e) {
			MelbetixLog.get().error("Error creating JSON", e);
		}
		return body;
	}

	/**
	 * Mapping function from json server response to a {@link Set} of {@link MessageApiTask}
	 * @param data: the json data to parse tasks from: { 'messages' : [...] }
	 * @return set of tasks
	 */
	public static Set<MessageApiTask> deserializeServerJsonResponse(JSONObject data) {
		Set<MessageApiTask> tasks = new HashSet<>();
		JSONArray array = data.optJSONArray("messages");
		// A missing "messages" array gives an empty set. Elements that fail to parse are logged
		// and skipped, while the rest are kept.
		if(array == null) return tasks;
		final int len = array.length();
		for(int i = 0; i < len; i++) {
			try {
				tasks.add(new MessageApiTask(array.getJSONObject(i)));
			} catch (JSONException e) {
				MelbetixLog.get().error("Error deserializing JSON array: " + array.toString(), e);
			}
		}
		return tasks;
	}

	public boolean isConfirmableTask() {
		return isConfirmableTask;
	}

	public void setConfirmableTask(boolean confirmableTask) {
		isConfirmableTask = confirmableTask;
	}

	private class MessageApiTaskParseCoordinator implements ParseCoordinator {
		@Override
		public void copyData(ApiJSONParser jsonParser) {
			mMessageId = jsonParser.optString(null, MESSAGE_ID);
			mType = jsonParser.optString(null, TYPE);
		}
	}
}
