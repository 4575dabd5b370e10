package com.lorvitec.administration;

import com.lorvitec.SAK.IeService;
import com.lorvitec.SAK.ManagementWebject;
import com.lorvitec.object.IeDatum;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.jsp.JspException;

/**
 *	class that parses and stores meta-data about property entries    
 */
public class MetaDescriptor
{

    /**
     * The raw description has the form "property:display:help:type", where type may end in
     * "[min-max]" or "{a,b,c}".
     */
    private String  desc     = null;	//  property description to parse
    private String  property = null;	//  name of property to set/get
    private String  display  = null;	//  public display name
    private String  type     = null;	//  property type
    private String  help     = null;	//  help text
    private int     min      = 0;		//  min value
    private int     max      = 0;		//  max value
    boolean         ranged   = false;	//  true if range is specified
    boolean         listed   = false;	//  true if list is specified
    //  list of discrete values
    Vector          valueList = new Vector();
    private Hashtable              keyHash  = null;	//  resource bundles
    private Hashtable              idHash   = null;
    boolean			multiValued = false;
    boolean			required    = false;
    int				startIndex	= -1;

    /**
     *	public constructor that just sets description
     *
     *	@param	desc	property description to parse
     */
    public MetaDescriptor(String desc)
    throws JspException
    {
        this(desc, (String)null);
    }

    /**
     *	Public constructor to get resource bundle also
     *
     *	@param	desc	property description to parse
     *	@param	bundle	bundle name for resource bundle
     */
    public MetaDescriptor(String desc, String bundle)
    throws JspException
    {
        this.desc = desc;
        getBundle(bundle);
        parse();
    }

    /**
     *	public constructor to get resource bundle also
     *
     *	@param	desc		property description to parse
     *	@param	idHash		table which maps resource ids to real strings
     *	@param	keyHash		table which maps resource keys to real strings
     */
    public MetaDescriptor(String desc, Hashtable idHash, Hashtable keyHash)
    throws JspException
    {
        this.desc = desc;
        this.idHash = idHash;
        this.keyHash = keyHash;
        parse();
    }

    /**
     *	private method to parse property description into field components
     */
    private void parse()
    throws JspException
    {
        //  return if given null
        if ( this.desc == null )
            return;
        int begin = 0;
        int next = desc.indexOf(':', begin);
        if ( next == -1 )
            return;
        setProperty(desc.substring(begin, next));
        begin = next + 1;
        next = desc.indexOf(':', begin);
        if ( next == -1 )
            return;
        setDisplay(desc.substring(begin, next));
        begin = next + 1;
        next = desc.indexOf(':', begin);
        if ( next == -1 )
            return;
        setHelp(desc.substring(begin, next));
        //  get type info ...
        String  typeStr = desc.substring(next+1);
        if ( (begin = typeStr.indexOf('[')) != -1 )
        {
            this.type = typeStr.substring(0, begin);
            if( (next = typeStr.lastIndexOf(']')) != -1 )
            {
                String rangeStr = typeStr.substring(begin+1, next);
                // A bracket without a dash keeps the whole string, brackets included, as the type;
                // a non-numeric bound throws NumberFormatException.
                if ( (next = rangeStr.indexOf('-')) != -1 )
                {
                    this.min = Integer.parseInt(rangeStr.substring(0, next));
                    this.max = Integer.parseInt(rangeStr.substring(next+1));
                    this.ranged = true;
                } else
                    this.type = typeStr;
            } else
                    this.type = typeStr;
        }
        else if ( (begin = typeStr.indexOf('{')) != -1 )
        {
            this.type = typeStr.substring(0, begin);
            if( (next = typeStr.lastIndexOf('}')) != -1 )
            {
                String listStr = typeStr.substring(begin+1, next);
                // Empty items are skipped by StringTokenizer, so "{a,,b}" gives two values.
                StringTokenizer st = new StringTokenizer(listStr, ",");
                while ( st.hasMoreTokens() )
                {
                    String  token = st.nextToken();
                    valueList.add(token);
                }
                this.listed = true;
            } else
                    this.type = typeStr;
        } else
                this.type = typeStr;
        this.type = this.type.trim();
        // boolean always offers exactly true and false, replacing any listed values.
        if ( this.type.equals("boolean") )
        {
            valueList.clear();
            valueList.add("true");
            valueList.add("false");
            this.listed = true;
        }
    }

    public boolean isMultiValued()
    {
    	return this.multiValued;
    }
    
    public boolean isRequired()
    {
    	return this.required;
    }
    
    public int getStartIndex()
    {
    	return this.startIndex;
    }
    
