/*
 * Base resource bundle supplying English descriptions for the context MBean's attributes and
 * operations. Each key is a member name plus "__descr"; for emailStackTrace the key also spells
 * the parameter types, and "param_N" entries give each parameter's name and description.
 */
package com.lorvitec.util;

import java.util.ListResourceBundle;

public class IeContextMBeanResource extends ListResourceBundle {
    /**
     * Keys spell the member names of IeContext.MBean, so renaming a member there needs the
     * matching key renamed here too.
     */
    static final Object[][] contents = new Object[][] {
		{"dumpStackTrace__descr", "Returns detailed information on the thread running this context (only functions until context is completed)"},
		{"emailStackTrace__java_lang_String__java_lang_String__descr", "E-mails detailed information on the thread running this context (only functions until context is completed)"},
		{"emailStackTrace__java_lang_String__java_lang_String__param_0__descr", "Comma-delimited list of e-mail addresses or name of e-mail list to send e-mail to"},
		{"emailStackTrace__java_lang_String__java_lang_String__param_0__name" , "addressesOrEmailList"},
		{"emailStackTrace__java_lang_String__java_lang_String__param_1__descr", "Subject to give e-mail"},
		{"emailStackTrace__java_lang_String__java_lang_String__param_1__name" , "subject"},
		{"getAction__descr", "What was invoked (task, webject, SOAP Action)."},
		{"getArgNames__descr", "Argument names associated with the request."},
		{"getArgTypes__descr", "Argument types associated with the request."},
		{"getArgs__descr", "Argument values associated with the request."},
		{"getClient__descr", "Client IP address."},
		{"getElapsedExecutionSeconds__descr", "Time spent (in seconds) invoking the request."},
		{"getElapsedJNDISeconds__descr", "Total time spent (in seconds) to process JNDI calls."},
		{"getElapsedMarshalSeconds__descr", "Time spent (in seconds) writing the response."},
		{"getElapsedTotalCpuSeconds__descr", "Overall CPU time spent."},
		{"getElapsedTotalSeconds__descr", "Total time spent (in seconds) to process the request."},
		{"getElapsedTotalUserSeconds__descr", "User CPU time spent."},
		{"getElapsedUnmarshalSeconds__descr", "Time spent (in seconds) reading the request."},
		{"getExceptionMessage__descr", "The resulting exception message."},
		{"getExceptionStackTrace__descr", "Exception stack trace if an error occurred."},
		{"getExecutionPhase__descr", "Current phase of execution."},
		{"getId__descr", "Context id."},
		{"getJNDICalls__descr", "Number of JNDI calls invoked."},
		{"getPercentageOfElapsedTimeInJNDI__descr", "Percentage of total time spent processing JNDI calls."},
		{"getPercentageOfTotalCpuTime__descr", "CPU time as a percent of overall during request timeframe."},
		{"getResultClass__descr", "The result class."},
		{"getServletRequestId__descr", "The servlet request identifier."},
		{"getStartTime__descr", "Request start timestamp."},
		{"getThreadId__descr", "Thread id."},
		{"getThreadName__descr", "Thread name."},
		{"getUserName__descr", "Authenticated username."},
		{"isCompleted__descr", "Boolean signifying request completion."},
		{"isError__descr", "Indicates whether the request resulted in an error."},
		{"isSoapRequest__descr", "Indicates whether the request originated at a SOAP endpoint."}
    };

	/**
	 * Returns the shared static array itself, which ListResourceBundle reads to build its key
	 * lookup.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
