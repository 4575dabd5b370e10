/*
 * Supplies English descriptive text for the attributes, operations and parameters of a
 * context-monitoring MBean as a Java resource bundle. Each row pairs a key with either a
 * description or a parameter name. The key is built from a member name and, for operations and
 * setters, their parameter types. The locale subclasses in this package hold no rows, so lookups
 * through them fall back to these rows via the standard ResourceBundle parent chain.
 */
package com.lorvitec.util;

import java.util.ListResourceBundle;

/**
 * This is the base, no-locale bundle of the family. ResourceBundle.getBundle with base name
 * com.lorvitec.util.IeContextMonitorMBeanResource reaches it after any matching _en_US, _en_GB or
 * _en bundle, and because those are empty, it supplies every value. The valid level names and the
 * "not persisted" notes are only display text here; nothing in this bundle checks or enforces
 * them.
 */
public class  IeContextMonitorMBeanResource extends ListResourceBundle {
	/**
	 * ListResourceBundle calls this on first lookup and loads the rows into its own key table.
	 * Every key must be a non-null String and every value non-null, or that load fails. If a key
	 * appeared twice, the later row would win.
	 */
	public Object[][] getContents() {
		return contents;
	}
	
	/**
	 * A key is the member name followed, for operations and setters, by each parameter's Java type
	 * with dots turned into underscores, all joined by double underscores. It then ends in
	 * "descr", or in "param_N__name" or "param_N__descr", where N counts parameters from zero. For
	 * example, "addContextListener__java_lang_String__java_lang_String__param_1__name" maps to
	 * "listenerClassname", the second String parameter of addContextListener. Getters and setters
	 * keep separate rows with the same text, so both need editing together, and lookup is exact,
	 * so a misspelled key no longer matches.
	 */
	static final Object[][] contents = { 			
		{ "addContextListener__java_lang_String__java_lang_String__descr", "Add a ContextListener instance of the specified class and give it the specified name."},
		{ "addContextListener__java_lang_String__java_lang_String__param_0__descr", "Name to give new listener" },
		{ "addContextListener__java_lang_String__java_lang_String__param_0__name", "listenerName"},
		{ "addContextListener__java_lang_String__java_lang_String__param_1__descr", "Classname of new listener; must implement wt.jmx.core.mbeans.ContextListener" },
		{ "addContextListener__java_lang_String__java_lang_String__param_1__name", "listenerClassname"},

		{ "getActiveContexts__descr", "Number of contexts currently being processed" },
		{ "getContextListenerData__descr", "Names and class of context listeners"},		
		{ "getContextListenerNames__descr", "Names of context listeners"},
		{ "getContextLoggerFormatString__descr", "Low-level (java.util.Formatter) context log format string; if specified, overrides ContextLoggerUseShortFormat and ContextLoggerSeparatorString" },
		{ "getContextLoggerLevel__descr", "Context logging level (not persisted with MBean); valid values are ALL, TRACE, DEBUG, INFO, WARN, ERROR, FATAL, OFF (or blank/unspecified)." },
		{ "getContextLoggerName__descr", "Name of the logger used to log IeContexts." },
		{ "getContextLoggerOutputAttributesSupported__descr", "List of supported ContextMBean attributes to be output to context log" }, 		
		{ "getContextLoggerOutputAttributes__descr", "List of ContextMBean attributes to be output to context log" },
		{ "getContextLoggerSeparatorString__descr", "Item separator string used in context log format"},
		{ "getMaxAverageActiveContextsThreshold__descr", "Maximum average context concurrency before log messages become warnings and notifications are sent when this statistic is maintained for a summary interval" }, 

		{ "getStatisticsLoggerFormatString__descr", "Low-level (java.util.Formatter) statistics log format string; if specified, overrides StatisticsLoggerUseShortFormat and StatisticsLoggerSeparatorString"},
		{ "getStatisticsLoggerOutputAttributesSupported__descr", "List of supported ContextMBean attributes to be output to summary log" },
		{ "getStatisticsLoggerOutputAttributes__descr", "List of ContextMBean attributes to be output to summary log"},
		{ "getStatisticsLoggerSeparatorString__descr", "Item separator string used in summary log format"},
		{ "getSummaryIntervalSeconds__descr", "Length of \"summary\" statistics interval in seconds" },
		{ "getSummaryStatisticsLoggerLevel__descr", "Summary logging level (not persisted with MBean); valid values are ALL, TRACE, DEBUG, INFO, WARN, ERROR, FATAL, OFF (or blank/unspecified)" },
		{ "getSummaryStatisticsLoggerName__descr", "Name of the \"summary\" logger." },
		{ "isContextLoggerMultiLineFormat__descr", "Whether multi-line format is used for context logging" },		
		{ "isContextLoggerUseShortFormat__descr", "Whether short format (which contains only attribute values, not names) is used for context logging" },		
		{ "isContextRegistrationEnabled__descr", "Whether or not IeContext MBeans are registered and unregistered during their lifecycle." }, 
		{ "isStatisticsLoggerUseShortFormat__descr", "Whether short format (which contains only attribute values, not names) is used for summary logging" },

		{ "removeContextListener__java_lang_String__descr", "Removes context listener with the specified name, if such a listener exists."},
		{ "removeContextListener__java_lang_String__param_0__descr", "Name of listener to remove"},
		{ "removeContextListener__java_lang_String__param_0__name", "listenerName" },

		{ "setContextLoggerFormatString__java_lang_String__descr", "Low-level (java.util.Formatter) context log format string; if specified, overrides ContextLoggerUseShortFormat and ContextLoggerSeparatorString" },
		{ "setContextLoggerFormatString__java_lang_String__param_0__name", "contextLoggerFormatString"},
		{ "setContextLoggerLevel__java_lang_String__descr", "Context logging level (not persisted with MBean); valid values are ALL, TRACE, DEBUG, INFO, WARN, ERROR, FATAL, OFF (or blank/unspecified)." },
		{ "setContextLoggerLevel__java_lang_String__param_0__name", "level" },	

		{ "setContextLoggerMultiLineFormat__boolean__descr", "Whether multi-line format is used for context logging" },		
		{ "setContextLoggerMultiLineFormat__boolean__param_0__name", "contextLoggerMultiLineFormat"},
		{ "setContextLoggerOutputAttributes__java_lang_String__descr", "List of ContextMBean attributes to be output to context log" },
		{ "setContextLoggerOutputAttributes__java_lang_String__param_0__name", "contextLoggerOutputAttributeString" },
		{ "setContextLoggerSeparatorString__java_lang_String__descr", "Item separator string used in context log format" },
		{ "setContextLoggerSeparatorString__java_lang_String__param_0__name", "contextLoggerSeparatorString" },

		{ "setContextLoggerUseShortFormat__boolean__descr", "Whether short format (which contains only attribute values, not names) is used for context logging" },		
		{ "setContextLoggerUseShortFormat__boolean__param_0__name", "contextLoggerUseShortFormat"},
		{ "setContextRegistrationEnabled__boolean__descr", "Whether or not IeContext MBeans are registered and unregistered during their lifecycle." },
		{ "setContextRegistrationEnabled__boolean__param_0__name", "b" },
		{ "setMaxAverageActiveContextsThreshold__int__descr", "Maximum average context concurrency before log messages become warnings and notifications are sent when this statistic is maintained for a summary interval" }, 
		{ "setMaxAverageActiveContextsThreshold__int__param_0__name", "maxAverageActiveContextThreshold" }, 
		{ "setStatisticsLoggerFormatString__java_lang_String__descr", "Low-level (java.util.Formatter) statistics log format string; if specified, overrides StatisticsLoggerUseShortFormat and StatisticsLoggerSeparatorString" },
		{ "setStatisticsLoggerFormatString__java_lang_String__param_0__name", "statisticsLoggerFormatString" },
		{ "setStatisticsLoggerOutputAttributes__java_lang_String__descr", "List of ContextMBean attributes to be output to summary log" },
		{ "setStatisticsLoggerOutputAttributes__java_lang_String__param_0__name", "statisticsLoggerOutputAttributesString" },
		{ "setStatisticsLoggerSeparatorString__java_lang_String__descr", "Item separator string used in summary log format" },
		{ "setStatisticsLoggerSeparatorString__java_lang_String__param_0__name", "statisticsLoggerSeparatorString" },
		{ "setStatisticsLoggerUseShortFormat__boolean__descr", "Whether short format (which contains only attribute values, not names) is used for summary logging" },		
		{ "setStatisticsLoggerUseShortFormat__boolean__param_0__name", "statisticsLoggerUseShortFormat"},
		{ "setSummaryIntervalSeconds__int__descr", "Length of \"summary\" statistics interval in seconds" },
		{ "setSummaryIntervalSeconds__int__param_0__name", "summaryIntervalSeconds" },
		{ "setSummaryStatisticsLoggerLevel__java_lang_String__descr", "Summary logging level (not persisted with MBean); valid values are ALL, TRACE, DEBUG, INFO, WARN, ERROR, FATAL, OFF (or blank/unspecified)" },
		{ "setSummaryStatisticsLoggerLevel__java_lang_String__param_0__name", "summaryStatisticsLoggerLevel" }
		
	};
}
