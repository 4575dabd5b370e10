package com.lorvitec.webject.dsp;

import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.DisplayWebjectException;
import com.lorvitec.procunit.webject.render.Rendering;
import com.lorvitec.procunit.webject.render.Table;
import com.lorvitec.util.IEMessage;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The DisplayTable webject class is used to render an Info_Engine vdb (i.e. a group of
 * elements) to a table. This webject calls a rendering agent to handle the rendering of
 * the vdb. The rendering agent supplies a default Table object to which the rows, columns,
 * headers and hyperlinks are added and which finally renders the output.<p>
 * Output: the table data of the input group, rendered using the parameters of the
 * Display-Table webject, is written to the task's output stream.<p>
 *
 * @see com.lorvitec.procunit.webject.render.Table
 */

public class DisplayTable extends DisplayWebject{

    /**
     * Invokes the rendering of the input vdb to a table.<p>
     *
     * @param task the Task object input to the Display table webject
     * @exception DisplayWebjectException if the webject or its input is missing or writing the output fails
     */
	public Task invoke(Task task) throws DisplayWebjectException {

		// Start time for the rendering-time line that is logged when statistics logging is on.
		long startTime = System.currentTimeMillis();

		Webject webject = task.getWebject();
		if (webject == null){
			throw new DisplayWebjectException("com.lorvitec.util.IEResource", "11", null);
		}
		
		Group vdbIn = task.getVdbIn();
		if (vdbIn == null) {
			throw new DisplayWebjectException("com.lorvitec.util.IEResource", "4", null);
		}
		
        Rendering rendering = setRenderingAgent(task);
        if (defaultGroup(task, rendering) == null) {
            // no input group to render
            throw new DisplayWebjectException("com.lorvitec.util.IEResource", "6", null);
        }

		int colWidth = 11;
		StringBuffer errorBuffer = new StringBuffer();

		IeMultipartOutputStream out = task.getOutputStream();

		Enumeration attributes = webject.paramValues("ATTRIBUTE");
		Enumeration headers = webject.paramValues("HEADER");
		Enumeration hyperlinkAtts = webject.paramValues("HYPERLINK");
		Enumeration templateUrls = webject.paramValues("TEMPLATE_URL");
		Enumeration widths = webject.paramValues("WIDTH");
		Enumeration hyperValueAtts = webject.paramValues("HYPER_VALUE");
		Enumeration pathInfo = webject.paramValues("PATH_INFO");
		String border = webject.paramValue("BORDER",null);
		String start = webject.paramValue("START",null);
		String max = webject.paramValue("MAX",null);
		if (border == null){
			// Defaults the border to 1 by adding it to the webject before the table is built from
			// that webject.
			webject.addParam(new Param("BORDER",Param.TYPES[2],"1"));
		}

		// calculate start/max using vdbIn valuesets
		setResultSet(vdbIn,start,max);

		// created table for this webject
		Table table = defaultTable(webject, rendering);

		// vdbIn was already checked for null above, so this branch is never reached.
		if (vdbIn == null){
			errorBuffer.append(renderError( IEMessage.getLocalizedMessage("com.lorvitec.util.IEResource", "4", null), rendering));
			try {
				out.print(errorBuffer.toString());
			} catch (IOException e) {
				throw new DisplayWebjectException(e);
			}				
		}
	
		// Check for the number of valueset of resultSet if the webject
		// tag (getInput) to render is empty, i.e. 0 valueset. If so, render empty table
		if (vdbIn.getElementCount() <= 0){
			try {
				out.print(table.render());
				return null;
			} catch (IOException e) {
				throw new DisplayWebjectException(e);
			}
		}
			
		// get attribute names from the first element of the input
		Vector allAttributes = new Vector();
		// Column names come from the first element only; an element lacking one of them gets no
		// value in that column.
		Enumeration enum1 = vdbIn.getElementAt(0).getAtts();
		while (enum1.hasMoreElements()){
		 	allAttributes.addElement(((Att)enum1.nextElement()).getName());
		}   
		
    	Vector displayAttributes = new Vector();
		// if attributes specified in webject use those
		// else use attributes from getInput
		if ((attributes != null) && (attributes.hasMoreElements())){
			while (attributes.hasMoreElements()){
				displayAttributes.addElement((String) attributes.nextElement());
			}
		} else {
			displayAttributes = allAttributes;
		}

       Vector hrefAtts = new Vector();
       Vector hrefTemplateUrlList = new Vector();
	   Vector hrefValueAtts = new Vector();
	   Vector pathInfoList = new Vector();

		// This check has an empty body and changes nothing.
		if (templateUrls.hasMoreElements() || hyperValueAtts.hasMoreElements() || pathInfo.hasMoreElements()){
		}
		boolean usePathInfo = pathInfo.hasMoreElements();
		// ***validate hyperlinks
		while (hyperlinkAtts.hasMoreElements()){
			if (!templateUrls.hasMoreElements()){
				errorBuffer.append(renderError( IEMessage.getLocalizedMessage("com.lorvitec.util.IEResource", "203", null), rendering));
				break;
			}
			if ((usePathInfo) && (!pathInfo.hasMoreElements())){
				errorBuffer.append(renderError( IEMessage.getLocalizedMessage("com.lorvitec.util.IEResource", "204", null), rendering));
				break;
			}
			String att = (String) hyperlinkAtts.nextElement();
			boolean valid = false;
			for (int i = 0; i < displayAttributes.size(); i++){
				// Hyperlink names match display attributes ignoring case.
				if (att.equalsIgnoreCase((String) displayAttributes.elementAt(i))){
					valid = true;
					break;
				}
			}
			if (!valid){
				errorBuffer.append(renderError( IEMessage.getLocalizedMessage("com.lorvitec.util.IEResource", "16", new Object[]{att}), rendering));
				continue;
			} else {
				hrefAtts.addElement(att);
				hrefTemplateUrlList.addElement((String) templateUrls.nextElement());
				if (usePathInfo){
					pathInfoList.addElement((String) pathInfo.nextElement());
				}
			}
		}

		// Any hyperlink error replaces the whole table with the error text.
		if (errorBuffer.length() != 0){
			try {
				out.print(errorBuffer.toString());
				return null;
			} catch (IOException e) {
				throw new DisplayWebjectException(e);
			}
		}


		// ***validate hyperlinkValueAtts
		while (hyperValueAtts.hasMoreElements()){
			String att = (String) hyperValueAtts.nextElement();
			boolean valid = false;
			for (int i = 0; i < displayAttributes.size(); i++){
				if (att.equalsIgnoreCase((String) displayAttributes.elementAt(i))){
					valid = true;
					break;
				}
			}
			hrefValueAtts.addElement(att);
		}

		if (errorBuffer.length() != 0){
			try {
				out.print(errorBuffer.toString());
				return null;
			} catch (IOException e) {
				throw new DisplayWebjectException(e);
			}
		}


		// if hrefValueAtts not used, replace w/hrefAtts
		if (hrefValueAtts.size() <= 0){
			// Without HYPER_VALUE, the hyperlinked attributes themselves supply the query values.
			hrefValueAtts = hrefAtts;
		}

		// ***fill in width array
		int[] widthArray = new int[displayAttributes.size()];
		for (int i = 0; i < displayAttributes.size(); i++){
			if (widths.hasMoreElements()){
				String w = (String) widths.nextElement();
				try{
					colWidth = Integer.parseInt(w);
				} catch (Exception e){
					if (LogWriter.log.verboseError){
						LogWriter.log.println("error","Invalid width value: "+ w);
					}
					// An invalid width keeps the previous one, but the error text then replaces
					// the table in the output.
					errorBuffer.append(renderError( IEMessage.getLocalizedMessage("com.lorvitec.util.IEResource", "195", new Object[]{w}), rendering));
				}
			}
			widthArray[i] = colWidth;
		}
		if (!(webject.paramValue("HEADER")).equalsIgnoreCase("NONE")){
			for (int i = 0; i < displayAttributes.size(); i++){
				String header = null;
				if (headers.hasMoreElements()){
					header = (String) headers.nextElement();
                } else {
					header = (String) displayAttributes.elementAt(i);
				}
				// right pad headers; last cell in a row doesn't need padding
				if (i < displayAttributes.size()-1){
					header = Table.rpad(header,widthArray[i]);
				}
				table.addColHeader(header);
			}
		}

		// Start and end rows in the result set, calculated by setResultSet
		int startPosition = getResultSetStart(vdbIn);
		int endPosition =  getResultSetEnd(vdbIn);
		
		Enumeration enum2;
		Att att;
		Element element;

		// use rendering agent to render each row in the result set
		for (int i = startPosition; i < endPosition; i++){
			element = vdbIn.getElementAt(i);
			table.nextRow();
			for (int j = 0; j < displayAttributes.size(); j++){
				att = element.getAtt((String) displayAttributes.elementAt(j));
				if (att == null){
					enum2 = new Vector().elements();
				} else {
					enum2 = att.getValues();
				}
				table.nextCol();
				while (enum2.hasMoreElements()) {

					String value;
					Object obj = enum2.nextElement();
					if (obj != null) {
						value = rendering.encode(obj.toString());
					} else {
						value = "";
					}
					// Empty values are never hyperlinked. The first HYPERLINK entry naming this
					// column wins.
					if (!value.equals("")){
						for (int k = 0; k < hrefAtts.size(); k++){
							if (((String) hrefAtts.elementAt(k)).equalsIgnoreCase((String)displayAttributes.elementAt(j))){
								// template url, pathInfo, and query string for href
								String templateURL = null;
								String pathName =null;   
								String pathInfoValue = null;
								try{
									templateURL = (String) hrefTemplateUrlList.elementAt(k);
									// Vector.elementAt throws this exception when no PATH_INFO was
									// given, so the path info stays null while templateURL is
									// already set.
									pathInfoValue = (String)pathInfoList.elementAt(k);   
								} catch (ArrayIndexOutOfBoundsException e){
									// no path info set for this one
								}
								// check for mail-to link and create mail-to
								String mailToURL = rendering.getMailTo(templateURL,value);
								String query = "";
								// A mail-to link is used as it is and gets no query string.
								if (mailToURL != null){
									templateURL = mailToURL;
								} else {					
									query = rendering.getQueryString(templateURL,value,pathInfoValue,hrefValueAtts,element);
								}
								value = rendering.getHRef(templateURL,value,query);
								break;
							}
						}
					}
				// The non-breaking space keeps an empty HTML cell visible.
				if (value.equals("")) { // html &nbsp added
					value = "&nbsp;";
				}
				table.addData(value);
			}
		}
		}
		try {
			if (errorBuffer.length() == 0){
				out.print(table.render());
			} else {
				out.print(errorBuffer.toString());
			}
			if (LogWriter.log.verboseStat){
				LogWriter.log.println("stat","rendering time, webject="+webject.getName()+", msec="+(System.currentTimeMillis()-startTime));
			}
			// Flushes after either the table or the error text has been written.
			out.flush();
		} catch (IOException e) {
			throw new DisplayWebjectException(e);
		}
		return null;
	}

}
