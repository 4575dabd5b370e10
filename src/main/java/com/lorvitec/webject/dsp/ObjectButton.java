package com.lorvitec.webject.dsp;

import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.DisplayWebjectException;
import com.lorvitec.procunit.webject.render.Rendering;
import com.lorvitec.procunit.webject.render.Table;

import java.io.IOException;
import java.util.Enumeration;

public class ObjectButton extends DisplayWebject {

	/**
		Render a selection list specifing different types of parameters...

		The parameters are:

			HEADER       The pre-selected text of an object.
			DISPLAY      The object that indicates the text.
			SIZE         The size of the selection list
			NAME         The name of the select list.
			SELECTED     The optional text to be preselected in the list.
			HEADER_VALUE The header to use for the pre-select text
	*/
	@Override
	public Task invoke(Task task)
	throws DisplayWebjectException {
		Webject webject = task.getWebject();

		if (webject == null)
			throw new DisplayWebjectException(RESOURCE, "11", null);

		Group vdbIn = task.getVdbIn();

		if (vdbIn == null)
			throw new DisplayWebjectException(RESOURCE, "4", null);

			
		Rendering rendering = setRenderingAgent(task);
		Group group = defaultGroup(task, rendering);

		if (group == null)
			throw new DisplayWebjectException(RESOURCE, "6", null);

		////
		//  Build up the buffer to be placed in OutputStream
		////
		StringBuffer buf     = new StringBuffer();
		IeMultipartOutputStream out = task.getOutputStream();
		String att			 = webject.paramValue("ATTRIBUTE");      // $NON-NLS$  // Name of attribute to use...
		String display_values= webject.paramValue("DISPLAY", "");    // $NON-NLS$  // Name of attribute to display...
		String header		 = webject.paramValue("HEADER");         // $NON-NLS$  // Any pre-select multi-line text...
		String header_value	 = webject.paramValue("HEADER_VALUE");   // $NON-NLS$  // Name of attribute to use for pre-select value attribute value...
		String multiple		 = webject.paramValue("MULTIPLE", "false"); // $NON-NLS$ // Indicates if multiple selections are
																 // allowed.
		String name			 = webject.paramValue("NAME");           // $NON-NLS$  // Name of the select list...
		String selected		 = webject.paramValue("SELECTED", null); // $NON-NLS$  // This is either the name of the parameter
																 // being monitored... or...
																 // This is the pre-select value...
		String size			 = webject.paramValue("SIZE", null);     // $NON-NLS$  // The size parameter for the select list...
		String value		 = webject.paramValue("VALUE","");       // $NON-NLS$	  // Name of attribute to use for value attribute...

		Table table		     = defaultTextTable(webject, rendering);

		// With no NAME the select list is named after ATTRIBUTE, otherwise after VALUE.
		if (name == null || name.length() == 0) {
			if (att != null && att.length() > 0)
				name = att;
			else if (value != null && value.length() > 0)
				name = value;
		}

		table.preTableText = rendering.getPreSelect(name, size, multiple.equalsIgnoreCase("true")); // $NON-NLS$

		table.postTableText= rendering.getPostSelect();

		String target = null;

		// Option values come from ATTRIBUTE when set, otherwise from VALUE.
		if (att != null && att.length() > 0)
			target = att;
		else if (value != null && value.length() > 0)
			target = value;

		// HEADER has no default, so it must be supplied; a non-empty value adds a first option
		// whose value is HEADER_VALUE.
		if (header.length() > 0) {
			table.nextRow();
			table.addRowHeader(rendering.getPreOption(header_value));
			table.addData(rendering.getOption(header) + rendering.getPostOption());

		}

		////
		//  Now we iterate through the objects...
		////
		Enumeration eobj = vdbIn.getElements(); // Get the group information!

		while (eobj.hasMoreElements()) {
			Element currentElement = (Element) eobj.nextElement();
			String text = null;
			Att targetAtt = currentElement.getAtt(target);

			// When the target attribute is missing, an error text is rendered and still used as
			// the option value, so the row is still added.
			if (targetAtt == null) {
				text = "Attribute name: " + target + " not found in object to format.";
				buf.append(renderError(text, rendering));
			}
			else
				text = targetAtt.getValue().toString();

			table.nextRow();
			table.addRowHeader(rendering.getPreOption(text));

			// The DISPLAY attribute must exist on every element, since its value is read without a
			// null check.
			if (display_values.length() > 0) {
				text = currentElement.getAtt(display_values).getValue().toString();
			}

			table.addData(rendering.getOption(text) + rendering.getPostOption());
		}

		//  Write results to the OutputStream
		try {
			// If any element lacked the target attribute, only the error text is written and the
			// table is dropped.
			if (buf.length() == 0) {
				out.print(table.render());
			}
			else {
				out.print(buf.toString());
			}   //  end else

			out.flush();
		}
		catch(IOException ex) {
			if (LogWriter.log.verboseError)
				LogWriter.log.println("error", ex);
		}

		return null;
	}  //  end invoke()

}  //  end class ObjectButton
