package com.lorvitec.modeler.data;

import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.data.wizard.TaskWizard;
import com.lorvitec.modeler.ifc.TagWizard;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents an LorviTec Task.
 */
public class Task extends Tag
{
    public Task (String uri)
    {
        super ("task", "ie");
        addAttribute(new Attribute ("uri", uri));
    }

    /**
     * Built by narrowTag from a parsed Tag. Attributes are shared with that tag, not copied.
     * Children named exactly "param" are wrapped as Parameter and the rest are added as they are.
     */
    public Task (Tag tag)
    {
        // The name is fixed to "task" in lower case, even though the lookup that led here ignores
        // case.
        super ("task", tag.getNameSpaceIdentifier());

        Enumeration e;
        
        // Add atts
        e = tag.getAttributes();
        while (e.hasMoreElements())
        {
            addAttribute((Attribute) e.nextElement());
        }

        // Add contents
        e = tag.getContents();
        while (e.hasMoreElements())
        {
            Object obj = e.nextElement();
            if (obj instanceof Tag)
            {
                String name = ((Tag) obj).getName();
                if (name != null && name.equals ("param"))
                {
                    addParameter (new Parameter((Tag) obj));
                }
                else
                {
                    addContent (obj);
                }
            }
            else
            {
                addContent (obj); 
            }
        }        
    }

    /**
     * Gets the uri of this Task.  
     */
    public String getTaskUri()
    {
        return getAttValue("uri");
    }
    
    /**
     * Sets the uri of this Task.
     */
    public void setTaskUri(String name)
    {
        setAttValue("uri", name);
    }
    
    /**
     * Gets the processor of this Task.  
     */
    public String getProcessor()
    {
        return getAttValue("processor");
    }
    
    /**
     * Sets the processor of this Task.
     */
    public void setProcessor(String name)
    {
        setAttValue("processor", name);
    }

    /**
     * Return an enumeration of the parameters of this Task.
     */
    public Enumeration getParameters()
    {
        // Also picks up plain Tags named "param" that were added without wrapping. Those are
        // wrapped anew on each call, so they are not the stored objects.
        Vector v = new Vector();
        Enumeration e = getContents();
        while (e.hasMoreElements())
        {
            Object obj = e.nextElement();
            if (obj instanceof Parameter)
            {
                v.add(obj);
            }
            else if (obj instanceof Tag)
            {
                String name = ((Tag) obj).getName();
                if (name != null)
                {
                    if (name.equals ("param"))
                    {
                        v.add (new Parameter((Tag) obj));
                    }
                }                              
            }
        }
        return v.elements();
    }
    
    /** 
     * Return an enumeration of parameters of this Task as specified
     * by name.
     */
    public Enumeration getParameters(String name)
    {
        Vector params = new Vector();
        Enumeration e = getParameters();
        while (e.hasMoreElements())
        {
            Parameter p = (Parameter) e.nextElement();
            String pName = p.getNameValue();
            if (pName != null)
            {                
                // A null name matches nothing, and the result is never null, only possibly empty.
                if (pName.equalsIgnoreCase(name))
                {
                    params.add(p);
                }
            }
        }
        return params.elements();
    }
    
    /**
     * Return the first parameter of this Task as specified
     * by name.
     */
    public Parameter getParameter(String name)
    {
        Enumeration e = getParameters(name);
        return (e != null) && e.hasMoreElements() ? 
            ((Parameter) e.nextElement()) : null;
    }

    /**
     * Determine if this Task contains the specified Parameter
     * 
     * @return True if this Task has a parameter which equals() the input parameter
     */
    public boolean hasParameter (Parameter parameter)
    {
	if (parameter == null)
	{
	    return false;
	}
	Enumeration e = getParameters();
	while (e.hasMoreElements())
	{
	    if (parameter.equals ((e.nextElement())))
	    {
		return true;
	    }
	}
	return false;
    }

    /**
     * Add a parameter to this Task.
     */
    public void addParameter(Parameter p)
    {
        addContent(p);        
    }

    /**
     * Remove a parameter from this Task.
     */
    public void removeParameter(Parameter p)
    {
        if (p == null)
        {
            return;
        }
        
        int index;
        if ((index = contents.indexOf(p)) != -1)
        {
            // A whitespace-only string right after the parameter is removed with it, so no blank
            // line is left where it was.
            if (index < contents.size() - 1)
            {
                Object next = contents.elementAt(index+1);
                if ((next instanceof String)
                     && ModelerUtil.isSpaceString((String) next))
                {
                    contents.remove(next);
                }
            }
            contents.remove(p);
        }
    }
    
    /**
     * Returns a String representation of this Task.
     */
    public String toString()
    {
        // The uri shows up as "null" when the attribute is not set.
        return "task (\"" + getTaskUri() + "\")";
    }

    /**
     * Returns a wizard used to edit this Task.
     */
    public TagWizard getWizard()
    {
        return new TaskWizard (
			    ModelerPreferences.getFrame(), 
                "task", true, this);
    }
}
