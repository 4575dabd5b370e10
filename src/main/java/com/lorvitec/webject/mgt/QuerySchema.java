package com.lorvitec.webject.mgt;

import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.schema.Attribute;
import com.lorvitec.schema.ComplexType;
import com.lorvitec.schema.DisplayContainer;
import com.lorvitec.schema.EnumeratedValue;
import com.lorvitec.schema.Range;
import com.lorvitec.schema.SchemaGenerator;
import com.lorvitec.schema.SchemaObject;
import com.lorvitec.schema.SimpleType;
import com.lorvitec.util.IEException;
import com.lorvitec.webject.Webject;

import java.util.Vector;

/**
 * The QuerySchema webject gets schema information based on 
 * the <code>TYPE</code> passed in.  Details about each of the
 * attributes are created in a group and added to the Vdb.  This webject 
 * can specialize behavior through a <code>SCHEMA_GENERATOR</code> 
 * parameter. The default is to use the <code>LDAPGenerator</code>.
 *
 */
public class QuerySchema extends Webject
{
    private static final String RESOURCE = "com.lorvitec.util.IEResource";
    
    /** 
     * This parameter is the name of a class that implements the 
     * <code>SchemaGenerator</code> interface.<br>
     * <ul><dt>PARAM</dt><dd>SCHEMA_GENERATOR</dd>
     *     <dt>PROCESSOR</dt><dd>QuerySchema</dd>
     *     <dt>TYPE</dt><dd>String</dd>
     *     <dt>REQ</dt><dd>N</dd>
     *     <dt>NOTES</dt><dd>Only valid to identify a SchemaGenerator. This parameter must
     *            be used with a fully qualified name (i.e. com.lorvitec.schema.Generator)</dd>
     * </ul>
     * @see com.lorvitec.schema.SchemaGenerator  
     */
    private static final String SCHEMA_GENERATOR = "SCHEMA_GENERATOR";
    
    /**
     * This parameter is the type of schema structure that the caller is trying to obtain.
     * <ul><dt>PARAM</dt><dd>TYPE</dd>
     *     <dt>PROCESSOR</dt><dd>QuerySchema</dd>
     *     <dt>TYPE</dt><dd>String</dd>
     *     <dt>REQ</dt><dd>Y</dd>
     * </ul>
     */
    private static final String TYPE = "TYPE";
    
    /**
     * This parameter is the name of a group used in the output task.
     * <ul><dt>PARAM</dt><dd>GROUP_OUT</dd>
     *     <dt>PROCESSOR</dt><dd>QuerySchema</dd>
     *     <dt>TYPE</dt><dd>String</dd>
     *     <dt>REQ</dt><dd>N</dd>
     * </ul>
     */
    private static final String GROUP_OUT = "GROUP_OUT";

    /**
     * Invoke:
     * @see com.lorvitec.webject.Webject#invoke
     */
    public Task invoke (Task input) throws IEException
    {
        /*
         * Initialize parameter variables.
         */
        String type;
        SchemaObject schema;
        Task output;
        SchemaGenerator generator;        
        
        /** 
         * Get the parameter values.
         */
        com.lorvitec.object.factory.Webject wo = input.getWebject();
        
        // TYPE is mandatory, and a missing value fails before any generator class is loaded.
        type = wo.paramValue(TYPE, null);
        if (type == null)
        {
            throw (new IESyntaxException(RESOURCE, "116", new Object[]
            {
                "Query-Schema", TYPE
            }));
        }

        // The generator is instantiated by class name on every call and needs a public no-argument
        // constructor. A missing class, a failed construction or a class that is not a
        // SchemaGenerator all end in IEFatalException.
        String generatorName = wo.paramValue(SCHEMA_GENERATOR, "com.lorvitec.schema.LDAPGenerator");
        generator = null;
        
        try
        {
            generator = (SchemaGenerator)Class.forName(generatorName).newInstance();
        }
        catch (Exception e)
        {
            throw (new IEFatalException(e));
        }
        
        /*
         * Get schema values.
         */
        schema = generator.generateSchema(type, input);
        
        /*
         * Create our output task and if a group is not defined add the 
         * schema object to the SOAP return object.  If a group is defined
         * create the group and append it to the output task.
         */
        output = new Task();
        // Without GROUP_OUT the schema object itself becomes the SOAP return. With it, the schema
        // is flattened into a named group in the Vdb.
        String groupOut = wo.paramValue(GROUP_OUT, null);
        if (groupOut == null)
        {
            output.getVdb().setSOAPReturn(schema);
        }
        else
        {
            Group group;

            group = schemaToGroup(groupOut, schema);
            output.addVdb(group);
        }

        return (output);
    }
    
