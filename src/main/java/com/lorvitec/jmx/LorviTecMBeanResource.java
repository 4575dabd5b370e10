/*
 * Supplies the default descriptive text for the LorviTecMBean management interface as a Java
 * ListResourceBundle, and this is the bundle named by that interface's @mm.bundle tag. Each key
 * joins a method name, its parameter types with dots turned to underscores, and a suffix, all
 * separated by double underscores. The values repeat the interface's @mm.descr and @mm.param text.
 * The _en, _en_GB and _en_US subclasses hold no entries, so locale lookups end here.
 */
package com.lorvitec.jmx;

import java.util.ListResourceBundle;

public class LorviTecMBeanResource extends ListResourceBundle
{
	/**
	 * Key/value pairs; a null key or value makes ListResourceBundle throw NullPointerException
	 * when it builds its lookup map. Example: dumpCapturedRequests(String) gives
	 * dumpCapturedRequests__java_lang_String__descr, and the label of its first parameter is the
	 * same prefix plus __param_0__name, counted from zero. No-argument getters such as getVMName
	 * carry no type segment, and the type-level entry uses the bare interface name.
	 */
	static final Object[][] contents = {
			{"LorviTecMBean__descr", "The root MBean for an Info*Engine System under which service beans and other administrative/information beans are exposed."},
			{"clearCapturedRequests__descr", "Clears the current set of captured requests (if any)."}, 
			{"dumpCapturedRequests__java_lang_String__descr", "Dumps any currently captured requests to xml."}, 
			{"dumpCapturedRequests__java_lang_String__param_0__descr", "The absolute filename of the new XML file to create."}, 
			{"dumpCapturedRequests__java_lang_String__param_0__name", "filename"}, 
			{"emailCapturedRequests__java_lang_String__java_lang_String__descr", "Email any currently captured requests to an e-mail address or list as xml."}, 
			{"emailCapturedRequests__java_lang_String__java_lang_String__param_0__descr", "Comma-delimited list of e-mail addresses or name of e-mail list to send e-mail to"}, 
			{"emailCapturedRequests__java_lang_String__java_lang_String__param_0__name", "addressesOrEmailList"}, 
			{"emailCapturedRequests__java_lang_String__java_lang_String__param_1__descr", "Subject to give e-mail"}, 
			{"emailCapturedRequests__java_lang_String__java_lang_String__param_1__name", "subject"}, 
			{"getRequestCapturingThreshold__descr", "Retrieves the current maximum number of captured requests to keep."}, 
			{"getVMName__descr", "The Virtual Machine Name for the running system."}, 
			{"isRequestCapturingEnabled__descr", "Specifies whether this system will capture incoming requests as MBeans."}, 
			{"isTaskStatisticsEnabled__descr", "Specifies whether the system is gathering task statistics."}, 
			{"isWebjectStatisticsEnabled__descr", "Specifies whether the system is gathering webject statistics."}, 
			{"reloadProperties__descr", "Reloads the Info*Engine properties for this system."}, 
			{"setRequestCapturingEnabled__boolean__descr", "Toggles whether or not this system will capture incoming requests as MBeans."}, 
			{"setRequestCapturingEnabled__boolean__param_0__descr", "true to enable request capturing false to disable."}, 
			{"setRequestCapturingEnabled__boolean__param_0__name", "b"}, 
			{"setRequestCapturingThreshold__int__descr", "Sets the maximum number of captured requests to keep at one time."}, 
			{"setRequestCapturingThreshold__int__param_0__descr", "The new threshold."}, 
			{"setRequestCapturingThreshold__int__param_0__name", "threshold"}, 
			{"setTaskStatisticsEnabled__boolean__descr", "Toggles whether or not the system will gather task statistics."}, 
			{"setTaskStatisticsEnabled__boolean__param_0__descr", "true to enable task statistics false to disable."}, 
			{"setTaskStatisticsEnabled__boolean__param_0__name", "b"}, 
			{"setWebjectStatisticsEnabled__boolean__descr", "Toggles whether or not the system will gather webject statistics."}, 
			{"setWebjectStatisticsEnabled__boolean__param_0__descr", "true to enable webject statistics false to disable."}, 
			{"setWebjectStatisticsEnabled__boolean__param_0__name", "b"} };

	/**
	 * Returns the shared static array itself rather than a copy; ListResourceBundle reads it once
	 * per bundle instance.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
