/*
 * Supplies default text for a directory-context monitor MBean's metadata as a ListResourceBundle.
 * It covers descriptions of its attributes (context counts, durations, recent and summary interval
 * statistics, logger settings) and of its setter operations, plus the name of each setter's single
 * parameter. The _en, _en_GB and _en_US bundles in this package hold no pairs, so lookups for
 * those locales fall back to this table. Attribute keys are the getter name (getX or isX) plus
 * __descr. Operation keys add the parameter type, as in setRecentIntervalSeconds__int__descr.
 */
package com.lorvitec.jndi;

import java.util.ListResourceBundle;

/**
 * Each setter here has two rows: a __descr whose text matches the corresponding getter's attribute
 * description, and a __param_0__name. No setter has a __param_0__descr row, so its parameter gets
 * a name but no description.
 */
public class DirContextMonitorMBeanResource extends ListResourceBundle {
	
	/**
	 * Each constant below is the value of one setter's __param_0__name row. For example,
	 * setSummaryIntervalSeconds__int__param_0__name maps to summaryIntervalSeconds.
	 */
	private static final String CONTEXT_LOGGER_FORMAT_STRING = "contextLoggerFormatString";
	/**
	 * Used only for setContextLoggerLevel; setSummaryStatisticsLoggerLevel takes its parameter
	 * name from SUMMARY_STATISTICS_LOGGER_LEVEL instead.
	 */
	private static final String LEVEL = "level";
	/**
	 * Names the boolean parameter of setContextLoggerMultiLineFormat.
	 * CONTEXT_LOGGER_USE_SHORT_FORMAT and the two boolean STATISTICS_LOGGER names serve the
	 * matching boolean setters.
	 */
	private static final String CONTEXT_LOGGER_MULTI_LINE_FORMAT = "contextLoggerMultiLineFormat";
	private static final String CONTEXT_LOGGER_OUTPUT_ATTRIBUTE_STRING = "contextLoggerOutputAttributeString";
	/**
	 * Names the parameter of setContextLoggerSeparatorString. Per the descriptions, a specified
	 * context format string overrides both this separator and the short-format flag.
	 */
	private static final String CONTEXT_LOGGER_SEPARATOR_STRING = "contextLoggerSeparatorString";
	private static final String CONTEXT_LOGGER_USE_SHORT_FORMAT = "contextLoggerUseShortFormat";
	/**
	 * Names the int parameter of setMaxAverageActiveContextsThreshold. Its description gives this
	 * as the average concurrency, kept up for a summary interval, beyond which log messages become
	 * warnings and notifications are sent.
	 */
	private static final String MAX_AVERAGE_ACTIVE_CONTEXTS_THRESHOLD = "maxAverageActiveContextsThreshold";
	/**
	 * Names the int parameter of setRecentIntervalSeconds, the window length in seconds behind the
	 * getRecent* attributes. SUMMARY_INTERVAL_SECONDS does the same for the summary window.
	 */
	private static final String RECENT_INTERVAL_SECONDS = "recentIntervalSeconds";
	/**
	 * Names the parameter of setStatisticsLoggerFormatString, a java.util.Formatter pattern. When
	 * specified, it overrides the statistics short-format and separator settings.
	 */
	private static final String STATISTICS_LOGGER_FORMAT_STRING = "statisticsLoggerFormatString";
	private static final String STATISTICS_LOGGER_MULTI_LINE_FORMAT = "statisticsLoggerMultiLineFormat";
	private static final String STATISTICS_LOGGER_OUTPUT_ATTRIBUTES_STRING = "statisticsLoggerOutputAttributesString";
	private static final String STATISTICS_LOGGER_SEPARATOR_STRING = "statisticsLoggerSeparatorString";
	private static final String STATISTICS_LOGGER_USE_SHORT_FORMAT = "statisticsLoggerUseShortFormat";
	private static final String SUMMARY_INTERVAL_SECONDS = "summaryIntervalSeconds";
	/**
	 * Names the parameter of setSummaryStatisticsLoggerLevel. Its description lists the accepted
	 * level strings, ALL through OFF or blank, and says the level is not persisted with the MBean.
	 */
	private static final String SUMMARY_STATISTICS_LOGGER_LEVEL = "summaryStatisticsLoggerLevel";

