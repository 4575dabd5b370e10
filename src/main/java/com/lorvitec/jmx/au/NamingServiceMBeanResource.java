/*
 * Default descriptions for the naming-service management bean's directory provider, search base
 * and service-cache lifetime, keyed by method name plus parameter types as in the other MBean
 * bundles.
 */
package com.lorvitec.jmx.au;

import java.util.ListResourceBundle;

public class NamingServiceMBeanResource extends ListResourceBundle
{
	/**
	 * The cache lifetime setter takes its int in minutes, and its only parameter is labelled
	 * minutes.
	 */
	static final Object[][] contents = {
			{"NamingServiceMBean__descr", "Provides operations specific to an Info*Engine NamingService instance."},
			{"getDirectoryProvider__descr", "The directory provider."}, 
			{"getSearchBase__descr", "The subtree under which services are being searched for."}, 
			{"getServiceCacheTimeToLive__descr", "The number of minutes service cache entries will live."}, 
			{"setServiceCacheTimeToLive__int__descr", "Sets how long cached service entries should live."}, 
			{"setServiceCacheTimeToLive__int__param_0__descr", "The number of minutes to cache service entries."}, 
			{"setServiceCacheTimeToLive__int__param_0__name", "minutes"} };

	public Object[][] getContents() {
		return contents;
	}
}
