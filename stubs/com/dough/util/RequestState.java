// Replacement for the framework's request state: an observable pending, loaded or error outcome of a request.
package com.dough.util;

import com.dough.boule.BouleObject;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public class RequestState extends BouleObject {

    public interface CompleteListener {
        void onComplete(RequestState state);
    }

    private boolean loaded;
    @Getter private String errorMessage;
    @Getter private int errorStatus;
    private boolean error;
    private final List<CompleteListener> completeListeners = new ArrayList<>();

    public static RequestState error(String message) {
        RequestState state = new RequestState();
        state.setErrorMessage(message);
        return state;
    }

    public boolean isLoaded() { return loaded; }

    public boolean isError() { return error; }

    public void setLoaded() {
        loaded = true;
        error = false;
        complete();
    }

    public void setErrorMessage(String message) { setErrorMessage(message, 0); }

    public void setErrorMessage(String message, int status) {
        errorMessage = message;
        errorStatus = status;
        error = true;
        loaded = false;
        complete();
    }

    /**
     * Runs at once when the state is already complete, otherwise once on completion.
     */
    public void addCompleteListener(CompleteListener listener) {
        if (loaded || error) {
            listener.onComplete(this);
        } else {
            completeListeners.add(listener);
        }
    }

    public void resetRequestState() {
        loaded = false;
        error = false;
        errorMessage = null;
    }

    public void syncWithAnotherRequest(RequestState other) {
        other.addCompleteListener(state -> {
            if (state.isLoaded()) {
                setLoaded();
            } else {
                setErrorMessage(state.getErrorMessage(), state.getErrorStatus());
            }
        });
    }

    private void complete() {
        List<CompleteListener> listeners = new ArrayList<>(completeListeners);
        completeListeners.clear();
        listeners.forEach(listener -> listener.onComplete(this));
    }
}
