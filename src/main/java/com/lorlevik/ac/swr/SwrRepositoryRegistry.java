/*
 * Registry of connection factories typed to SWR repositories and SwrException.
 */
package com.lorlevik.ac.swr;

import com.lorlevik.ac.net.ACServerConnectionFactoryRegistry;

public class SwrRepositoryRegistry
		extends
		ACServerConnectionFactoryRegistry<SwrRepository<?>, SwrException> {}
