package com.lorvitec.webject.dsp;

import com.lorvitec.SAK.IeService;
import com.lorvitec.SAK.ManagementWebject;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.procunit.IELocaleFinder;
import com.lorvitec.procunit.webject.DisplayWebjectException;
import com.lorvitec.procunit.webject.render.HTMLRendering;
import com.lorvitec.procunit.webject.render.Rendering;
import com.lorvitec.procunit.webject.render.Table;
import com.lorvitec.util.IEException;
import com.lorvitec.util.IEMessage;
import com.lorvitec.webject.Webject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
	This class is the parent for all of the DISPLAY-type webjects.
*/
public abstract class DisplayWebject extends Webject {
	static final String ID = "$Id: DisplayWebject.java,v 1.67 2000/06/19 21:35:43 builder Exp $";

	protected final static String RESOURCE = "com.lorvitec.util.IEResource"; // $NON-NLS$

	public final static String rsPREVIOUS_START = "com.lorvitec.rsPreviousStart"; // $NON-NLS$
	public final static String rsNEXT_START     = "com.lorvitec.rsNextStart"; // $NON-NLS$
	public final static String rsSTART          = "com.lorvitec.rsStart"; // $NON-NLS$
	public final static String rsMAX            = "com.lorvitec.rsMax"; // $NON-NLS$

	public final static String USER_AGENT_HTML  = HTMLRendering.class.getName();

	// Stash resource bundles here in case some webject wants them later...
	private static Hashtable bundleCache = new Hashtable();

	public static Hashtable getPropertyResources(String props_name)
	throws IEException {
		// Cache lookups are keyed by name plus "_" plus the current locale, so each locale gets
		// its own entry.
		Object key = props_name + "_" + IELocaleFinder.getLocale();
		Hashtable result = (Hashtable) bundleCache.get(key);

		// A cache hit returns the shared Hashtable itself, so callers that modify it change it for
		// every later caller.
		if (result != null)
			return result;

		ManagementWebject resourceWebject = new ManagementWebject();

		resourceWebject.setName("Get-Resource"); // $NON-NLS$
		resourceWebject.addParam("PROPERTIES", props_name); // $NON-NLS$

		IeService service = new IeService();

		// Exceptions are enabled so a failed Get-Resource surfaces from invoke() instead of
		// leaving an empty service group.
		service.setEnableExceptions(true);
		resourceWebject.setService(service);

		try {
			resourceWebject.invoke();
		} catch (Exception e) {
			// IEExceptions pass through unchanged; any other exception is wrapped so the method
			// only declares IEException.
			if (e instanceof IEException)
				throw (IEException) e;
			else
				throw new IEInternalServiceException(e);
		}

		Group props_group = service.getGroup();
		return getResources(props_group);
	}


	/**
	 * Same lookup as getPropertyResources, but the Get-Resource webject receives a BUNDLE
	 * parameter instead of PROPERTIES.
	 */
	public static Hashtable getResources(String bundle_name)
	throws IEException {
		Object key = bundle_name + "_" + IELocaleFinder.getLocale();
		Hashtable result = (Hashtable) bundleCache.get(key);

		if (result != null)
			return result;

		ManagementWebject resourceWebject = new ManagementWebject();

		resourceWebject.setName("Get-Resource"); // $NON-NLS$
		resourceWebject.addParam("BUNDLE", bundle_name); // $NON-NLS$

		IeService service = new IeService();

		service.setEnableExceptions(true);
		resourceWebject.setService(service);

		try {
			resourceWebject.invoke();
		} catch (Exception e) {
			if (e instanceof IEException)
				throw (IEException) e;
			else
				throw new IEInternalServiceException(e);
		}

		Group resourceGroup = service.getGroup();
		return getResources(resourceGroup);
	}


	/**
	 * Builds an attribute-name-to-first-value map from the first element of the group; an
	 * attribute without values is left out.
	 */
	public static Hashtable getResources(Group resourceGroup)
	throws IEException {
		if (resourceGroup  == null)
			return null;

		// The "bundle" meta value becomes the cache key, not the name+locale key the lookups
		// check, so they only hit when the two strings match.
		String bundleName = (String) resourceGroup.getGroup().getMetaValue("bundle"); // $NON-NLS$

		Hashtable result  = new Hashtable();
		// Assumes the group has at least one element; the resources are read from element 0 only.
		Element resources = resourceGroup.getElementAt(0);
		Enumeration atts  = resources.getAtts();

		while (atts.hasMoreElements()) {
			Att att = (Att) atts.nextElement();
			Enumeration values = att.getValues();

			if (values != null && values.hasMoreElements()) {
				String value = (String) values.nextElement();
				result.put(att.getName(), value);

				Enumeration ids = att.getMetaValues("id"); // $NON-NLS$

				// When the attribute carries an "id" meta value, that id is a second key for the
				// same value, so a template can be found by either name.
				if (ids != null && ids.hasMoreElements())
					result.put((String) ids.nextElement(), value);
			}
		}

		// Without a bundle meta value the map is still returned but not cached, so the next call
		// repeats the Get-Resource request.
		if (bundleName != null) {
			bundleCache.put(bundleName, result);
		}

		return result;
	}


