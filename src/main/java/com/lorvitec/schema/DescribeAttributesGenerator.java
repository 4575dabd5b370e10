/*
 * Builds a ComplexType schema for a named type by calling the Describe-Attributes service and
 * turning each returned element into an Attribute with a SimpleType, including enumerated values,
 * defaults and selectability. Authorization comes from the calling webject or from the SERVER
 * context group. Attributes that LDAPGenerator returns for the same type are then merged in:
 * missing ones are appended, and existing simple types take the LDAP ranges or values and its
 * default. A failing LDAP lookup is ignored, while an I/O failure in the main call is rethrown as
 * IEFatalException.
 */
package com.lorvitec.schema;

import com.lorvitec.SAK.IeService;
import com.lorvitec.SAK.ObjectWebject;
import com.lorvitec.au.NamingService;
import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.procunit.IELocaleFinder;
import com.lorvitec.util.IEException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class DescribeAttributesGenerator implements SchemaGenerator
{
	public DescribeAttributesGenerator() {}

	public SchemaObject generateSchema(String schemaType, Task context) throws IEException
	{
		Group myServerGroup = context.getContextGroup("SERVER");
		// The request's own AUTHORIZATION parameter wins; the server group's Authorization
		// attribute is only the fallback, and with neither the call goes out without one.
		String aut = context.getWebject().paramValue("AUTHORIZATION", null);
		if (aut == null && myServerGroup!=null)
			aut = (String) myServerGroup.getAttributeValue(0, "Authorization");

		ObjectWebject rpcWebject = new ObjectWebject("Describe-Attributes");
		IeService rpcService = new IeService();
		rpcWebject.setService(rpcService);
		if(aut != null)
			rpcWebject.addParam("Authorization",aut);
		rpcWebject.addParam("INSTANCE", NamingService.getVMName());
		rpcWebject.addParam("TYPE", schemaType);
		rpcWebject.addParam("INCLUDE_CONSTRAINTS", "true");
		rpcWebject.addParam("INCLUDE_DESCRIPTORS", "true");
		rpcWebject.addParam("INCLUDE_SOFT_ATTRIBUTES", "true");
		rpcWebject.addParam("GROUP_OUT", "output");

		// Every ATTRIBUTE value on the incoming request is forwarded to the service call.
		for(Enumeration e=context.getWebject().paramValues("ATTRIBUTE"); e.hasMoreElements(); )
			rpcWebject.addParam("ATTRIBUTE", (String)e.nextElement());

		Task rpcTask = new Task();
		// The server group becomes the new task's context, so the service call uses the same
		// server group as the caller.
		rpcTask.addContext(myServerGroup);

		try
		{
			rpcWebject.invoke(rpcTask);
		}
		catch (IOException ioe)
		{
			throw new IEFatalException(ioe);
		}

		Locale myLocale = IELocaleFinder.getLocale();
		// The service's results are read from the group named by GROUP_OUT above, so the two names
		// must match; when the group is absent, the schema holds only the type id.
		Group out = rpcService.getGroup("output");
		ComplexType complex = new ComplexType();
		SchemaObject schemaObject = new SchemaObject(complex);
		schemaObject.setLocale(myLocale.toString());

		complex.setTypeId(schemaType);
		if(out != null)
		{
			Enumeration st = out.getGroup().getMetaValues("superType");
			for(; st!=null && st.hasMoreElements(); )
				complex.addSuperType((String)st.nextElement());
		}

		for(int i = 0; out != null && i<out.getElementCount(); i++)
		{
			Element attr = out.getElementAt(i);
			Attribute attribute = new Attribute();
			// Stored before its fields are filled; the vector holds the same object, so the later
			// setters still show up in the schema.
			complex.setAttributes(i, attribute);
			attribute.setName((String)attr.getValue("name"));
			attribute.setDisplayString("label", (String) attr.getValue("displayName"));
			String reqs = (String)attr.getValue("required");
			// Only the text "true", in any case, makes the attribute required; any other value
			// leaves minOccurs at 0.
			if(reqs != null && reqs.equalsIgnoreCase("true"))
				attribute.setMinOccurs(1);
			String baseType = (String)attr.getValue("type");
			SimpleType simpleType= new SimpleType();
			attribute.setSchema(new SchemaObject(simpleType));
			String upLimit = (String)attr.getValue("upperLimit");
			if(upLimit != null)
			{
				// A non-numeric upperLimit is ignored, and the maximum string length stays unset.
				try {
					simpleType.setMaxStringLength(Integer.parseInt(upLimit));
				} catch (NumberFormatException nfe) {
				}
			}
			simpleType.setTypeId(baseType);
			simpleType.setBaseType(baseType);

			Object defValue = attr.getValue("defaultValue");
			if(defValue != null)
				simpleType.setDefaultValue(defValue.toString());


			Vector ranges = attr.getValues("value");
			Vector localizedValues = attr.getValues("localizedValue");
			Vector strs = attr.getValues("stringValue");
			Vector abbreviatedDisplays = attr.getValues("abbreviatedDisplay");
			Vector fulls = attr.getValues("fullDisplay");
			Vector shorts = attr.getValues("shortDescription");
			Vector longs = attr.getValues("longDescription");
			// Enumerations are built only when value and localizedValue are non-empty lists of the
			// same length. The other lists are optional and are read at index j only if they are
			// long enough, so values A and B with one stringValue give B no stringValue.
			if(ranges != null && ranges.size() > 0 && localizedValues != null && ranges.size() == localizedValues.size())
			{
				for(int j=0; j < ranges.size(); j++)
				{
					EnumeratedValue ev = new EnumeratedValue();
					ev.setDisplayString("label", (String) localizedValues.elementAt(j));
					ev.setDisplayString("localizedValue", (String) localizedValues.elementAt(j));
					if(strs != null && j < strs.size())
					ev.setDisplayString("stringValue", (String) strs.elementAt(j));
					if(abbreviatedDisplays != null && j < abbreviatedDisplays.size())
						ev.setDisplayString("abbreviatedDisplay", (String) abbreviatedDisplays.elementAt(j));
					if(fulls != null && j < fulls.size())
						ev.setDisplayString("fullDisplay", (String) fulls.elementAt(j));
					if(shorts != null && j < shorts.size())
						ev.setDisplayString("shortDescription", (String) shorts.elementAt(j));
					if(longs != null && j < longs.size())
						ev.setDisplayString("longDescription", (String) longs.elementAt(j));

					Object o = ranges.elementAt(j);
					// Non-string values are stored through toString, and a null value stays null.
					ev.setValue((!(o instanceof String) && o != null) ? o.toString() : (String)o);
					// The default is matched against the raw value object, not its string form.
					if(defValue != null && defValue.equals(o))
						ev.setIsDefault(true);
					else
						ev.setIsDefault(false);
					simpleType.setValues(j, ev);
				}
				Vector unselvalues = attr.getValues("unSelectableValue");
				EnumeratedValue[] valueSet = simpleType.getValues();
				for(int j=0; unselvalues!=null && j<unselvalues.size(); j++)
				{
					String uval = (String)unselvalues.elementAt(j);
					if(uval == null)
						continue;
					// Marks only the first value that equals the unselectable string.
					for(int k=0; valueSet!=null && k<valueSet.length; k++)
						if(uval.equals(valueSet[k].getValue()))
						{
							valueSet[k].setIsSelectable(false);
							break;
						}
				}
			}
		}
		SchemaObject ldapSchema = null;
		try
		{
			// Any IEException from the LDAP lookup is swallowed, so the schema built above is
			// returned on its own.
			ldapSchema = (new LDAPGenerator()).generateSchema(schemaType, context);
		} catch (IEException ielde) {
			ldapSchema = null;
		}
		if(ldapSchema != null && ldapSchema.isComplex())
		{
			Attribute[] ldapAttrs = ldapSchema.getComplexType().getAttributes();
			for(int i =0; ldapAttrs != null && i < ldapAttrs.length; i++)
			{
				Attribute iqAttr = complex.getAttribute(ldapAttrs[i].getName());
				// LDAP-only attributes are appended as the same objects, not as copies.
				if(iqAttr == null)
					complex.addAttribute(ldapAttrs[i]);
				else
				{
					Type iqType = iqAttr.getType();
					Type ldapType = ldapAttrs[i].getType();
					if(iqType != null && iqType instanceof SimpleType && ldapType != null && ldapType instanceof SimpleType)
					{
						SimpleType iqSimple = (SimpleType)iqType;
						SimpleType ldapSimple = (SimpleType)ldapType;
						// Constrained ranges take precedence; values are copied only when the LDAP
						// type is enumerated but not constrained.
						if(ldapSimple.isConstrained())
							iqSimple.setRanges(ldapSimple.getRanges());
						else if(ldapSimple.isEnumerated())
							iqSimple.setValues(ldapSimple.getValues());

						if(ldapSimple.getDefaultValue() != null)
							iqSimple.setDefaultValue(ldapSimple.getDefaultValue());
					}
				}
			}
		}

		return schemaObject;
	}
}
