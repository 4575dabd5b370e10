package wt.servlet;

/**
 * State of the servlet request that the current thread is serving.
 */
public class BaseServletState {

    private static final ThreadLocal<RequestId> SERVLET_REQUEST_ID = new ThreadLocal<RequestId>();

    protected BaseServletState() {
    }

    /** The identifier of the request the current thread serves, or null. */
    public static RequestId getServletRequestId() {
        // Null when no request id was set on this thread.
        return SERVLET_REQUEST_ID.get();
    }

    /** Sets (or, with null, clears) the identifier of the request the current thread serves. */
    public static void setServletRequestId(RequestId requestId) {
        if (requestId == null) {
            // remove, rather than set(null), drops the thread's entry altogether.
            SERVLET_REQUEST_ID.remove();
        } else {
            SERVLET_REQUEST_ID.set(requestId);
        }
    }
}
