/*
 * Builds one output group from the single input group: it can first apply an XSL transform, then
 * rename attributes through a name table, convert their values through a type table and fill in
 * absent attributes from a default table. Each table is the first element of a named input group.
 * Type names in the type table map through the static conversionMethods map to method names. Each
 * value is then converted by a public to* overload found by reflection from the value's runtime
 * class. With neither a name nor a type table, the output is the XSL result, or an empty group
 * when XSL_URL is empty.
 */
package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;
import com.lorvitec.xml.ProcessXml;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class TranslateGroup extends GroupWebject {

	/**
	 * Maps lower-cased type names to the names of the to* conversion methods. It is filled once in
	 * the static block and read when the type table is built, so a table value of "INT" or
	 * "Integer" resolves the same way as "int".
	 */
	static private Hashtable conversionMethods;

	/**
	 * Constructor.
	 */
	public TranslateGroup() {
	}

	/**
	 * Runs the TranslateGroup Webject.
	 *
	 * @param webjectTask
	 *            Contains the input group and the optional translation table
	 *            groups.
	 * @return A Task object containing one Group object whose elements hold
	 *         the data from the input elements, with the attribute names and
	 *         value types translated according to the translation tables.
	 */
	@Override
	public Task invoke(Task webjectTask) throws GroupWebjectException {
		int i;
		Group inGroup = null;
		Group outGroup = null;
		int elementCount = 0;
		Group translateGroup = null;
		Element translateEle = null;
		Hashtable nameTransTable = null;
		Hashtable typeTransTable = null;

		// Get the Webject params the Webject object carries from the job
		Webject webject = webjectTask.getWebject();
		String outputName = webject.paramValue("GROUP_OUT", null);
		if (outputName == null)
			throw new GroupWebjectException(webject,
					"com.lorvitec.util.IEResource", "6", null);
		outGroup = new Group(outputName);
		validateInputGroups(webjectTask, 1);
		inGroup = webjectTask.getGroupIn();
		String xslUrl = webject.paramValue("XSL_URL");
		String defaultTableName = webject.paramValue("DEFAULT_TABLE", null);
		String nameTableName = webject.paramValue("NAME_TRANS_TABLE", null);
		String typeTableName = webject.paramValue("TYPE_TRANS_TABLE", null);
		// A default table alone is rejected, because defaults are merged only inside the table
		// step, and that step runs only when a name or type table is given.
		if (defaultTableName != null && nameTableName == null
				&& typeTableName == null) {
			throw new GroupWebjectException(webject,
					"com.lorvitec.util.IEResource", "183", null);
		}

		// The XSL step runs only when XSL_URL is non-empty, and its group replaces outGroup. Any
		// other exception is wrapped, so invoke only throws GroupWebjectException.
		if (!xslUrl.equals("")) {
			try {
				outGroup = ProcessXml.applyXsl(webject, webjectTask, inGroup);
			} catch (Exception e) {
				if (e instanceof GroupWebjectException) {
					throw (GroupWebjectException) e;
				} else {
					throw new GroupWebjectException(e);
				}
			}
		}

		// A translation table is the first element of a named input group.
		// Each attribute name is the name to translate from, and the first
		// value of the attribute is the translation. For example:
		//
		// Gender = Sex
		if (nameTableName != null || typeTableName != null) {

			// After an XSL step, its output becomes the input to the table step, and a fresh
			// output group is started so translated elements are not appended to the XSL result.
			if (!xslUrl.equals("")) {
				inGroup = outGroup;
				outGroup = new Group(outputName);
			}

			if (nameTableName != null) {
				translateGroup = webjectTask.getGroupIn(nameTableName);
				if (translateGroup == null) {
					String[] args = new String[1];
					args[0] = nameTableName;
					throw new GroupWebjectException(webject,
							"com.lorvitec.util.IEResource", "64", args);
				}

				// A table group with no first element acts as an empty table. Only the first value
				// of each attribute is used, and attributes without values are skipped. Keys are
				// lower-cased, so a table element with Gender = Sex renames "GENDER", "gender" and
				// "Gender" all to "Sex".
				translateEle = translateGroup.getElementAt(0);
				if (translateEle == null)
					translateEle = new Element();
				nameTransTable = new Hashtable();
				Enumeration attNames = translateEle.getAtts();
				while (attNames.hasMoreElements()) {
					Att att = ((Att) attNames.nextElement());
					Enumeration values = att.getValues();
					if (values.hasMoreElements()) {
						nameTransTable.put(att.getName().toLowerCase(),
								values.nextElement());
					}
				}
			}

			if (typeTableName != null) {
				translateGroup = webjectTask.getGroupIn(typeTableName);
				if (translateGroup == null) {
					String[] args = new String[1];
					args[0] = typeTableName;
					throw new GroupWebjectException(webject,
							"com.lorvitec.util.IEResource", "64", args);
				}

				// The type table maps attribute names to type names, which
				// are resolved to the names of the conversion methods.
				translateEle = translateGroup.getElementAt(0);
				if (translateEle == null)
					translateEle = new Element();

				typeTransTable = new Hashtable();
				Enumeration attNames = translateEle.getAtts();
				while (attNames.hasMoreElements()) {
					Att att = (Att) attNames.nextElement();
					Enumeration values = att.getValues();
					if (values.hasMoreElements()) {
						String objectType = (String) values.nextElement();
						String conversionMethodName = (String) conversionMethods
								.get(objectType.toLowerCase());
						// An unknown type name fails the whole call before any element is
						// processed; for example "Integer" becomes "integer" and resolves to
						// "toInteger", while "date" has no entry and raises message 130.
						if (conversionMethodName == null) {
							String[] args = new String[1];
							args[0] = objectType;
							throw new GroupWebjectException(webject,
									"com.lorvitec.util.IEResource", "130",
									args);
						}
						typeTransTable
								.put(att.getName().toLowerCase(),
										conversionMethodName);
					}
				}

			}

			// Now get each name/value pair in the input element,
			// look to see if there is an entry for the attributes name
			// in the name table. If there is, then we have to do translation,
			// if there isn't, the name/value pair is copied to the output
			// element only when untranslated variables are to be copied or
			// the type table has an entry for it.
			Element defaultEle = new Element();
			String copyUntranslatedVariablesParam = webject.paramValue(
					"COPY_UNTRANSLATED", "NO");
			// Only YES or TRUE, in any case, turn copying on; a missing parameter defaults to NO.
			boolean copyUntranslatedVariables = (copyUntranslatedVariablesParam
					.equalsIgnoreCase("YES") || copyUntranslatedVariablesParam
					.equalsIgnoreCase("TRUE"));
			if (defaultTableName != null) {
				translateGroup = webjectTask.getGroupIn(defaultTableName);
				if (translateGroup == null) {
					String[] args = new String[1];
					args[0] = defaultTableName;
					throw new GroupWebjectException(webject,
							"com.lorvitec.util.IEResource", "64", args);
				}

				defaultEle = translateGroup.getElementAt(0);
				if (defaultEle == null)
					defaultEle = new Element();
				// Default values are converted with the same type table, keyed by the default
				// attribute's own name, so they carry the same types as converted input values. An
				// attribute is replaced only when at least one of its values was converted.
				if (typeTransTable != null) {
					// do type translation of default table values.
					Enumeration attributes = defaultEle.getAtts();
					while (attributes.hasMoreElements()) {
						Att att = (Att) attributes.nextElement();
						String name = att.getName();
						boolean changed = false;
						Att newAtt = new Att(name);
						Enumeration values = att.getValues();
						while (values.hasMoreElements()) {
							Object obj = values.nextElement();
							String methodName = (String) typeTransTable
									.get(name.toLowerCase());
							if (methodName == null) {
								newAtt.addValue(obj);
							} else {
								Class[] methodParams = new Class[1];
								methodParams[0] = obj.getClass();
								try {
									Method method = getClass().getMethod(
											methodName, methodParams);
									Object[] params = new Object[1];
									params[0] = obj;
									newAtt.addValue(method.invoke(this, params));
									changed = true;
								} catch (Exception e) {
									String[] args = new String[1];
									args[0] = obj.getClass().getName();
									throw new GroupWebjectException(webject,
											"com.lorvitec.util.IEResource",
											"130", args);
								}
							}
						}
						if (changed) {
							defaultEle.removeAtt(name);
							defaultEle.addAtt(newAtt);
						}
					}
				}
			}
			// Each input element yields exactly one output element, even when every attribute is
			// dropped and no defaults apply, in which case the output element is empty.
			elementCount = inGroup.getElementCount();
			for (i = 0; i < elementCount; i++) {
				Element inEle = inGroup.getElementAt(i);
				Element outEle = new Element();
				Enumeration attributes = inEle.getAtts();
				while (attributes.hasMoreElements()) {
					Att att = (Att) attributes.nextElement();
					String name = att.getName();
					String lowerName = name.toLowerCase();
					String newAttName = null;
					if (nameTransTable != null)
						newAttName = (String) nameTransTable.get(lowerName);
					// An attribute with no name-table entry keeps its original name only if
					// untranslated copying is on or the type table lists it; otherwise it is left
					// out of the output element.
					if (newAttName == null) {
						if (copyUntranslatedVariables
								|| (typeTransTable != null && typeTransTable
										.get(lowerName) != null)) {
							newAttName = name;
						} else {
							continue;
						}
					}
					Att newAtt = new Att(newAttName);
					Enumeration values = att.getValues();
					if (typeTransTable == null) {
						while (values.hasMoreElements()) {
							newAtt.addValue(values.nextElement());
						}
					} else {
						while (values.hasMoreElements()) {
							Object obj = values.nextElement();
							// The type lookup uses the translated name, not the input name. With
							// Gender = Sex in the name table, a Gender value is converted by a
							// type entry for Sex, and a type entry for Gender has no effect on it.
							String methodName = (String) typeTransTable
									.get(newAttName.toLowerCase());
							if (methodName == null) {
								newAtt.addValue(obj);
							} else {
								Class[] methodParams = new Class[1];
								methodParams[0] = obj.getClass();
								try {
									Method method = getClass().getMethod(
											methodName, methodParams);
									Object[] params = new Object[1];
									params[0] = obj;
									newAtt.addValue(method.invoke(this, params));
								} catch (Exception e) {
									String[] args = new String[1];
									args[0] = obj.getClass().getName();
									// Unlike the default-table conversion above, this error passes
									// the cause along, so the underlying reflection or parse
									// failure is kept.
									throw new GroupWebjectException(webject, e,
											"com.lorvitec.util.IEResource",
											"130", args);
								}
							}
						}
					}

					outEle.addAtt(newAtt);
				}

				// Loop on all of the attributes in the default table. Copy
				// those that aren't in the out element so that we fill in
				// the defaults.
				Enumeration defaultAtts = defaultEle.getAtts();
				// Defaults are added only where the output element has no attribute of that name,
				// so translated or copied input values take precedence over defaults.
				while (defaultAtts.hasMoreElements()) {
					Att att = (Att) defaultAtts.nextElement();
					if (outEle.getAtt(att.getName()) == null)
						outEle.addAtt(att);
				}
				outGroup.addElement(outEle);
			}
		}

		// The name is set again so that a group returned by the XSL step also carries the
		// GROUP_OUT name.
		outGroup.setName(outputName);
		outGroup.setType(1);
		String className = webject.paramValue("CLASS", null);
		if (className != null) {
			outGroup.setClassName(className);
		} else {
			// Without a CLASS parameter, the class name comes from inGroup, which after an XSL
			// step combined with tables is the XSL output rather than the original input.
			outGroup.setClassName(inGroup.getClassName());
		}

		// The returned task carries only the output group.
		Task t = new Task();
		t.addVdb(outGroup);
		return t;
	}

	static {
		// Keys must stay lower-case, because lookups lower-case the table value first; "int" and
		// "integer" are aliases for the same method.
		conversionMethods = new Hashtable();
		conversionMethods.put("byte", "toByte");
		conversionMethods.put("double", "toDouble");
		conversionMethods.put("float", "toFloat");
		conversionMethods.put("int", "toInteger");
		conversionMethods.put("integer", "toInteger");
		conversionMethods.put("long", "toLong");
		conversionMethods.put("short", "toShort");
		conversionMethods.put("string", "toString");
	}

	public Byte toByte(Byte number) {
		return number;
	}

	/**
	 * Narrowing follows Java primitive conversion: 300.7 truncates to 300, and its low eight bits
	 * give the byte 44.
	 */
	public Byte toByte(Double number) {
		byte value = number.byteValue();
		return new Byte(value);
	}

	public Byte toByte(Float number) {
		byte value = number.byteValue();
		return new Byte(value);
	}

	public Byte toByte(Integer number) {
		byte value = number.byteValue();
		return new Byte(value);
	}

	public Byte toByte(Long number) {
		byte value = number.byteValue();
		return new Byte(value);
	}

	public Byte toByte(Number number) {
		byte value = number.byteValue();
		return new Byte(value);
	}

	public Byte toByte(Short number) {
		byte value = number.byteValue();
		return new Byte(value);
	}

	/**
	 * An empty string converts to zero instead of failing to parse; a non-numeric string throws
	 * NumberFormatException, which invoke reports as message 130. The other String overloads
	 * follow the same rule.
	 */
	public Byte toByte(String number) {
		if (number.length() < 1) {
			return new Byte((byte) 0);
		} else {
			return new Byte(number);
		}
	}

	public Double toDouble(Byte number) {
		return new Double(number.doubleValue());
	}

	public Double toDouble(Double number) {
		return number;
	}

	public Double toDouble(Float number) {
		double value = number.doubleValue();
		return new Double(value);
	}

	public Double toDouble(Integer number) {
		return new Double(number.doubleValue());
	}

	public Double toDouble(Long number) {
		double value = number.doubleValue();
		return new Double(value);
	}

	public Double toDouble(Number number) {
		double value = number.doubleValue();
		return new Double(value);
	}

	public Double toDouble(Short number) {
		return new Double(number.doubleValue());
	}

	public Double toDouble(String number) {
		if (number.length() < 1) {
			return new Double(0.0);
		} else {
			return new Double(number);
		}
	}

	public Float toFloat(Byte number) {
		return new Float(number.floatValue());
	}

	public Float toFloat(Double number) {
		float value = number.floatValue();
		return new Float(value);
	}

	public Float toFloat(Float number) {
		return number;
	}

	public Float toFloat(Integer number) {
		float value = number.floatValue();
		return new Float(value);
	}

	public Float toFloat(Long number) {
		float value = number.floatValue();
		return new Float(value);
	}

	public Float toFloat(Number number) {
		float value = number.floatValue();
		return new Float(value);
	}

	public Float toFloat(Short number) {
		float value = number.floatValue();
		return new Float(value);
	}

	public Float toFloat(String number) {
		if (number.length() < 1) {
			return new Float(0.0F);
		} else {
			return new Float(number);
		}
	}

	public Integer toInteger(Byte number) {
		int value = number.intValue();
		return new Integer(value);
	}

	/**
	 * Double.intValue truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2; values beyond
	 * the int range clamp to its limits.
	 */
	public Integer toInteger(Double number) {
		int value = number.intValue();
		return new Integer(value);
	}

	public Integer toInteger(Float number) {
		int value = number.intValue();
		return new Integer(value);
	}

	public Integer toInteger(Integer number) {
		return number;
	}

	public Integer toInteger(Long number) {
		int value = number.intValue();
		return new Integer(value);
	}

	public Integer toInteger(Number number) {
		int value = number.intValue();
		return new Integer(value);
	}

	public Integer toInteger(Short number) {
		return new Integer(number.intValue());
	}

	public Integer toInteger(String number) {
		if (number.length() < 1) {
			return new Integer(0);
		} else {
			return new Integer(number);
		}
	}

	public Long toLong(Byte number) {
		return new Long(number.longValue());
	}

	public Long toLong(Double number) {
		long value = number.longValue();
		return new Long(value);
	}

	public Long toLong(Float number) {
		long value = number.longValue();
		return new Long(value);
	}

	public Long toLong(Integer number) {
		return new Long(number.longValue());
	}

	public Long toLong(Long number) {
		return number;
	}

	public Long toLong(Number number) {
		long value = number.longValue();
		return new Long(value);
	}

	public Long toLong(Short number) {
		return new Long(number.longValue());
	}

	public Long toLong(String number) {
		if (number.length() < 1) {
			return new Long(0L);
		} else {
			return new Long(number);
		}
	}

	public Short toShort(Byte number) {
		return new Short(number.shortValue());
	}

	public Short toShort(Double number) {
		return new Short(number.shortValue());
	}

	public Short toShort(Float number) {
		short value = number.shortValue();
		return new Short(value);
	}

	public Short toShort(Integer number) {
		return new Short(number.shortValue());
	}

	public Short toShort(Long number) {
		short value = number.shortValue();
		return new Short(value);
	}

	public Short toShort(Number number) {
		short value = number.shortValue();
		return new Short(value);
	}

	public Short toShort(Short number) {
		return number;
	}

	public Short toShort(String number) {
		if (number.length() < 1) {
			return new Short((short) 0);
		} else {
			return new Short(number);
		}
	}

	public String toString(Byte number) {
		return number.toString();
	}

	public String toString(Double number) {
		return number.toString();
	}

	public String toString(Float number) {
		return number.toString();
	}

	public String toString(Integer number) {
		return number.toString();
	}

	public String toString(Long number) {
		return number.toString();
	}

	public String toString(Number number) {
		return number.toString();
	}

	public String toString(Short number) {
		return number.toString();
	}

	public String toString(String value) {
		return value;
	}

	public String toString(Date timestamp) {
		return timestamp.toString();
	}

	/**
	 * The bytes are decoded with the platform's default charset, so the same bytes can yield
	 * different strings on different platforms.
	 */
	public String toString(byte[] bytes) {
		return new String(bytes);
	}
}
