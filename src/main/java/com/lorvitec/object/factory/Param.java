package com.lorvitec.object.factory;

import com.lorvitec.object.IeAtt;
import com.lorvitec.object.IeDatum;
import com.lorvitec.object.IeNode;
import com.lorvitec.object.util.Utilities;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A webject parameter: a named attribute of the webject node, of type key or value, whose data
 * may hold references ($(group[row][column][index]) or ${...}) that are bound against a task's
 * groups. The delimiter, default and separators are kept as metas of the attribute, and so is
 * whether its data came only from trusted sources.
 */
public class Param implements Cloneable
{
    /** Type names of a parameter's attribute: none, key, value. */
    public static String[] TYPES = { "", "KEY", "VALUE" };

    /**
     * The trust flag lives as a meta of the attribute, so it stays with the attribute rather than
     * with this wrapper.
     */
    private static final String TRUSTED = "com.lorvitec.param.trusted";
    private static final String DELIM = "delim";
    private static final String DEFAULT = "default";
    private static final String VALUE_SEPARATOR = "valueSeparator";
    private static final String ELEMENT_SEPARATOR = "elementSeparator";

    private IeAtt myAtt;

    public Param(IeAtt att)
    {
        myAtt = att;
    }

    public Param(String name, String type, String data)
    {
        myAtt = new IeAtt(name);
        myAtt.setType(type);
        setData(data);
        // A parameter built from code starts trusted. One wrapping an existing attribute keeps
        // whatever that attribute records.
        setTrusted(true);
    }

    public Param(String name, int type, String data)
    {
        // The type is an index into TYPES: 0 none, 1 KEY, 2 VALUE. Any other index throws
        // ArrayIndexOutOfBoundsException.
        this(name, TYPES[type], data);
    }

    public Param(String name, String data)
    {
        this(name, TYPES[2], data);
    }

    public Param(String name, String data, boolean trusted)
    {
        this(name, TYPES[2], data);
        setTrusted(trusted);
    }

    public IeAtt getAtt()
    {
        return myAtt;
    }

    public String getName()
    {
        return myAtt.getName();
    }

    /**
     * The first value of the parameter as text, or null when it has none.
     */
    public String getData()
    {
        IeDatum d = myAtt.firstDatum();
        // A datum whose raw value is null counts as no data, the same as no datum.
        return (d == null || d.rawValueOf() == null) ? null : d.toString();
    }

    public void setData(String data)
    {
        myAtt.setDatum(IeDatum.newIeDatum(data));
    }

    public void setDelim(String delim)
    {
        myAtt.setMetaValue(DELIM, delim);
    }

    public void setDefault(String def)
    {
        myAtt.setMetaValue(DEFAULT, def);
    }

    public void setValueSeparator(String separator)
    {
        myAtt.setMetaValue(VALUE_SEPARATOR, separator);
    }

    public void setElementSeparator(String separator)
    {
        myAtt.setMetaValue(ELEMENT_SEPARATOR, separator);
    }

    /**
     * Joins the values of one element when a reference selects several (default ",").
     */
    public String getValueSeparator()
    {
        Object o = myAtt.getMetaValue(VALUE_SEPARATOR);
        return o == null ? "," : o.toString();
    }

    /**
     * Joins the values of several elements when a reference selects all rows (default ";").
     */
    public String getElementSeparator()
    {
        Object o = myAtt.getMetaValue(ELEMENT_SEPARATOR);
        return o == null ? ";" : o.toString();
    }

    public boolean isTrusted()
    {
        // Accepts the flag as a Boolean or as the text "true". The static isTrusted accepts only
        // the text.
        return Boolean.TRUE.equals(myAtt.getMetaValue(TRUSTED)) || "true".equals(myAtt.getMetaValue(TRUSTED));
    }

    public void setTrusted(boolean trusted)
    {
        // Stored as text, which both isTrusted methods accept.
        myAtt.setMetaValue(TRUSTED, String.valueOf(trusted));
    }

