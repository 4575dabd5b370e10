/*
 * Default descriptions for a TCP endpoint's management bean: its port and service name, thread
 * limits and counts, request totals, response-time statistics and the processor class names. Keys
 * follow the method-name, parameter-type and suffix pattern used by the sibling bundles, and the
 * locale subclasses add nothing.
 */
package com.lorvitec.jmx.au;

import java.util.ListResourceBundle;

public class SocketAccessMBeanResource extends ListResourceBundle 
{
	/**
	 * Only setMaxThreadCount takes an argument, so it alone has __int__ in its keys, plus a
	 * param_0 name, count, and a param_0 description.
	 */
	static final Object[][] contents = {
			{"SocketAccessMBean__descr", "Exposes information and operation for an Info*Engine TCP endpoint."},
			{"getActiveThreads__descr", "The number of currently active threads."}, 
			{"getAverageResponseTime__descr", "The average time spent processing requests."}, 
			{"getHandledRequests__descr", "How many requests has this service processed since startup."}, 
			{"getLongestResponseTime__descr", "The longest time spent processing a request."}, 
			{"getMaxThreadCount__descr", "The maximum number of threads allowed to be running."}, 
			{"getPort__descr", "The TCP port this service is bound to."}, 
			{"getServiceName__descr", "The service name."}, 
			{"getShortestResponseTime__descr", "The shortest time spent processing a request."}, 
			{"getTaskProcessorClass__descr", "The java class name of the task processor (if this service is a task processor)."}, 
			{"getTotalResponseTime__descr", "The total time spent processing requests."}, 
			{"getWebjectProcessorClass__descr", "The java class name of the webject processor (if this service is a webject proecessor)."}, 
			{"setMaxThreadCount__int__descr", "Sets the maximum number of threads allowed to be running."}, 
			{"setMaxThreadCount__int__param_0__descr", "The new maximum thread count."}, 
			{"setMaxThreadCount__int__param_0__name", "count"} };

	public Object[][] getContents() {
		return contents;
	}
}