    /**
     * Create a group to house the schema information. 
     * @param name <code>String</code> name of the group.
     * @param schema <code>SchemaObject</code>.
     * @return <code>Group</code> a group composed of elements.  
     */
    protected Group schemaToGroup(String name, SchemaObject schema)
    {
        Group group;
        Element[] elements;
        
        group = new Group(name);
        elements = schemaToElements(schema);
        
        // A null element array leaves the group empty.
        for (int i = 0; elements != null && i < elements.length; i++)
        {
            group.addElement(elements[i]);
        }
        
        return (group);
    }
    
    /**
     * Extracts information about the schema object and invokes the
     * appropriate method to create the elements.
     * @param schema a <code>SchemaObject</code> the metadata about the 
     * schema.
     * @return <code>Element[]</code> an array of element holding the 
     * schema information from the <code>schema</code> object.
     */
    private Element[] schemaToElements(SchemaObject schema)
    {
        Element[] elems;
        
        elems = null;
        
        // A simple schema yields exactly one element, and a complex one yields one per attribute.
        // A schema that is neither yields null.
        if (schema.isSimple())
        {
            Element elem;
            
            elem = new Element();
            simpleTypeToElement(schema.getSimpleType(), elem);
            elems = new Element[] { elem };
        }
        else if (schema.isComplex())
        {
            elems = complexTypeToElements(schema.getComplexType());
        }
        
        return (elems);
    }
    
    /**
     * Creates an element for each attribute in a complex type.
     * @param complexType a <code>ComplexType</code> object.
     * @return <code>Element[]</code> an array of elements that match
     * type structure (i.e. attribute information).
     */
    private Element[] complexTypeToElements(ComplexType complexType)
    {
        Attribute[] attrs;
        Vector array;
        Element[] elems;
        
        /*
         * Initialize variables.
         */ 
        array = new Vector(1);
        elems = null;
        attrs = complexType.getAttributes();
        
        for (int i = 0; attrs != null && i < attrs.length; i++)
        {
            Element elem;
            
            elem = new Element();
            
            elem.addAtt(new Att("name", attrs[i].getName()));
            // Numbers and flags are stored as strings. For example, maxOccurs 1 becomes "1" and
            // isUnbounded becomes "true" or "false".
            elem.addAtt(new Att("minOccurs", "" + attrs[i].getMinOccurs()));
            elem.addAtt(new Att("maxOccurs", "" + attrs[i].getMaxOccurs()));
            elem.addAtt(new Att("isUnbounded", "" + attrs[i].isUnbounded()));
            elem.addAtt(new Att("isEditable", "" + attrs[i].isEditable()));
            
            displayContainerToElement(attrs[i], elem);
            
            // Only simple-typed attributes get type details. Other attributes carry just name,
            // occurrence, editability and display values.
            if (attrs[i].getSchema().isSimple())
            {
                simpleTypeToElement(attrs[i].getSchema().getSimpleType(), elem);
            }
            
            array.addElement(elem);
        }
        
        // No attributes gives null, not an empty array.
        if (array.size() != 0)
        {
            elems = new Element[array.size()];
            array.copyInto(elems);
        }
        
        return (elems);
    }
    
