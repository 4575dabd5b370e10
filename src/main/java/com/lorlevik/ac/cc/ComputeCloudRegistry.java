/*
 * Registry of connection factories keyed to compute clouds, specialised only by its type
 * parameters.
 */
package com.lorlevik.ac.cc;

import com.lorlevik.ac.net.ACServerConnectionFactoryRegistry;

public class ComputeCloudRegistry extends ACServerConnectionFactoryRegistry<ComputeCloud<?>, ComputeException> {
}
