package com.melbetix.storyouspay.services.messages;

import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.HashMap;

public abstract class BaseMessage implements Cloneable {

    public enum TargetService {
        DATA_SERVICE,
        PRINT_SERVICE,
        CONNECTION_SERVICE
    }

    private final TargetService mTargetService;
    private final Enum<?> toDo;
    private HashMap<String, Object> mParams;

    BaseMessage(TargetService targetService, Enum<?> toDo) {
        mTargetService = targetService;
        this.toDo = toDo;
        this.mParams = new HashMap<>();
    }

    public Enum<?> getToDo() {
        return toDo;
    }

    public TargetService getTargetService() {
        return mTargetService;
    }

    @SuppressWarnings("unchecked")
    public <T> T optParam(String key, T defaultValue) {
        Object param = mParams.get(key);
        return (param != null) ? (T) param : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam(String key) {
        return (T) mParams.get(key);
    }

    public BaseMessage setParam(String key, Object value) {
        mParams.put(key, value);
        return this;
    }
    public boolean hasParam(String key) {
        return mParams.containsKey(key);
    }

    /**
     * Keys present in both maps take the other message's values; the values themselves are shared,
     * not copied.
     */
    public void copyParams(BaseMessage message) {
        this.mParams.putAll(message.mParams);
    }

    public void copyParam(BaseMessage message, String key) {
        if (message.hasParam(key)) {
            this.mParams.put(key, message.getParam(key));
        }
    }

    public abstract ViewResponseHandler getViewResponseHandler();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("targetService: ");
        sb.append(mTargetService);
        sb.append(", toDo: ");
        sb.append(toDo);
        sb.append(", parameters: ");
        // An OutOfMemoryError while rendering large parameters is caught, so toString still
        // returns text.
        try {
            sb.append(mParams);
        } catch (OutOfMemoryError e) {
            sb.append("Parameters are to big to send.");
            MelbetixLog.get().debug("BaseMessage.toString out of memory", e);
        }

        return sb.toString();
    }

    @Override
    public BaseMessage clone() throws CloneNotSupportedException {
        BaseMessage baseJob = (BaseMessage) super.clone();
        baseJob.mParams = (HashMap<String,Object>) mParams.clone();
        return baseJob;
    }
}
