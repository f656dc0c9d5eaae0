package app.sdk.callback;

/** Local result callback that extends the shared failure callback with a typed success value.
 *
 * @param <T> the success value type, e.g. a response bean.
 */
public interface ResultCallback<T> extends FailureCallback {
    /**
     * Success callback.
     *
     * @param response The server response bean.
     */
    void onSuccess(T response);
}
