/*
 * Renders the first value of each requested attribute of every element in the input group into one
 * Table row per element, and prints the rendered table to the task's output stream. invoke checks
 * the webject, input group, default group and ATTRIBUTE parameter, then walks the elements and,
 * within each, the ATTRIBUTE list. The nth NAME, PROMPT, TYPE and SIZE entries are paired with the
 * nth attribute. selectType maps the TYPE string to a case that decides which rendering-agent
 * calls build the cell's label and value. Nothing is written until every element has been
 * processed, so any exception thrown earlier leaves the output empty.
 */
package com.lorvitec.webject.dsp;

import com.lorvitec.object.IeDatum;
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

/**
 * The DisplayValue class is used to render an Info_Engine vdb (i.e. a group of
 * elements). This webject initiates the rendering and it calls a rendering agent
 * to complete it.
 * <p>
 * This webject displays the first value of an attribute from an input task's output.
 * <p>
 * Output: the values of the requested attributes of every input element, rendered
 * according to the TYPE parameter (plain text, HTML or form inputs), are written to
 * the task's output stream.
 * 
 * @see com.lorvitec.webject.dsp.DisplayWebject
 * @see com.lorvitec.procunit.webject.render.Table
 */
public class DisplayValue extends DisplayWebject {


    // These type Strings will be used in the Display Webject's TYPE PARAM
    private static final int TYPE_HTML          = 0;
    private static final int TYPE_RADIO         = 1;
    private static final int TYPE_FILE          = 2;
    private static final int TYPE_PLAIN         = 3;
    private static final int TYPE_TEXT          = 4;
    private static final int TYPE_TEXTAREA      = 5;
    private static final int TYPE_HIDDEN        = 6;
    private static final int TYPE_CHECKBOX      = 7;
    private static final int TYPE_PASSWORD      = 8;

    /**
     * Order must match the TYPE_ constants, because selectType returns the array position and the
     * switch in invoke compares it with those constants.
     */
    private static String[] TYPES = {
                                        "HTML",
                                        "RADIO",
                                        "FILE",
                                        "PLAIN",
                                        "TEXT",
                                        "TEXTAREA",
                                        "HIDDEN",
                                        "CHECKBOX",
                                        "PASSWORD"
                                    };

    /**
     * Simple method to select appropriate type; returns -1 for an unknown type.
     */
     private int selectType(String s) {
        // Matching ignores case, so "plain" yields 3 (TYPE_PLAIN); an unmatched string yields -1,
        // which reaches the default case in invoke and aborts with an unknown-TYPE error.
        for (int i=0; i<TYPES.length; i++) {
            if (s.equalsIgnoreCase(TYPES[i])) {
                return i;
            }
        }
        return -1;
     }