	/**
		Return the message template for a specified attribute that is used for rendering messages.
	*/
	public static String getMessageTemplate(Group boundaries, String attName)
	throws IEException {
		String result = null;
		Element work  = boundaries.getElementAt(0);
		Vector values = work.getValues(attName);

		if (values != null && values.size() > 0)
			result = (String) values.elementAt(0);

		// If not defined, then we'll try to search all the atts for the id meta attribute...
		if (result == null) {
			// Only the first id of each attribute is compared, and the first match with a value
			// wins.
			for (Enumeration e = work.getAtts(); e.hasMoreElements(); ) {
				Att att = (Att) e.nextElement();
				Enumeration ids = att.getMetaValues("id"); // $NON-NLS$

				if (ids != null && ids.hasMoreElements()) {
					String id = (String) ids.nextElement();

					if (id.equals(attName)) {
						Enumeration vals = att.getValues();

						if (vals != null && vals.hasMoreElements()) { 
							result = (String) vals.nextElement();
							break;
						}
					}
				}
			}
		}

		return result;
	}


	/**
		Create the group named by the webject's GroupOut, holding one element with the
		rendering's MIME type, and check the status of the input groups.
		@param task the task that contains this webject
		@param rendering the rendering used for the output
		@return the group which is the Webject's GroupOut
		@exception DisplayWebjectException if a problem occurrs
	*/
	protected static Group defaultGroup(Task task, Rendering rendering)
	throws DisplayWebjectException {
		com.lorvitec.object.factory.Webject webject = task.getWebject();

		// The task is given to the rendering before any check, so the rendering is bound even when
		// this method throws.
		rendering.setTask(task);

		if (webject == null)
			throw new DisplayWebjectException(RESOURCE, "11", null);

		Group group = new Group(webject.getGroupOutName());

		if (group == null)
			throw new DisplayWebjectException(RESOURCE, "6", null);

		Element element = new Element();

		// The group gets exactly one element whose MIME type comes from the rendering.
		group.setType(Group.STREAM);
		group.addElement(element);
		element.setMimeType(rendering.getMimeType());

		//STATUS GROUPIN
		Group status = task.getGroupIn("STATUS");

		if (status != null)
			throw new DisplayWebjectException(status.getMessage());

		//NORMAL GROUPIN
		Group in = task.getGroupIn();

		// A missing normal input is allowed; only a present input with a non-zero status is an
		// error.
		if (in != null && in.getStatus()!= 0)
			throw new DisplayWebjectException(in.getMessage());

		if (group.getStatus() != 0)
			throw new DisplayWebjectException(group.getMessage());

		return group;
	}


	/**
		Return a default table, with the additional pre/post texts filled in
		when a border is defined.
		@param webject the webject whose parameters are used.
		@param rendering the rendering that supplies the texts.
		@return the table with default values filled.
	*/
	protected static Table defaultTable(com.lorvitec.object.factory.Webject webject, Rendering rendering) {
		Table table = defaultTextTable(webject, rendering);

		// If border is not null, then we know that we are rendering HTML and
		// that we need to add additional tags for the additional pre/post types
		if (table.border != null) {
			table.preCaptionText   = rendering.getPreCaption();
			table.postCaptionText  = rendering.getPostCaption();
			table.preRowText 	   = rendering.getPreObject();
			table.postRowText 	   = rendering.getPostObject();
			table.preHdrText 	   = rendering.getPreHeader();
			table.postHdrText 	   = rendering.getPostHeader();
			table.preColText 	   = rendering.getPreAttribute();
			table.postColText 	   = rendering.getPostAttribute();
			// Overrides the value separator set by getValueSeparatorText in defaultTextTable.
			table.sepValText 	   = rendering.getValueSeparator();
		}

		return table;
	}