    /**
     * Whether the values of an attribute came only from trusted sources; an attribute whose
     * source was never recorded is not trusted.
     */
    public static boolean isTrusted(Att att)
    {
        return "true".equals(att.getAtt().getMetaValue(TRUSTED));
    }

    public static void setTrust(Att att, boolean trusted)
    {
        att.getAtt().setMetaValue(TRUSTED, String.valueOf(trusted));
    }

    /**
     * Gives the attribute the trust of this parameter's data.
     */
    public void propagateTrust(Att att)
    {
        setTrust(att, isTrusted());
    }

    /**
     * Binds the references in the data against the task's groups. Text around a reference is
     * kept, each value a reference resolves to gives one result (several references give every
     * combination), a reference with no value takes the default, and a delimiter splits each
     * result further. Data holding no reference gives no results, so the caller keeps the
     * parameter as it is. The parameter stays trusted only if every reference was.
     */
    public Enumeration applyBinding(Task task)
    {
        Vector results = new Vector();
        String data = getData();
        // Null data gives no results, so the caller keeps the parameter.
        if (data == null)
            return results.elements();
        Vector parts = new Vector();
        boolean hasReference = false;
        for (Enumeration e = Utilities.parseSubValue(data); e.hasMoreElements();)
        {
            IeNode port = (IeNode) e.nextElement();
            if (!Utilities.TEXT.equals(port.getType()))
                hasReference = true;
            parts.addElement(port);
        }
        if (!hasReference)
            return results.elements();

        boolean trusted = true;
        Object def = myAtt.getMetaValue(DEFAULT);
        // Starting from one empty result lets each part extend every result so far. For example,
        // "a$(g[0][x])b" with x giving "1" and "2" grows "" to "a", then "a1","a2", then
        // "a1b","a2b".
        results.addElement("");
        for (int i = 0; i < parts.size(); i++)
        {
            IeNode port = (IeNode) parts.elementAt(i);
            String text = (String) port.getMetaValue("DATA");
            Vector values = new Vector();
            if (Utilities.TEXT.equals(port.getType()))
                values.addElement(text);
            else
            {
                for (Enumeration v = task.getVariables(text, this); v.hasMoreElements();)
                    values.addElement(v.nextElement().toString());
                // Folds in the parameter's current trust once for each reference part.
                trusted &= isTrusted();
                if (values.isEmpty())
                {
                    if (def == null)
                    {
                        // A lone reference with no value and no default gives no results. Only the
                        // trust flag is updated; the data is left as it is.
                        if (parts.size() == 1)
                        {
                            setTrusted(trusted);
                            return new Vector().elements();
                        }
                        // Inside a longer text, a missing value becomes empty so the surrounding
                        // text still gives a result.
                        values.addElement("");
                    }
                    else
                        values.addElement(def.toString());
                }
            }
            // The result count is the product of the value counts. For example, references with 3
            // and 4 values give 12 results.
            Vector next = new Vector();
            for (int r = 0; r < results.size(); r++)
                for (int v = 0; v < values.size(); v++)
                    next.addElement(results.elementAt(r) + (String) values.elementAt(v));
            results = next;
        }
        setTrusted(trusted);

        Object delim = myAtt.getMetaValue(DELIM);
        // An empty delimiter is treated as no delimiter.
        if (delim == null || delim.toString().length() == 0)
            return results.elements();
        Vector split = new Vector();
        for (int r = 0; r < results.size(); r++)
        {
            // Every character of the delimiter separates, and empty tokens are dropped. For
            // example, "a,,b;c" with ",;" gives "a","b","c".
            StringTokenizer st = new StringTokenizer((String) results.elementAt(r), delim.toString());
            while (st.hasMoreTokens())
                split.addElement(st.nextToken());
        }
        return split.elements();
    }

    public Object clone()
    {
        // The clone wraps deepClone of the attribute, not the same attribute object.
        return new Param((IeAtt) myAtt.deepClone());
    }
}