	/**
	 * Rows are {key, value} pairs: attribute descriptions first, then each setter's description
	 * followed by its parameter name. Row order has no effect on lookup, since ListResourceBundle
	 * loads the pairs into a map, and a null key or value there throws NullPointerException.
	 */
	static final Object[][] contents = {
/* attrdescr */ { "getActiveContexts__descr", "Total number of contexts currently being processed" },
/* attrdescr */ { "getAverageContextSeconds__descr", "Average context duration." },
/* attrdescr */ { "getContextLoggerFormatString__descr", "Low-level (java.util.Formatter) context log format string; if specified, overrides ContextLoggerUseShortFormat and ContextLoggerSeparatorString" },
/* attrdescr */ { "getContextLoggerLevel__descr", "Context logging level (not persisted with MBean); valid values are ALL, TRACE, DEBUG, INFO, WARN, ERROR, FATAL, OFF (or blank/unspecified)." },
/* attrdescr */ { "getContextLoggerName__descr", "Name of the logger used to log IeContexts." },
/* attrdescr */ { "getContextLoggerOutputAttributesSupported__descr", "List of supported ContextMBean attributes to be output to context log" },
/* attrdescr */ { "getContextLoggerOutputAttributes__descr", "List of ContextMBean attributes to be output to context log" },
/* attrdescr */ { "getContextLoggerSeparatorString__descr", "Item separator string used in context log format" },
/* attrdescr */ { "getMaxAverageActiveContextsThreshold__descr", "Maximum average context concurrency before log messages become warnings and notifications are sent when this statistic is maintained for a summary interval" },
/* attrdescr */ { "getRecentAverageContextSeconds__descr", "Average context duration in \"recent\" time interval" },
/* attrdescr */ { "getRecentContexts__descr", "Number of contexts in \"recent\" time interval" },
/* attrdescr */ { "getRecentIntervalSeconds__descr", "Length of \"recent\" statistics interval in seconds" },
/* attrdescr */ { "getRecentTotalContextSeconds__descr", "Total duration of completed contexts in \"recent\" time interval" },
/* attrdescr */ { "getServiceStatistics__descr", "Statistical data per JNDI repository." },
/* attrdescr */ { "getStatisticsLoggerFormatString__descr", "Low-level (java.util.Formatter) statistics log format string; if specified, overrides StatisticsLoggerUseShortFormat and StatisticsLoggerSeparatorString" },
/* attrdescr */ { "getStatisticsLoggerOutputAttributesSupported__descr", "List of ContextMBean attributes to be output to summary log" },
/* attrdescr */ { "getStatisticsLoggerOutputAttributes__descr", "List of ContextMBean attributes to be output to summary log" },
/* attrdescr */ { "getStatisticsLoggerSeparatorString__descr", "Item separator string used in summary log format" },
/* attrdescr */ { "getSummaryIntervalSeconds__descr", "Length of \"summary\" statistics interval in seconds" },
/* attrdescr */ { "getSummaryStatisticsLoggerLevel__descr", "Summary logging level (not persisted with MBean); valid values are ALL, TRACE, DEBUG, INFO, WARN, ERROR, FATAL, OFF (or blank/unspecified)" },
/* attrdescr */ { "getSummaryStatisticsLoggerName__descr", "Name of the \"summary\" logger." },
/* attrdescr */ { "getTotalContextsSeconds__descr", "Total duration of all completed contexts" },
/* attrdescr */ { "getTotalContexts__descr", "Total number of contexts processed" },
/* attrdescr */ { "getTotalErrorCount__descr", "Total number of errors." },
/* attrdescr */ { "isContextLoggerMultiLineFormat__descr", "Whether multi-line format is used for context logging" },
/* attrdescr */ { "isContextLoggerUseShortFormat__descr", "Whether short format (which contains only attribute values, not names) is used for context logging" },
/* attrdescr */ { "isStatisticsLoggerMultiLineFormat__descr", "Whether multi-line format is used for statistics logging" },
/* attrdescr */ { "isStatisticsLoggerUseShortFormat__descr", "Whether short format (which contains only attribute values, not names) is used for summary logging" },
/* opdescr */ { "setContextLoggerFormatString__java_lang_String__descr", "Low-level (java.util.Formatter) context log format string; if specified, overrides ContextLoggerUseShortFormat and ContextLoggerSeparatorString" },
/* oparamname */ { "setContextLoggerFormatString__java_lang_String__param_0__name", CONTEXT_LOGGER_FORMAT_STRING },
/* opdescr */ { "setContextLoggerLevel__java_lang_String__descr", "Context logging level (not persisted with MBean); valid values are ALL, TRACE, DEBUG, INFO, WARN, ERROR, FATAL, OFF (or blank/unspecified)." },
/* oparamname */ { "setContextLoggerLevel__java_lang_String__param_0__name", LEVEL },
/* opdescr */ { "setContextLoggerMultiLineFormat__boolean__descr", "Whether multi-line format is used for context logging" },
/* oparamname */ { "setContextLoggerMultiLineFormat__boolean__param_0__name", CONTEXT_LOGGER_MULTI_LINE_FORMAT },
/* opdescr */ { "setContextLoggerOutputAttributes__java_lang_String__descr", "List of ContextMBean attributes to be output to context log" },
/* oparamname */ { "setContextLoggerOutputAttributes__java_lang_String__param_0__name", CONTEXT_LOGGER_OUTPUT_ATTRIBUTE_STRING },
/* opdescr */ { "setContextLoggerSeparatorString__java_lang_String__descr", "Item separator string used in context log format" },
/* oparamname */ { "setContextLoggerSeparatorString__java_lang_String__param_0__name", CONTEXT_LOGGER_SEPARATOR_STRING },
/* opdescr */ { "setContextLoggerUseShortFormat__boolean__descr", "Whether short format (which contains only attribute values, not names) is used for context logging" },
/* oparamname */ { "setContextLoggerUseShortFormat__boolean__param_0__name", CONTEXT_LOGGER_USE_SHORT_FORMAT },
/* opdescr */ { "setMaxAverageActiveContextsThreshold__int__descr", "Maximum average context concurrency before log messages become warnings and notifications are sent when this statistic is maintained for a summary interval" },
/* oparamname */ { "setMaxAverageActiveContextsThreshold__int__param_0__name", MAX_AVERAGE_ACTIVE_CONTEXTS_THRESHOLD },
/* opdescr */ { "setRecentIntervalSeconds__int__descr", "Length of \"recent\" statistics interval in seconds" },
/* oparamname */ { "setRecentIntervalSeconds__int__param_0__name", RECENT_INTERVAL_SECONDS },
/* opdescr */ { "setStatisticsLoggerFormatString__java_lang_String__descr", "Low-level (java.util.Formatter) statistics log format string; if specified, overrides StatisticsLoggerUseShortFormat and StatisticsLoggerSeparatorString" },
/* oparamname */ { "setStatisticsLoggerFormatString__java_lang_String__param_0__name", STATISTICS_LOGGER_FORMAT_STRING },
/* opdescr */ { "setStatisticsLoggerMultiLineFormat__boolean__descr", "Whether multi-line format is used for statistics logging" },
/* oparamname */ { "setStatisticsLoggerMultiLineFormat__boolean__param_0__name", STATISTICS_LOGGER_MULTI_LINE_FORMAT },
/* opdescr */ { "setStatisticsLoggerOutputAttributes__java_lang_String__descr", "List of ContextMBean attributes to be output to summary log" },
/* oparamname */ { "setStatisticsLoggerOutputAttributes__java_lang_String__param_0__name", STATISTICS_LOGGER_OUTPUT_ATTRIBUTES_STRING },
/* opdescr */ { "setStatisticsLoggerSeparatorString__java_lang_String__descr", "Item separator string used in summary log format" },
/* oparamname */ { "setStatisticsLoggerSeparatorString__java_lang_String__param_0__name", STATISTICS_LOGGER_SEPARATOR_STRING },
/* opdescr */ { "setStatisticsLoggerUseShortFormat__boolean__descr", "Whether short format (which contains only attribute values, not names) is used for summary logging" },
/* oparamname */ { "setStatisticsLoggerUseShortFormat__boolean__param_0__name", STATISTICS_LOGGER_USE_SHORT_FORMAT },
/* opdescr */ { "setSummaryIntervalSeconds__int__descr", "Length of \"summary\" statistics interval in seconds" },
/* oparamname */ { "setSummaryIntervalSeconds__int__param_0__name", SUMMARY_INTERVAL_SECONDS },
/* opdescr */ { "setSummaryStatisticsLoggerLevel__java_lang_String__descr", "Summary logging level (not persisted with MBean); valid values are ALL, TRACE, DEBUG, INFO, WARN, ERROR, FATAL, OFF (or blank/unspecified)" },
/* oparamname */ { "setSummaryStatisticsLoggerLevel__java_lang_String__param_0__name", SUMMARY_STATISTICS_LOGGER_LEVEL }
	};

	/**
	 * Returns the static table itself. A key absent here and in every child bundle makes
	 * ResourceBundle.getString throw MissingResourceException.
	 */
	public Object[][] getContents() {
		return contents;
	}

}
