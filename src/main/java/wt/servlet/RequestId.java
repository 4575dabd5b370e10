package wt.servlet;

import java.io.Serializable;

/**
 * Identifier of a servlet request, passed along (as the X-servlet-request-id header) to the
 * services the request calls, so their logs can be matched with it.
 */
public class RequestId implements Serializable {

    static final long serialVersionUID = 1L;

    private final String id;

    /**
     * The id must not be null: equals and hashCode dereference it.
     */
    public RequestId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        // Two ids are equal when their strings are equal, whatever the instances.
        return (o instanceof RequestId) && ((RequestId) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
