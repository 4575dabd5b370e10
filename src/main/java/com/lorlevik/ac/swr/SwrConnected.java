/*
 * Base class for objects bound to a repository, returning the connected server under its
 * repository type.
 */
package com.lorlevik.ac.swr;

import com.lorlevik.ac.net.ACServerConnected;

public abstract class SwrConnected<REPOSITORY extends SwrRepository<REPOSITORY>> extends ACServerConnected<REPOSITORY> {

    public SwrConnected(REPOSITORY repository) {
        super(repository);
    }

    public REPOSITORY getRepository() {
        return getServer();
    }

}