	/**
		Return a default table filled with the rendering's text values.
		@param webject the webject whose parameters are used.
		@param rendering the rendering that supplies the texts.
		@return the table with default values filled.
	*/
	protected static Table defaultTextTable(com.lorvitec.object.factory.Webject webject, Rendering rendering) {
		Table table = new Table();

		table.border    = rendering.getBorderWidth();

		// An empty border width counts as no border, so defaultTable treats it the same as none.
		if (table.border != null && table.border.equals(""))
			table.border = null;

		// UNDEFINED is the text used for missing values; it stays null when the parameter is
		// absent.
		table.nullVal    = webject.paramValue("UNDEFINED", null);

		table.preTableText= rendering.getPreTableText();
		table.postTableText= rendering.getPostTableText();

		table.sepRowText = rendering.getObjectSeparator();
		table.sepColText = rendering.getAttributeSeparator();
		table.sepValText = rendering.getValueSeparatorText();

		table.preTitleText  = rendering.getPreTitleText();
		table.title  		= rendering.getTitleText();
		table.postTitleText = rendering.getPostTitleText();

		table.preCaptionText  = rendering.getPreCaptionText();
		table.caption  		  = rendering.getCaptionText();
		table.postCaptionText = rendering.getPostCaptionText();

		table.preRowText    = rendering.getPreObjectText();
		table.postRowText   = rendering.getPostObjectText();

		table.preHdrText    = rendering.getPreHeaderText();
		table.sepHdrText    = rendering.getHeaderText();
		table.postHdrText   = rendering.getPostHeaderText();

		table.preColText    = rendering.getPreAttributeText();
		table.postColText   = rendering.getPostAttributeText();

		table.preValText    = rendering.getPreValueText();
		table.postValText   = rendering.getPostValueText();

		table.preFtrText    = rendering.getPreFooterText();
		table.footer		= rendering.getFooterText();
		table.postFtrText   = rendering.getPostFooterText();

		return table;
	}


	/**
		Analyze the submitted group, and return the row number where the result set should end.
		Use this method in conjunction with getResultSetStart().
		@param group The Group object that contains the result information.
		@return The row number where the result set should end.
	*/
	protected static int getResultSetEnd(Group group) {
		IeGroup igroup = group.getGroup();
		int count      = igroup.getChildCount();
		Integer rsMax  = (Integer) igroup.getMetaValue(rsMAX);
		int i          = 0;
		int j          = DisplayWebject.getResultSetStart(group);
		int rsVSMax;
		int end;

		// These lines is to make it so the rsMax can be 0...
		if (rsMax == null)
			rsVSMax = count;			// rsMax wasn't defined, so vs value will be the count of records in group
		else
			rsVSMax = rsMax.intValue();	// rsMax was defined, so vs its value

		// With rsMax 0 the end is the record count, e.g. 25 children from start 10 gives 25.
		if (rsVSMax == 0)
			end = count;		// if rsMax is zero, then we will take all the records from the starting point
		else if ((j + rsVSMax) > count)
			end = count;
		else
			end = j + rsVSMax;

		return end;
	}


	/**
		Analyze the submitted group, and return the row number where the result set should start.
		If there is no meta-data for the specified by the default implementation of the
		rsStart meta-data attribute, then the row number will be set as 0.
		@param group The Group object that contains the result information.
		@return The row number where the result set should start.
	*/
	protected static int getResultSetStart(Group group) {
		IeGroup igroup = group.getGroup();
        // rsStart must be stored as an Integer; setResultSet writes it that way.
        Integer rsStart= (Integer) igroup.getMetaValue(rsSTART);
		int j          = 0;

		if (rsStart != null)
			j = rsStart.intValue();

		return j;
	}


	/**
		This function will return a string with the error message to be
		displayed in the browser.
		@param msg error message description.
		@return a string that can be displayed to present the error in the browser.
	*/
	protected static StringBuffer renderError(String msg, com.lorvitec.procunit.webject.render.Rendering rendering) {
		StringBuffer buf = new StringBuffer();

		buf = rendering.getRenderingError(IEMessage.getLocalizedMessage(RESOURCE, "202", null), msg);

		return buf;
	}