    /**
     * Add the name and display values for the <code>DisplayContainer</code>. 
     * The creation of the parameter will be the responsibility of the calling 
     * method to add context.
     * @param dc <code>DisplayContainer</code> a data structure consisting 
     * name and display values.
     * @param elem <code>Element</code> a data structure consisting name
     * and value pairs.
     */
    private void displayContainerToElement(DisplayContainer dc, Element elem)
    {
        displayContainerToElement(dc, elem, null);
    }
    
    /**
     * Add the name and display values for the <code>DisplayContainer</code>. 
     * @param dc <code>DisplayContainer</code> a data structure consisting 
     * name and display values.
     * @param elem <code>Element</code> a data structure consisting name
     * and value pairs.
     * @param prefix a <code>String</code> the prefix that is used to prepend
     * the name of an attribute. 
     */
    private void displayContainerToElement(DisplayContainer dc, Element elem, String prefix)
    {
        String[] ids;
        
        ids = dc.getIds();
        
        for (int i = 0; ids != null && i < ids.length; i++)
        {
            // With a prefix, an id x is stored as prefix + x. For example, the prefix
            // "enumerated." turns x into "enumerated.x".
            elem.addAtt(new Att(((prefix == null ? "" : prefix) + ids[i]), dc.getDisplayString(ids[i])));
        }
    }
    
    /**
     * Extract all the information specific to a <code>SimpleType</code> 
     * object and add the corresponding attributes to the passed 
     * <code>Element</code> object.
     * @param st a <code>SimpleType</code> structure containing attribute
     * information.
     * @param elem <code>Element</code> a data structure consisting name
     * and value pairs.
     */
    private void simpleTypeToElement(SimpleType st, Element elem)
    {
        Range[] ranges;
        EnumeratedValue[] values;
        String baseType;
        String typeId;
        String superType;
        
        superType = st.getSuperType();
        
        if (superType != null)
        {
            elem.addAtt(new Att("superType", superType));
        }
        
        baseType = st.getBaseType();
        
        if (baseType != null)
        {
            elem.addAtt(new Att("baseType", baseType));
        }
        
        typeId = st.getTypeId();
        
        if (typeId != null)
        {
            elem.addAtt(new Att("typeId", typeId));
        }
        
        // A length of -1 means no attribute is written.
        if (st.getMaxStringLength() != -1)
        {
            elem.addAtt(new Att("maxStringLength", ("" + st.getMaxStringLength())));
        }
        
        // Range constraints take precedence, and enumerated values are reported only when the type
        // is not constrained. Each range adds a min/max pair. For example, inclusive 1..10 gives
        // minInclusive "1" and maxInclusive "10". Several ranges repeat these names.
        if (st.isConstrained())
        {
            ranges = st.getRanges();
            
            for (int i = 0; ranges != null && i < ranges.length; i++)
            {
                elem.addAtt(new Att((ranges[i].isInclusive() == true ? "minInclusive" : "minExclusive"), ("" + ranges[i].getMin())));
                elem.addAtt(new Att((ranges[i].isInclusive() == true ? "maxInclusive" : "maxExclusive"), ("" + ranges[i].getMax())));
            }    
        }
        else if (st.isEnumerated())
        {
           values = st.getValues();
           
           for (int i = 0; values != null && i < values.length; i++)
           {
               // Each value adds another attribute with the same name, so one element holds all
               // values in order. The default value is also repeated under its own name.
               elem.addAtt(new Att("enumerated.value", values[i].getValue()));
               
               if (values[i].isDefault())
               {
                   elem.addAtt(new Att("enumerated.defaultValue", values[i].getValue()));
               }
               
               // Display strings of every value share the same prefixed names, so they repeat once
               // per value.
               displayContainerToElement(values[i], elem, "enumerated.");
           }
        }
    }
}
