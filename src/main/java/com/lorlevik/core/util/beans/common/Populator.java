package com.lorlevik.core.util.beans.common;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import wt.util.WTPropertyVetoException;

/**
 * <p>
 * The <code>Populator</code> will populate a <code>bean</code> given a map
 * of values (keys, presumably generated from an HTML form). The
 * <code>Populator</code> will <em>only</em> update values in the
 * <code>bean</code> if and only if the bean has that property.
 * </p>
 * 
 * <p>
 * <strong>Prefixes and Suffixes </strong>
 * </p>
 * 
 * <p>
 * You may also set a <em>prefix</em> and <em>suffix</em> which are added to
 * each property name when it is looked up in the <code>values</code>. This is
 * useful, say if you have an HTML form with several text fields. <code>
 * <pre>
 * &lt;input type="text" name="foo_text_field_30"&gt;
 * &lt;input type="text" name="bar_text_field_30"&gt;
 * </pre>
 * </code> where "30" depends on a loop index tag (or something that changes).
 * Create two <code>Populator</code>s like so: <code>
 * <pre>
 * Map values = ...;
 * Object foo = ...;
 * Object bar = ...;
 * Populator foo_popper = new Populator( values, foo, 
 *     "foo", "_text_field_" + index );
 * Populator bar_popper = new Populator( values, bar, 
 *     "bar", "_text_field_" + index );
 * foo_popper.populate();
 * bar_popper.populate();
 * </pre>
 * </code>
 * </p>
 */

public class Populator implements java.io.Externalizable
{
	private static final String RESOURCE = "com.lorlevik.core.util.beans.common.commonResource";

	private static final String CLASSNAME = Populator.class.getName();

	private Object bean;
	private Map values;

	private String prefix;

	private String suffix;

	/**
	 * Create an empty <code>Populator</code>. You can then configure it with
	 * the following:
	 * <ul>
	 * <li>{@link #setValues(Map)}</li>
	 * <li>{@link #setBean(Object)}</li>
	 * <li>Invoking {@link #populate()}</li>
	 * </ul>
	 */
	public Populator()
	{
	}

	/**
	 * <p>
	 * Creates a <code>Populator</code> object. Nothing will be validated or
	 * checked over.
	 * </p>
	 */
	public Populator(Map values, Object bean)
	{
		try
		{
			// Setter vetoes are printed, not thrown, so the object can come back only partly
			// configured.
			setValues(values);
			setBean(bean);
		}
		catch (wt.util.WTPropertyVetoException e)
		{
			e.printStackTrace();
		}
	}

	public Populator(Map values, Object bean, String prefix, String suffix)
	{
		try
		{
			this.setValues(values);
			this.setBean(bean);
			// If the prefix is vetoed, setSuffix is skipped as well. Both then stay null and
			// property names are matched without any prefix or suffix.
			this.setPrefix(prefix);
			this.setSuffix(suffix);
		}
		catch (wt.util.WTPropertyVetoException e)
		{
			e.printStackTrace();
		}
	}

	static final long serialVersionUID = 1;

	/**
	 * This value is written first on every stream and must match exactly when reading. Changing it
	 * makes earlier streams unreadable.
	 */
	public static final long EXTERNALIZATION_VERSION_UID = -2163747091711733654L;

	/**
	 * public void writeExternal( java.io.ObjectOutput output )
	 */
	@Override
	public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException
	{
		// The field order is bean, prefix, suffix, values. The reader must read them back in this
		// same order.
		output.writeLong(EXTERNALIZATION_VERSION_UID);

		output.writeObject(this.bean);
		output.writeObject(this.prefix);
		output.writeObject(this.suffix);
		output.writeObject(this.values);
	}

