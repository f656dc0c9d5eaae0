package app.sdk.callback;

/** Base callback contract shared by the callback types carried over differing success payloads.
 */
public interface FailureCallback {
    /**
     * Failure callback.
     *
     * @param errCode The error code.
     * @param e		  The exception.
     */
    void onFailure(int errCode, Exception e);
}
