/*
 * Wraps a Parameter tag and exposes its name, data value and the attributes "required",
 * "multiple", "maxParams" and "parameterEditor" as typed properties. Every property is stored as a
 * string attribute on the wrapped tag, so a change through this class is a change to that tag. The
 * string constructors build a fresh Parameter, while the Tag constructor adopts or converts an
 * existing one. getDataComponent turns the data value into a Swing editor: an editable combo box
 * when the value lists choices or holds a variable reference, and a text field otherwise.
 */
package com.lorvitec.modeler.data;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class ParameterDesc {
    public static int INT = 0;
    public static int STRING = 1;
    public static int LDAP_DN = 2;
    public static int LDAP_URL = 3;
    public static int LDAP_DNURL = 4;

    /**
     * The wrapped tag that holds all the state read and written by the accessors below.
     */
    Parameter parm = null;
    private String name;
    private int dataType = STRING;
    private boolean required;
    private boolean multiValued = false;
    private String data;

    /**
     * Creates a Parameter named s with no data and writes required="false" at once, so the
     * attribute is present from the start.
     */
    public ParameterDesc(String s) {
        parm = new Parameter(s, null);
        setRequired(false);
    }

    public ParameterDesc(String s, boolean required) {
        this(s);
        setRequired(required);
    }

    public ParameterDesc(String s, boolean required, boolean multiValued) {
        this(s, required);
        setMultiValued(multiValued);
    }

    /**
     * A Parameter is wrapped as is, so edits show in the caller's tag; any other Tag is converted
     * first. No required attribute is written here, so isRequired gives whatever the tag carries,
     * or false when it has none.
     */
    public ParameterDesc(Tag t) {
        if (t instanceof Parameter) {
            parm = (Parameter)t;
        } else {
            parm = new Parameter(t);
        }
    }

    /**
     * Returns null when the tag has no attribute of that name.
     */
    private String getAttValue(String name) {
        String ret = null;
        Attribute a = parm.getAttribute(name);

        if (a != null) {
            ret = a.getData();
        }
        return ret;
    }

    /**
     * An existing attribute is updated, or removed for a null value; a missing one is added only
     * for a non-null value, so null never creates an attribute.
     */
    private void setAttValue(String name, String value) {
        Attribute a = parm.getAttribute(name);

        if (a != null) {
            if (value != null) {
                a.setData(value);
            } else {
                parm.removeAttribute(a);
            }
        } else if (value != null) {
            parm.addAttribute(new Attribute(name, value));
        }
    }

    public String getName() {
        return parm.getNameValue();
    }

    public void setName(String name) {
        parm.setNameValue(name);
    }

    public String getParameterEditor() {
        return getAttValue("parameterEditor");
    }

    public void setParameterEditor(String editor) {
        setAttValue("parameterEditor", editor);
    }

    public void setRequired(boolean required) {
        setAttValue("required", (new Boolean(required)).toString());
    }

    public boolean isRequired() {
        String ret = getAttValue("required");
        // Matching ignores case, so "TRUE" counts; an absent attribute or any other text reads as
        // false.
        return(ret != null && ret.equalsIgnoreCase("true"));
    }

    public void setMultiValued(boolean multiValued) {
        setAttValue("multiple", (new Boolean(multiValued)).toString());
    }

    public boolean isMultiValued() {
        String ret = getAttValue("multiple");
        return(ret != null && ret.equalsIgnoreCase("true"));
    }

    /**
     * Only the INT type is checked, where a null argument also fails with BadDataException; the
     * descriptors carry no type, so a parameter is a STRING one.
     */
    public void validateData(String s) throws BadDataException {
        if (dataType == INT) {
            try {
                Integer.parseInt(s);
            } catch (NumberFormatException e) {
                throw new BadDataException();
            }
        }
    }

    public void setData(String s) {
        parm.setDataValue(s);
    }

    public String getData() {
        return parm.getDataValue();
    }

    public Component getDataComponent() {
        return getDataComponent(null);
    }


    /**
     * Sets the maximum allowable number of parameter values  associated with
     * this <code>ParameterDesc</code>.
     *
     * @param value <code>int</code>
     * @see #getMaxParams
     */
    public void setMaxParams(int value) {
        setAttValue("maxParams", (new Integer(value)).toString());
    }

    /**
     * Returns maximum allowable number of parameter values associated with this
     * <code>ParameterDesc</code>&nbsp;.
     * If returned value equals to <code>-1</code> - no max params value specified.
     *
     * @return  <code>int</code>
     * @see #setMaxParams
     */
    public int getMaxParams() {
        String value = getAttValue("maxParams");
        // An unparseable value such as "abc" also gives -1, the same as an absent attribute.
        int maxParams = -1;
        try {
            if (value != null)
                maxParams = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
        }
        return maxParams;
    }


    public Component getDataComponent(String defaultValue) {
        String data = getData();
        // A combo box is built when the data holds a '|' or a "${" or "$(" reference, e.g. "[a |
        // b]"; any other data, or null data, falls through to the text field.
        if (data != null && (data.indexOf('|') != -1 || data.indexOf("${") != -1 || data.indexOf("$(") != -1)) {
            if (defaultValue == null) {
                defaultValue = "";
            }

            JComboBox cb = new JComboBox();
            cb.setEditable(true);

            // Optional surrounding brackets are stripped before splitting, so "[a | b]" becomes "a
            // | b" and yields the tokens "a" and "b".
            String tmpData = data.trim();
            if (tmpData.startsWith("[")) {
                tmpData = tmpData.substring(1);
            }
            if (tmpData.endsWith("]")) {
                tmpData = tmpData.substring(0, tmpData.length() - 1);
            }
            StringTokenizer st = new StringTokenizer(tmpData, "|");
            int currentIndex = -1;
            int i = 0;
            while (st.hasMoreTokens()) {
                String token = st.nextToken().trim();
                // The match ignores case; if several tokens match, the last one is chosen.
                if (token.equalsIgnoreCase(defaultValue)) {
                    currentIndex = i;
                }
                cb.addItem(token);
                i++;
            }
            // The box is always editable here, so one trailing item is always added: the default
            // itself when no token matched it, otherwise an empty string.
            if (cb.isEditable()) {
                if (currentIndex == -1) {
                    cb.addItem(defaultValue);
                } else {
                    cb.addItem("");
                }
            }
            // Selects the matching token, or else the trailing item at index i. For data "[a|b]"
            // and default "c" the items are a, b, c with index 2 selected; with default "b" they
            // are a, b, "" with index 1 selected.
            cb.setSelectedIndex(currentIndex != -1 ? currentIndex : i);
            return cb;
        } else {
            // The field shows the default, or empty text, and never the parameter's own data.
            return new JTextField((defaultValue == null ? "" : defaultValue));
        }
    }

    public String toString() {
        return "name: " + getName() + ", required: " + isRequired() + ", multiValued: " + isMultiValued() + ", maxParams: " + getMaxParams();
    }
}
