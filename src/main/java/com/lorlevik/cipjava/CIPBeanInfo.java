/*
 * Supplies JavaBeans property descriptors for a bean class from plain reflection, ignoring any
 * BeanInfo classes. Each property whose type counts as a collection (a java.util.Collection, or a
 * type with a public no-argument getarraysize or getmapsize method, as the sequence and dictionary
 * types have) gets a new descriptor bound to _get and _set accessors. All other properties pass
 * through unchanged, and the original order is kept.
 */
package com.lorlevik.cipjava;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CIPBeanInfo extends SimpleBeanInfo {

	/**
	 * Builds the descriptor array once; nothing changes it afterwards.
	 */
	protected CIPBeanInfo(Class beanClass)
	throws IntrospectionException {
		mBeanInfoImpl = Introspector.getBeanInfo(
			beanClass, Introspector.IGNORE_ALL_BEANINFO);
		PropertyDescriptor[] propDescrs = mBeanInfoImpl.getPropertyDescriptors();
		List propDescrList = new ArrayList(propDescrs.length);
		for (int iP = 0; iP < propDescrs.length; iP++) {
			PropertyDescriptor propDescr = propDescrs[iP];
			if (isPropertyCIPCollection(propDescr)) {
				// replace property descriptor
				String propName = propDescr.getName();
				// Capitalizes only the first letter: a property "items" needs methods "_getItems"
				// and "_setItems" on the bean class.
				String capPropName =
					propName.substring(0, 1).toUpperCase() + propName.substring(1);
				String idxGetName = "_get" + capPropName;
				String idxSetName = "_set" + capPropName;
				// If the bean class lacks either accessor, this constructor throws
				// IntrospectionException and no BeanInfo is created.
				PropertyDescriptor idxPropDescr=
					new PropertyDescriptor(
						propName, beanClass, idxGetName, idxSetName);
				propDescrList.add(idxPropDescr);
			} else {
				// keep it
				propDescrList.add(propDescr);
			}
		}
		int propCount = propDescrList.size();
		mPropDescrs = new PropertyDescriptor[propCount];
		for (int iP = 0; iP < propCount; iP++) {
			mPropDescrs[iP] = (PropertyDescriptor)propDescrList.get(iP);
		}
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public java.beans.PropertyDescriptor [] getPropertyDescriptors() {
		return mPropDescrs;
	}

	// Private implementation

	private boolean isPropertyCIPCollection(PropertyDescriptor propDescr) {
		// The type is null for an indexed property that has no plain getter, so such a property is
		// kept as is.
		Class propType = propDescr.getPropertyType();
		if (propType == null) {
			return false;
		}
		if (Collection.class.isAssignableFrom(propType)) {
			return true;
		}
		Method getarraysizeMethod = null;
		try {
			// Passing null asks for a public method with no parameters, inherited ones included; a
			// missing method only leaves the variable null.
			getarraysizeMethod = propType.getMethod("getarraysize", null);
		} catch (NoSuchMethodException x) {
		}
		if (getarraysizeMethod != null) {
			return true;
		}
		Method getmapsizeMethod = null;
		try {
			getmapsizeMethod = propType.getMethod("getmapsize", null);
		} catch (NoSuchMethodException x) {
		}
		if (getmapsizeMethod != null) {
			return true;
		}
		return false;
	}

	private BeanInfo mBeanInfoImpl = null;
	private PropertyDescriptor[] mPropDescrs = null;

}
