package wt.jmx.core.mbeans;

/**
 * Management interface of a {@link FileViewer}.
 */
public interface FileViewerMBean {

    String getPath();

    long getLength();

    /**
     * Milliseconds since the epoch, 0 when the file doesn't exist.
     */
    long getLastModified();

    /**
     * Returns the last lines of the file (at most the given number).
     */
    String[] tail(int lines) throws java.io.IOException;
}