    /**
     *	setter method for property field
     *
     *	@param	propName	name of property to set/get
     */
    public void setProperty(String propName)
    {
    	if(propName != null) {
    		// A leading '*' marks the property as required. An empty name would throw here.
    		if(propName.charAt(0) == '*') {
				this.required = true;
				propName = propName.substring(1);
    		}
    		int len = propName.length();
    		// A trailing "#n" makes the property multi-valued, starting at index n; only a single
    		// digit is read, so "name#12" is not recognized this way.
    		if(len > 2 && propName.charAt(len-2) == '#') {
    			this.startIndex = Integer.parseInt(""+propName.charAt(len-1));
    			this.multiValued = true;
    			propName = propName.substring(0, len-2);
    		}
    	}
        this.property = propName;
    }

    /**
     *	getter method for property field
     *
     *	@return	name of property to set/get
     */
    public String getProperty()
    {
    	return this.property;
    }

    /**
     *	setter method for display field
     *
     *	@param	display		public display name
     */
    public void setDisplay(String display)
    throws JspException
    {
        String  temp = display;
        // "RB/key" is resolved first by resource id, then by key; if neither matches, the raw
        // "RB/..." text is kept.
        if ( keyHash != null && idHash != null &&
        	 display.startsWith("RB/") )
        {
	        String	resourceKey = display.substring(3);
        	temp = (String)idHash.get(resourceKey);
        	if( temp == null )
        		temp = (String)keyHash.get(resourceKey);
        	if( temp == null )
	        	temp = display;
        }
        this.display = temp;
    }

    /**
     *	getter method for display field
     *
     *	@return	public display name
     */
    public String getDisplay()
    {
    	return this.display;
    }

    /**
     *	method to load the strings of a resource bundle
     *
     *	@param	bundle		bundle to get associated resources
     */
    private void getBundle( String bundle )
    {
        if ( bundle == null )
            return;
        // Tables already present, for example shared from an earlier descriptor, are not reloaded.
        if ( this.keyHash != null && this.idHash != null )
            return;
        this.keyHash = new Hashtable();
        this.idHash = new Hashtable();
        //  run Get-Resource to get the items in this resource bundle:
        ManagementWebject   gr = new ManagementWebject();
        gr.setName("Get-Resource");
        gr.addParam("BUNDLE", bundle);
        gr.addParam("GROUP_OUT", "bundle");
		IeService service = new IeService();
		gr.setService(service);
        try
        {
            gr.invoke();
            Group g = service.getGroup("bundle");
            if ( g != null )
            {
                Element el = g.getElementAt(0);
                if ( el != null )
                {
                    for ( Enumeration e = el.getAtts();
                          e.hasMoreElements(); )
                    {
                        Att att = (Att)e.nextElement();
                        IeDatum datum = (IeDatum)att.getValue();
                        String value = (String)datum.rawValueOf();
                        if ( value != null )
                        {
                            // An attribute carrying an "id" meta value is stored in idHash under
                            // that id; otherwise it is stored under its name. keyHash is always
                            // keyed by name.
                            Enumeration ids = att.getMetaValues("id");
                            if ( ids != null && ids.hasMoreElements() )
                                this.idHash.put((String)ids.nextElement(), 
                                			    				value);
                            else
                                this.idHash.put(att.getName(), value);
                            this.keyHash.put(att.getName(), value);
                        }
                    }
                }
            }
        } catch (Exception e)
        {
        	//  on failure the tables keep what was loaded so far
        }
    }

    public Hashtable getIdHash()
    {
    	return this.idHash;
    }

    public Hashtable getKeyHash()
    {
    	return this.keyHash;
    }

	/**
     *	setter method for help field
     *
     *	@param	help	property help text
     */
    public void setHelp(String help)
    throws JspException
    {
        String  temp = help;
        if ( this.keyHash != null && this.idHash != null &&
        	 help.startsWith("RB/") )
        {
	        String	resourceKey = help.substring(3);
        	temp = (String)this.idHash.get(resourceKey);
        	if( temp == null )
        		temp = (String)this.keyHash.get(resourceKey);
        	// Unresolved help falls back to the display name, which setDisplay must already have
        	// set, as parse does.
        	if( temp == null )
	        	temp = this.display;
        }
        this.help = temp;
    }

    /**
     *	getter method for help field
     *
     *	@return	property help text
     */
    public String getHelp()
    {
    	return this.help;
    }

    /**
     *	setter method for type field
     *
     *	@param	type	property type
     */
    public void setType(String type)
    {
        this.type = type;
    }

    /**
     *	getter method for type field
     *
     *	@return	property type
     */
    public String getType()
    {
    	return this.type;
    }