	/**
	 * public void readExternal( java.io.ObjectInput input )
	 */
	@Override
	public void readExternal(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException
	{
		long version = input.readLong();
		readVersion(this, input, version, false, false);
	}

	protected boolean readVersion(Populator thisObject, java.io.ObjectInput input, long version, boolean passThrough,
			boolean readReplacedObjectRefs) throws java.io.IOException, java.lang.ClassNotFoundException
	{
		// Only one stream format is known. Any other version is rejected with
		// InvalidClassException.
		if (version == EXTERNALIZATION_VERSION_UID)
			return this.readVersion_2163747091711733654L(input, version, readReplacedObjectRefs);

		throw new java.io.InvalidClassException(CLASSNAME,
				"Local class not compatible: stream classdesc externalizationVersionUID=" + version
						+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}

	/**
	 * <p>
	 * Gets the bean associated with this class. The bean is the target which
	 * will receive the <code>values</code>.
	 * </p>
	 */
	public Object getBean()
	{
		return this.bean;
	}

	/**
	 * Sets the bean which will be the object that receives the populated
	 * values. This can be any kind of bean; only its writable properties are
	 * updated.
	 */
	public void setBean(Object bean) throws WTPropertyVetoException
	{
		this.bean = bean;
	}

	/**
	 * Get the value map which will be used to populate.
	 */
	public Map getValues()
	{
		return this.values;
	}

	/**
	 * Set the value map which will be used to populate.
	 */
	public void setValues(Map map) throws WTPropertyVetoException
	{
		this.values = map;
	}

	/**
	 * Get the prefix which appears on the keys of the {@link #getValues()
	 * values}. If this prefix is not <code>null</code>, it is put in front of
	 * each property name of the <code>bean</code> when looking up its value.
	 */
	public String getPrefix()
	{
		return prefix;
	}

	/**
	 * <p>
	 * Set the prefix which appears on the keys of the {@link #getValues()
	 * values}. If this prefix is not <code>null</code>, it is put in front of
	 * each property name of the <code>bean</code> when looking up its value.
	 * </p>
	 * 
	 * <strong>Suffix/Prefix Example: </strong>
	 * <p>
	 * If you pass in an HTML form, properties may be named like so:
	 * 
	 * <code>
	 * <pre>
	 *   &lt;form name="foo"&gt;
	 *     &lt;input type="text" name="baz_2"&gt;
	 *   &lt/form&gt;
	 * </pre>
	 * 
	 * </code> So, you know you want to set your object's property "baz", but
	 * your map contains "baz_2". What you will need to do is set your suffix
	 * to "_2".
	 */
	public void setPrefix(String prefix) throws WTPropertyVetoException
	{
		this.prefixValidate(prefix);
		this.prefix = prefix;
	}

	private void prefixValidate(String prefix) throws WTPropertyVetoException
	{
		if (prefix != null)
		{
			// The limit is 200 characters, and exactly 200 is still accepted. On a veto the old
			// prefix is kept.
			if (prefix.length() > 200)
			{
				Object params[] =
				{ new wt.introspection.PropertyDisplayName(CLASSNAME, "prefix"), "200" };
				throw (new WTPropertyVetoException("wt.introspection.introspectionResource", "20", params,
						new java.beans.PropertyChangeEvent(this, "prefix", this.prefix, prefix)));
			}
		}
	}

	/**
	 * Get the suffix which appears on the keys of the values. See
	 * {@link #getPrefix()} for more details as to the usage of
	 * suffixes/prefixes when matching names in the <code>values</code>.
	 */
	public String getSuffix()
	{
		return suffix;
	}

	/**
	 * <p>
	 * Set the suffix which appears on the keys of the {@link #getValues()
	 * values}. If this suffix is not <code>null</code>, it is appended to each
	 * property name of the <code>bean</code> when looking up its value.
	 * </p>
	 * 
	 * @see #setPrefix(String)
	 */
	public void setSuffix(String suffix) throws WTPropertyVetoException
	{
		this.suffixValidate(suffix);
		this.suffix = suffix;
	}

	private void suffixValidate(String suffix) throws WTPropertyVetoException
	{
		if (suffix != null)
		{
			// The same 200-character rule applies to the suffix. On a veto the old suffix is kept.
			if (suffix.length() > 200)
			{
				Object params[] =
				{ new wt.introspection.PropertyDisplayName(CLASSNAME, "suffix"), "200" };
				throw (new WTPropertyVetoException("wt.introspection.introspectionResource", "20", params,
						new java.beans.PropertyChangeEvent(this, "suffix", this.suffix, suffix)));
			}
		}
	}

	/**
	 * <p>
	 * Populates the {@link #setBean(Object) target bean}with the values from
	 * the values.
	 * </p>
	 */
	public void populate()
	{
		Object thebean = this.getBean();

		BeanInfo beaninfo = null;
		try
		{
		// The bean must be non-null here, and so must the values map further down. Otherwise a
		// NullPointerException is thrown.
		beaninfo = Introspector.getBeanInfo(thebean.getClass());
		}
		catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
		// If introspection fails, the failure is printed and the bean is left unchanged.
		if (beaninfo == null)
		{
			return;
		}

		Map mymap = this.getValues();
		PropertyDescriptor[] props = beaninfo.getPropertyDescriptors();

		for (PropertyDescriptor propertyDescriptor : props)
		{
			String name = this.processPropertyName(propertyDescriptor.getName());
			// containsKey is used rather than a null check on get, so a key mapped to null still
			// sets the property to null.
			boolean has_name = mymap.containsKey(name);

			if (has_name)
			{
				// read-only properties cannot be populated
				if (propertyDescriptor.getWriteMethod() == null)
				{
					continue;
				}
				Object value = mymap.get(name);
				try
				{
					// Values are passed through without conversion, so each must already fit the
					// property's type. A mismatch, or null for a primitive property, is printed
					// and skipped, and the remaining properties are still set.
					propertyDescriptor.getWriteMethod().invoke(thebean, new Object[] {value});
				}
				catch (IllegalAccessException ilae)
				{
					ilae.printStackTrace();
				}
				catch (IllegalArgumentException ile)
				{
					ile.printStackTrace();
				}
				catch (InvocationTargetException ite)
				{
					ite.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fields are read in the order writeExternal wrote them. The casts fail if the stream holds
	 * other types.
	 */
	private boolean readVersion_2163747091711733654L(java.io.ObjectInput input, long version, boolean passThrough)
			throws java.io.IOException, java.lang.ClassNotFoundException
	{
		this.bean = input.readObject();
		this.prefix = (String) input.readObject();
		this.suffix = (String) input.readObject();
		this.values = (Map) input.readObject();
		return true;
	}

	protected String processPropertyName(String name)
	{
		String p = this.getPrefix();
		String s = this.getSuffix();

		// Null parts are left out. For example, prefix "foo", property "name" and suffix
		// "_text_field_30" give "fooname_text_field_30". With both null, "name" is used as is.
		if (p == null && s == null)
			return name;

		if (p == null)
		{
			return name + s;
		}

		if (s == null)
		{
			return p + name;
		}

		// The buffer is sized to the exact combined length, so it never grows.
		StringBuffer sb = new StringBuffer(p.length() + name.length() + s.length());
		sb.append(p).append(name).append(s);
		return String.valueOf(sb);
	}
}
