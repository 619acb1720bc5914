// Stand-in for Google Play services' Task: already complete, with a result or an exception, and
// each listener runs as it is added.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        // Still returns the result on failure, where the library throws RuntimeExecutionException.
        return result;
    }

    public <X extends Throwable> T getResult(Class<X> type) throws X {
        // An exception of another type gives ClassCastException here, not the library's
        // RuntimeExecutionException.
        if (exception != null) throw type.cast(exception);
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }
}