	/**
		Store the result set paging meta data (start, max, next and previous start) on the group.
	*/
	protected static void setResultSet(Group group,
									   Object start_number,
									   Object max_results) {
		IeGroup igroup = group.getGroup();
		int count      = igroup.getChildCount();
		int start_int  = 0;
		int max_int    = count;
		int next_int;
		int previous_int;

		if (start_number != null) {
			if (LogWriter.log.verboseDebug)
				LogWriter.log.println("debug", "Start: " + start_number + "is a " + start_number.getClass());

			// A non-numeric string makes parseInt throw NumberFormatException; an empty string, or
			// a type other than String or Integer, keeps the default.
			if (start_number instanceof String && !((String) start_number).equals(""))
				start_int = Integer.parseInt((String) start_number);
			else if (start_number instanceof Integer)
				start_int = ((Integer) start_number).intValue();
		}

		// A negative start is clamped to 0; max is not clamped, so rsMax may be stored as 0 or
		// more than count.
		if (start_int < 0)
				start_int = 0;

		if (max_results != null) {
			if (LogWriter.log.verboseDebug)
				LogWriter.log.println("debug", "Max: " + max_results + "is a " + max_results.getClass());

			if (max_results instanceof String && !((String) max_results).equals(""))
				max_int = Integer.parseInt((String) max_results);
			else if (max_results instanceof Integer)
				max_int = ((Integer) max_results).intValue();
		}
		else
			max_int = count;

		igroup.setMeta(rsSTART, new Integer(start_int));
		igroup.setMeta(rsMAX, new Integer(max_int));

		// Figure out the previous start value...
		previous_int = (start_int - max_int) <= 0 ? 0 : (start_int - max_int);

		// Figure out next values...
		next_int = start_int + max_int;

		// The next start never passes the child count, so it equals count on the last page.
		if (next_int > count)
			next_int = count;

		if (LogWriter.log.verboseDebug) {
			LogWriter.log.println("debug", "count: " + count);
			LogWriter.log.println("debug", "rsStart: " + start_int);
			LogWriter.log.println("debug", "rsMax: " + ((count < max_int) ? count : max_int));
			LogWriter.log.println("debug", "rsNextStart: " + next_int);
			LogWriter.log.println("debug", "rsPreviousStart: " + previous_int);

		}
		igroup.setMeta(rsPREVIOUS_START, new Integer(previous_int));
		igroup.setMeta(rsNEXT_START, new Integer(next_int));
	}


	/**
		This function derives the rendering class name from the request's user agent...
	*/
	private static String getUserAgent(Task task) {
		String result = null;
		Group gcontext = task.getContextGroup("SERVER"); // $NON-NLS$

		if (gcontext != null) {
			Vector values;

			for (Enumeration e = gcontext.getElements(); e.hasMoreElements(); ) {
				Element elem = (Element) e.nextElement();

				values = elem.getValues("user-agent"); // $NON-NLS$

				if (values != null && values.size() > 0) {
					String value = values.elementAt(0).toString();

					if (LogWriter.log.verboseDebug)
						LogWriter.log.println("debug", "User Agent: " + value);

					int loc = value.indexOf(" ");
					StringBuffer buf = new StringBuffer(value);
					StringBuffer buf2 = new StringBuffer();
					int i, j, k;

					j = 0;
					k = 0;

					for (i = 0; i < buf.length(); i++) {
						char c = buf.charAt(i);

						// Spaces, semicolons, parentheses and slashes become "-", which the
						// fallback loop below uses to strip trailing segments.
						if (c == ' ' || c == ';' || c == ')' || c == '(' || c == '/')
							buf2.append("-");
						else
							buf2.append(c);
					}

					result = buf2.toString();
					break;
				}
			}
		}

		// Without a user-agent value the literal "Mozzilla" is looked up, spelled as written.
		if (result == null)
			result = "Mozzilla";

		String ua_classname = "com.lorvitec.userAgent." + result; // $NON-NLS$
		String prop = System.getProperty(ua_classname);

		if (prop == null) {
			// Drops the last "-" segment until a property is found, so a long agent string falls
			// back to a shorter matching prefix.
			int loc = ua_classname.lastIndexOf("-"); // $NON-NLS$

			while (loc != -1) {
				ua_classname = ua_classname.substring(0, loc);
				prop = System.getProperty(ua_classname);

				if (prop != null)
					break;

				loc = ua_classname.lastIndexOf("-"); // $NON-NLS$
			}
		}

		// Without a matching or non-empty property the HTML rendering class is used.
		if (prop == null || prop.equals(""))
			prop = USER_AGENT_HTML;

		if (LogWriter.log.verboseDebug) {
			LogWriter.log.println("debug", "User Agent Prop: " + ua_classname);
			LogWriter.log.println("debug", "Rendering Class: " + prop);
		}

		return prop;
	}


	/**
		This function derives the appropriate rendering object to generate the output...
	*/
	protected static Rendering setRenderingAgent(Task task) {
		String value = getUserAgent(task);
        Object object = null;

		// The class named by the property must have an accessible no-argument constructor;
		// failures fall back to HTMLRendering.
		try {
    		object = Class.forName(value).newInstance();
		} catch (java.lang.ClassNotFoundException cnfe) {
			object = new HTMLRendering();
        } catch (java.lang.InstantiationException ie) {
			object = new HTMLRendering();
        } catch (java.lang.IllegalAccessException iae) {
			object = new HTMLRendering();
        }

		// A loaded class that is not a Rendering also falls back to HTMLRendering.
		if (object != null && object instanceof Rendering)
			return (Rendering) object;
		else
			return new HTMLRendering();
	}
}