    /**
     *
     * @param task the Task object input to the Display value webject
     * @exception DisplayWebjectException if the webject, its input or the ATTRIBUTE parameter is missing,
     *            the TYPE is unknown or writing the output fails
     */
    public Task invoke(Task task) throws DisplayWebjectException {

    	Webject webject = task.getWebject();
		if (webject == null){
			throw new DisplayWebjectException("com.lorvitec.util.IEResource", "11", null);
		}

    	Group vdbIn = task.getVdbIn();
        if (vdbIn == null){
            throw new DisplayWebjectException("com.lorvitec.util.IEResource", "4", null);
        }

        // The agent obtained here is passed to defaultGroup and defaultTable and produces all
        // markup and encoding below.
        Rendering rendering = setRenderingAgent(task);
        if (defaultGroup(task, rendering) == null) {
            // no input group to render
            throw new DisplayWebjectException("com.lorvitec.util.IEResource", "6", null);
        }

        // ATTRIBUTE is mandatory; the check runs before any table is built or output written.
        if (!webject.paramValues("ATTRIBUTE").hasMoreElements()) {
            throw new DisplayWebjectException("com.lorvitec.util.IEResource", "116", new Object[] { "Display-Value", "ATTRIBUTE"});
        }

        IeMultipartOutputStream out = task.getOutputStream();


        // Setup defaults for Parameters associated with this webject

        String undefined = webject.paramValue("UNDEFINED", null);

        // This default is always replaced inside the loop, either by the next NAME entry or by the
        // attribute name.
        String name_s = webject.paramValue("NAME", "");

        String prompt_s_single = webject.paramValue("PROMPT", null);
        // Records whether any PROMPT was given; without one, each attribute's own name is used as
        // its prompt, and in PLAIN mode it is wrapped in format codes.
        boolean prompt_used = ((prompt_s_single == null) ? false : true);
        String prompt_s = prompt_s_single;

        // type_s is declared outside the loops, so once a TYPE entry is read it persists for later
        // attributes and elements. For example, with TYPE=TEXT and attributes a and b, both render
        // as TEXT. PLAIN applies only before any entry is read.
        String type_s_single = webject.paramValue("TYPE", "PLAIN");
        String type_s = type_s_single;

        // Works like TYPE: the last SIZE entry read stays in force, and "11" is used until one is
        // read.
        String size_s_single = webject.paramValue("SIZE", "11");
        String size_s = size_s_single;

        String objectSeparator = webject.paramValue("OBJECT_SEPARATOR", null);

        String headersOmitted = webject.paramValue("HEADERS_OMITTED", null);

        // Setup the Table's default values
        Table table = defaultTable(webject, rendering);

        // Remove the "sepColText"
        table.sepColText = "";
        
        // Only override if "OBJECT_SEPARATOR" is defined.
        if (objectSeparator != null) {
            // Row text separates elements, since each element starts a new row.
            table.sepRowText = objectSeparator;
        }

        Enumeration     enumElements = vdbIn.getElements();
        Element e = null;
        // Iterate through all "Elements" of input from the Task
        while (enumElements.hasMoreElements()) {
            e = (Element) enumElements.nextElement();
            // Increment the row size for a new element
            table.nextRow();
            
            // the parameter value lists restart for each element
            Enumeration names = webject.paramValues("NAME");
            Enumeration prompts = webject.paramValues("PROMPT");
            Enumeration types = webject.paramValues("TYPE");
            Enumeration sizes = webject.paramValues("SIZE");
            Enumeration attributes = webject.paramValues("ATTRIBUTE");
            String      attribute = null;
            String      value = null;
            // Each pass handles one attribute of the current element and adds a label cell (when a
            // label exists) and a value cell.
            while (attributes.hasMoreElements()) {
                attribute = (webject.paramValue("ATTRIBUTE"));
                String attribute0 = (String) attributes.nextElement();
                
                Object valueDatum = null;
                
                Att att = e.getAtt(attribute0);
                if (att == null) {
                    value = undefined;
                } else {
                    // Only the first value of the attribute is shown; a null raw value falls back
                    // to UNDEFINED, as a missing attribute does.
                    valueDatum = ((IeDatum) att.getValue()).rawValueOf();
                    value = (valueDatum == null)?undefined:valueDatum.toString();
                }
                
                // allocate a new StringBuffer for each attribute call
                StringBuffer sb = new StringBuffer();
                String label = null;
                String obj = null;

                // Calculate the "reset-defaults" for  Parms that can take a list of values.
                if (prompts.hasMoreElements()) {
                    // When the PROMPT list runs out but a PROMPT was given, prompt_s keeps the
                    // last entry read, so later attributes reuse it.
                    prompt_s = (String) prompts.nextElement();
                } else if (!prompt_used) {
                    prompt_s = attribute0;
                }
                // Any HEADERS_OMITTED value suppresses the label column, because only its presence
                // is tested.
                if (headersOmitted == null) {
                    label = prompt_s;
                }

                // Unlike prompts, a missing NAME entry falls back to the attribute name rather
                // than to the previous name.
                if (names.hasMoreElements()) {
                    name_s = (String) names.nextElement();
                } else {
                    name_s = attribute0;
                }

                if (types.hasMoreElements()) {
                    type_s = (String) types.nextElement();
                }

                if (sizes.hasMoreElements()) {
                    size_s = (String) sizes.nextElement();
                }

                // Check for "LAST" condition
                if (!(enumElements.hasMoreElements()) && 
                    (!attributes.hasMoreElements()) ) {
                    // Signals the rendering agent only on the final attribute of the final
                    // element.
                    rendering.setLast();
                }

                // the input codes passed to the rendering agent differ from the TYPE indexes
                switch (selectType(type_s)){
        
                    case TYPE_HTML:
                        obj = rendering.encode(value);
                        break;

                    case TYPE_RADIO:
                        label =  rendering.getPreInput(Rendering.RADIO,  
                                                        name_s, 
                                                        value) +
                                 rendering.getInput(Rendering.RADIO, 
                                                    value, 
                                                    name_s)  + 
                                 rendering.getPreParagraph();
                        // The radio input is built into the label cell; with headers shown, the
                        // value cell is set to an empty string.
                        if (headersOmitted == null) {
                            obj = "";
                        }
                        break;

                    case TYPE_FILE:
                        // Unlike RADIO, this keeps the prompt label and appends the file input to
                        // it, and passes the encoded value.
                        label = (label == null ? "" : label) + rendering.getPreInput(Rendering.FILE, 
                                                              name_s, 
                                                              rendering.encode(value));
                        if (headersOmitted == null) {
                            obj = "";
                        }
                        break;

                    case TYPE_PLAIN:
                        // These changes are made on the shared table, so they persist for all
                        // later rows and the final render.
                        table.preTableText = null;
                        table.postTableText = null;
                        if (objectSeparator == null) {
                            table.sepRowText = "";
                        }
                        if (headersOmitted == null) {
                            if (prompt_used) {
                                // a PROMPT was given, so it is used without format codes
                                label = prompt_s;
                            } else {
                                // Without a PROMPT, an attribute "name" yields pre-format + "name"
                                // + post-format + ":".
                                label =     rendering.getPreTextFormat(TYPE_PLAIN) +
                                            prompt_s + 
                                            rendering.getPostTextFormat(TYPE_PLAIN) +
                                            ":";
                            }
                        }
                        obj = rendering.encode(value);
                        break;

                    case TYPE_TEXT:
                        table.preTableText = null;
                        table.postTableText = null;
                        int int_s       = Rendering.TEXT;
                        String inputSize1 = null;
                        String inputSize2 = null;
                
                        if (size_s.length() > 0) {
                            // is this a slash delimited request for size?
                            int i = size_s.indexOf("/");
                            // A slash at index 0 is not treated as a delimiter. "20/40" gives
                            // inputSize1 "20" and inputSize2 "40", while "/40" leaves inputSize1
                            // "/40" and inputSize2 null.
                            if (i > 0) {
                                // slash
                                inputSize1 = size_s.substring(0, i);
                                inputSize2 = size_s.substring(i + 1);
                            } else {
                                // gotta be an int
                                inputSize1 = size_s;
                            }
                        }                
                        // The two size parts fill the fourth and fifth size slots; the textarea
                        // slots are passed as null.
                        obj =   rendering.getPreInput(
                                    int_s,
                                    name_s,
                                    value,    
                                    inputSize1,
                                    inputSize2,
                                    null,
                                    null,
                                    false) + 
                                rendering.getInput(int_s, value, name_s) +
                                rendering.getPostInput(int_s);
                        break;

                    case TYPE_TEXTAREA:
                        // Lowercasing lets "X" or "x" delimit rows and columns. "5x40" gives s1
                        // "5" and s2 "40", passed to getPreInput in the order s2, s1. With no
                        // delimiter, such as the default "11", both stay null.
                        int int_textarea = size_s.toLowerCase().indexOf("x");
                        // is this a delimited request for size?
                        String s1 = null;
                        String s2 = null;
                
                        // A delimiter at index 0 is ignored, leaving both sizes null.
                        if (int_textarea > 0) {
                            // found
                            s1 = size_s.substring(0, int_textarea);
                            s2 = size_s.substring(int_textarea + 1);
                        }

                        obj =   rendering.getPreInput(
                                    Rendering.TEXTAREA,
                                    name_s,
                                    value,    
                                    null,
                                    null,
                                    s2,
                                    s1,
                                    false ) +
                                rendering.getInput(Rendering.TEXTAREA, value, name_s) +
                                rendering.getPostInput(Rendering.TEXTAREA);
                        break;

                    case TYPE_HIDDEN:
                        // The hidden input is placed in the label cell and receives the encoded
                        // value; with headers shown, the value cell is empty.
                        label = rendering.getPreInput(Rendering.HIDDEN, 
                                                       name_s, 
                                                       rendering.encode(value));
                        if (headersOmitted == null) {
                            obj = "";
                        }
                        break;

                    case TYPE_CHECKBOX:
                        // The label is always replaced here, even when headers are omitted, so a
                        // checkbox always produces two cells: the pre-input part and the input
                        // itself.
                        label =  rendering.getPreInput( Rendering.CHECKBOX,
                                                        name_s,
                                                        value
                                                      );
                        obj =   rendering.getInput( Rendering.CHECKBOX,
                                                    value,
                                                    name_s
                                                ) +   
                                rendering.getPostInput(Rendering.CHECKBOX);  
                        break;
        
                    case TYPE_PASSWORD:
                        int int_s1       = Rendering.TEXT;
                        String inputSize3 = null;
                        String inputSize4 = null;
                
                        // Case TYPE_PASSWORD is entered only when type_s matched "PASSWORD", so
                        // this selects Rendering.PASSWORD for all three rendering calls below.
                        if (type_s.equalsIgnoreCase("PASSWORD")) {
                            int_s1 = Rendering.PASSWORD;
                        }
                
                        if (size_s.length() > 0) {
                            // is this a slash delimited request for size?
                            int i = size_s.indexOf("/");
                            // The same slash splitting as TEXT applies: "8/16" gives inputSize3
                            // "8" and inputSize4 "16".
                            if (i > 0) {
                                // slash
                        
                                inputSize3 = size_s.substring(0, i);
                                inputSize4 = size_s.substring(i + 1);
                            } else {
                                // gotta be an int
                                inputSize3 = size_s;
                            }
                        }                
                        obj =   rendering.getPreInput(
                                    int_s1,
                                    name_s,
                                    value,    
                                    inputSize3,
                                    inputSize4,
                                    null,
                                    null,
                                    false) +
                                rendering.getInput(int_s1, value, name_s) +
                                rendering.getPostInput(int_s1);
                        break;
                    default:
                        // Thrown in the middle of the loop, before anything is printed, so no
                        // partial table is written.
                        throw new DisplayWebjectException("com.lorvitec.util.IEResource", "117", new Object[] { "TYPE", type_s});
                }
                
                if (label != null) {
                    // The label occupies its own column, placed before the value.
                    table.addData(label);
                    table.nextCol();
                }
                table.addData(obj);
                
                // A new column opens only between attributes, so no trailing empty column is added
                // after the element's last value.
                if (attributes.hasMoreElements()) {
                    table.nextCol();
                }
            }
        }
        try {
            // The whole table is rendered once, after all elements have been added.
            out.print(table.render());
            out.flush();
        } catch (IOException except) {
            throw new DisplayWebjectException(except);
        }
		return null;
	}
}