    /**
     *	setter method for min field
     *
     *	@param	min	minimum value
     */
    public void setMin(int min)
    {
        this.min = min;
    }

    /**
     *	getter method for min field
     *
     *	@return	minimum value
     */
    public int getMin()
    {
    	return this.min;
    }

    /**
     *	setter method for max field
     *
     *	@param	max	max value
     */
    public void setMax(int max)
    {
        this.max = max;
    }

    /**
     *	getter method for max field
     *
     *	@return	maximum value
     */
    public int getMax()
    {
    	return this.max;
    }

    /**
     *	method to return value list
     *
     *	@return	Enumeration of option values
     */
    public Enumeration getValueList()
    {
        return this.valueList.elements();
    }

    /**
     *	method to determine if property range is valid
     *
     *	@return	true if property has valid range fields
     */
    public boolean isRanged()
    {
    	return this.ranged;
    }

    /**
     *	method to determine if property has valid option list
     *
     *	@return	true if property has valid option list
     */
    public boolean isListed()
    {
    	return this.listed;
    }

    /**
     *	 method to override String method to print description
     *
     *	 @return	String representation of this descriptor
     */
    public String toString()
    {
    	return this.desc;
    }

    /**
     *	method to loop through descriptor list to find named property
     *
     *	@param	property	property name to find
     *	@param	list		where to find property
     *
     *	@return	MetaDescriptor that matched or null
     */
    public static MetaDescriptor findDescriptor(String property, Vector list)
    {
        if ( property == null  )
            return null;
        for ( Enumeration e = list.elements(); 
        	  e.hasMoreElements(); )
        {
            MetaDescriptor  md = (MetaDescriptor)e.nextElement();
            if ( property.equals(md.getProperty()) )
                return md;
        }
        return null;
    }

    /**
     *	public method that converts list of property descriptions into list of
     *	MetaDescriptor objects.
     *
     *	@param	elements	Enumeration of property description strings
     *
     *	@return	Vector of MetaDescriptor objects.
     */
    public static Vector getDescriptorList(Enumeration elements)
    throws JspException
    {
        return getDescriptorList(elements, null);
    }

    /**
     *	public method that converts list of property descriptions into list of
     *	MetaDescriptor objects.
     *
     *	@param	elements	Enumeration of property description strings
     *	@param	listStr		property list string to define order
     *
     *	@return	Vector of MetaDescriptor objects.
     */
    public static Vector getDescriptorList(Enumeration elements,
    									   String listStr)
    throws JspException
    {
        return getDescriptorList(elements, listStr, null);
    }

    /**
     *	public method that converts list of property descriptions into list of
     *	MetaDescriptor objects.
     *
     *	@param	elements	Enumeration of property description strings
     *	@param	listStr		property list string to define order
     *	@param	bundle		resource bundle name to convert displays & help
     *
     *	@return	Vector of MetaDescriptor objects.
     */
    public static Vector getDescriptorList(Enumeration elements,
    									   String listStr,
    									   String bundle)
    throws JspException
    {
        // Only the first descriptor loads the bundle; the rest share its tables so the bundle is
        // fetched at most once per list.
        Vector	descriptorList = new Vector();
        MetaDescriptor	descriptor = null;

        if ( ! elements.hasMoreElements() )
            return descriptorList;
        descriptor = new MetaDescriptor(((String)elements.nextElement()), 
        								bundle);
        descriptorList.add(descriptor);
        while ( elements.hasMoreElements() )
        {
            descriptor = new MetaDescriptor(((String)elements.nextElement()), 
            								descriptor.getIdHash(),
            							    descriptor.getKeyHash());
            descriptorList.add(descriptor);
        }
        //  now we have master list ... sort it as per listed spec:
        Vector  sortedList = null;
        // Properties named in listStr come first in that order; names not found are ignored and
        // the rest keep their original order. For listStr "b,a" and descriptors a,b,c the result
        // is b,a,c.
        if ( listStr != null )
        {
            sortedList = new Vector();
            for ( StringTokenizer st = new StringTokenizer(listStr, ",");
            	  st.hasMoreTokens(); )
            {
                String  property = st.nextToken();
                if ( (descriptor = findDescriptor(property, descriptorList)) 
                		!= null )
                {
                    sortedList.add(descriptor);
                    // Removal ensures a name repeated in listStr is placed only once.
                    descriptorList.remove(descriptor);
                }
            }
            //  append rest
            for ( Enumeration e = descriptorList.elements();
            	  e.hasMoreElements(); )
                sortedList.add(e.nextElement());
        } else
        {
            sortedList = descriptorList;
        }
        return sortedList;
    }
}
