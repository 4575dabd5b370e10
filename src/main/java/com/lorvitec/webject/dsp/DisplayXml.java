/*
 * Writes a task's input groups to its output stream as one XML document. The groups are the named
 * group-ins looked up in the VDB, or every VDB child when none are named. Each group is serialized
 * through toXML inside a root COLLECTION element. MODE chooses full or brief output. With no
 * groups, the stream is only flushed and closed with EOF.
 */
package com.lorvitec.webject.dsp;

import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.DisplayWebjectException;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

public class DisplayXml extends DisplayWebject {
	private static final String RESOURCE = "com.lorvitec.util.IEResource";

	@Override
	public Task invoke(Task task)
	throws DisplayWebjectException {
		Webject webject = task.getWebject();

		if (webject == null)
			throw new DisplayWebjectException(RESOURCE, "11", null);

		// See if we need a different output mode - default is brief!
		String mode = webject.paramValue("MODE");
		boolean full = false;

		// "full" in any case selects full output, while empty or "brief" keeps brief; any other
		// value, e.g. "verbose", raises error 117 naming MODE and the value.
		if (mode.equalsIgnoreCase("full")) {
			full = true;
		}
		else if (!mode.equals("") && !mode.equalsIgnoreCase("brief")) {
			throw new DisplayWebjectException(RESOURCE, "117", new Object[] { "MODE", mode });
		}

		try {
			Enumeration insNames  = null;

			insNames = webject.getGroupInNames();

			Enumeration ine = null;;

			if (insNames.hasMoreElements()) {
				Vector inVdbVec = new Vector(2);

				while (insNames.hasMoreElements()) {
					String name = (String) insNames.nextElement();
					Group vdb = task.getVdb(name);

					// A named group missing from the VDB fails with error 64 carrying its name,
					// before anything is written to the stream.
					if (vdb == null)
							throw new DisplayWebjectException(RESOURCE, "64", new Object[] { name });

					inVdbVec.addElement(vdb);
				}

				ine = inVdbVec.elements();
			}
			else
				ine = task.getVdb().getChildren();

	    	IeMultipartOutputStream out = task.getOutputStream();

			// The output stream uses ISO8859_1; the XML content itself is written as UTF-8.
			out.setCharacterSet("ISO8859_1"); // $NON-NLS$

			if (ine.hasMoreElements()) {
				out.write("object", null, "text/xml"); // $NON-NLS$

           		// Write the XML header
           		out.print("<?xml version=\"1.0\" encoding=\"");
           		out.print("UTF-8");
           		out.println("\"?>");

           		// Write the root collection element
           		out.print("<");
           		out.print("wc:");
           		out.print("COLLECTION xmlns:");
           		out.print("wc");
           		out.print("=\"");
           		out.print("http://www.lorlevik.com/lorvitec/1.0");
           		out.println("\">");

           		// Group XML goes through a UTF8 writer so it matches the encoding declared in the
           		// header.
           		PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, "UTF8")); // $NON-NLS$

				while (ine.hasMoreElements()) {
					Object child = ine.nextElement();
					Group insGroup;
					// VDB children may be raw IeGroup objects, so they are wrapped in a Group
					// before toXML is called.
					if (child instanceof Group) {
						insGroup = (Group) child;
					}
					else {
						insGroup = new Group((IeGroup) child);
					}

					insGroup.toXML(pw, false, full);
				}

				// The writer must be flushed before the closing tag is printed straight to out, or
				// buffered group XML could land after the tag.
				pw.flush();
		        pw = null;

        		//Write the root collection element end tag
           		out.print("</");
           		out.print("wc:");
           		out.println("COLLECTION>\r\n");
			}
			else {
				if (LogWriter.log.verboseInfo)
					LogWriter.log.println("info", "SocketAccess.SocketThread.run: VDB empty - no groups to return");
			}

			out.flush();
		    out.writeEOF();
 		}
 		catch(IOException ex) {
			if (LogWriter.log.verboseError)
				LogWriter.log.println("error", ex);

 			throw new DisplayWebjectException(webject, ex);
		}
 		
		return null;
	}
}
