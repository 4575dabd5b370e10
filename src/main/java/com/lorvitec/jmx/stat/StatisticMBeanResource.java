/*
 * Supplies default text for a statistic MBean's metadata as a ListResourceBundle: descriptions of
 * the bean, its attributes and its operations, plus display names for operation parameters. The
 * _en, _en_GB and _en_US bundles in this package hold no pairs, so lookups for those locales fall
 * back through the parent chain to this table.
 */
package com.lorvitec.jmx.stat;

import java.util.ListResourceBundle;

/**
 * Keys are built from member signatures. An attribute key is the getter name plus __descr, as in
 * getCount__descr. An operation key is the method name, then each parameter type with dots written
 * as underscores, each after a double underscore. It ends in __descr, or in __param_N__name or
 * __param_N__descr for parameter N counted from 0.
 */
public class StatisticMBeanResource extends ListResourceBundle {
	
	/**
	 * Reused by both emailXML overloads, so parameter 0 (and parameter 1, through SUBJECT) carries
	 * the same name in each form; XSLT_URL names only parameter 2 of the three-argument form.
	 */
	private static final String ADDRESSES_OR_EMAIL_LIST = "addressesOrEmailList";
	private static final String SUBJECT = "subject";
	private static final String XSLT_URL = "xsltURL";
	
	static final Object[][] contents = {
/* mbeandescr */ { "StatisticMBean__descr", "A statistic or set of statistics that keeps track of number of invocations and information about time spent." },
/* opdescr */ { "emailXML__java_lang_String__java_lang_String__descr", "E-mail XML version of statistics." },
/* opdescr */ { "emailXML__java_lang_String__java_lang_String__java_lang_String__descr", "E-mail XML version of statistics with a reference to an XSLT." },
/* oparamdescr */ { "emailXML__java_lang_String__java_lang_String__java_lang_String__param_0__descr", "Comma-delimited list of e-mail addresses or name of e-mail list to send e-mail to" },
/* oparamname */ { "emailXML__java_lang_String__java_lang_String__java_lang_String__param_0__name", ADDRESSES_OR_EMAIL_LIST },
/* oparamdescr */ { "emailXML__java_lang_String__java_lang_String__java_lang_String__param_1__descr", "Subject to give e-mail" },
/* oparamname */ { "emailXML__java_lang_String__java_lang_String__java_lang_String__param_1__name", SUBJECT },
/* oparamdescr */ { "emailXML__java_lang_String__java_lang_String__java_lang_String__param_2__descr", "The URL of an XSLT to apply." },
/* oparamname */ { "emailXML__java_lang_String__java_lang_String__java_lang_String__param_2__name", XSLT_URL },
/* oparamdescr */ { "emailXML__java_lang_String__java_lang_String__param_0__descr", "Comma-delimited list of e-mail addresses or name of e-mail list to send e-mail to" },
/* oparamname */ { "emailXML__java_lang_String__java_lang_String__param_0__name", ADDRESSES_OR_EMAIL_LIST },
/* oparamdescr */ { "emailXML__java_lang_String__java_lang_String__param_1__descr", "Subject to give e-mail" },
/* oparamname */ { "emailXML__java_lang_String__java_lang_String__param_1__name", SUBJECT },
/* attrdescr */ { "getAverage__descr", "Average of all invocations (milliseconds)." },
/* attrdescr */ { "getCount__descr", "The number of invocations." },
/* attrdescr */ { "getLongest__descr", "Longest invocation (milliseconds)." },
/* attrdescr */ { "getName__descr", "The statistic name." },
/* attrdescr */ { "getShortest__descr", "Shortest invocation (milliseconds)." },
/* attrdescr */ { "getTotal__descr", "Total time spent (milliseconds)." },
/* opdescr */ { "reset__descr", "Reset this statistic object." }
	};

	/**
	 * Returns the static table itself. ListResourceBundle reads it to build its lookup map, and a
	 * key found in no bundle of the chain makes getString throw MissingResourceException.
	 */
	public Object[][] getContents() {
		return contents;
	}

}
