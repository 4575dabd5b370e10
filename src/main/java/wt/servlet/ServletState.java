package wt.servlet;

/**
 * State of the servlet request that the current thread is serving, as seen by the web application.
 */
public class ServletState extends BaseServletState {

    /**
     * Protected: only subclasses are constructed. The state itself is reached through the
     * inherited static methods.
     */
    protected ServletState() {
    }
}
