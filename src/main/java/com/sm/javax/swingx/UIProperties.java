/*
 * Reads and writes typed settings on top of a flat string store whose access and grouping
 * subclasses supply through three abstract methods. Scalars go through toString on write and the
 * standard parse methods on read. Arrays, collections, pair lists and maps are flattened to one
 * string of URL-encoded elements joined by single spaces. Each typed getter falls back to its
 * default when the key is absent. The static load and save walks push these settings through a
 * Swing component tree to every UIPropertiesHolder in it.
 */
package com.sm.javax.swingx;

import com.sm.javax.langx.ProgrammingError;
import com.sm.javax.langx.ValueParseException;
import com.sm.javax.utilx.ArrayUtils;
import com.sm.javax.utilx.Parsers;
import com.sm.javax.utilx.StringParser;
import com.sm.javax.utilx.Tuple2;

import java.awt.Component;
import java.awt.Container;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class UIProperties {
	private static final String ENCODING = "UTF-8";
		
	public abstract String getProperty(String id);
	public abstract void setProperty(String id, String value);
	public abstract UIProperties getGroup(String id);

	/**
	 * URL encoding (UTF-8) turns spaces into + and colons into %3A, so neither separator can
	 * appear inside an encoded element; null becomes the text null.
	 */
	private static String encode(Object obj) {
		String s = String.valueOf(obj); 
		try {
			return URLEncoder.encode(s, ENCODING);
		} 
		catch (UnsupportedEncodingException e) {
			return s;
		}
	}
	
	private static String decode(String arg) {
		try {
			return URLDecoder.decode(arg, ENCODING);
		}
		catch (UnsupportedEncodingException e) {
			return arg;
		}
	}
	
	/**
	 * A null value writes nothing. Collections and arrays go through the encoded array form;
	 * anything else is stored as its raw toString, unencoded.
	 */
	public void setProperty(String id, Object value) {
		if (value != null) {
			if (value instanceof Collection) {
				setProperty(id, ((Collection)value).stream().toArray());
			}
			else if (value.getClass().isArray()) {
				setProperty(id, ArrayUtils.toObjectArray(value));
			}
			else {
				setProperty(id, value.toString());
			}
		}
	}
	
	public void setProperty(String id, Object[] arrayValue) {
		if (arrayValue != null) {
			String[] values = new String[arrayValue.length];
			final int size = arrayValue.length;
			
			// Example: {"a b", 7} encodes to a+b and 7 and is stored as "a+b 7".
			for (int i = 0; i < size; ++i) {
				values[i] = encode(arrayValue[i]);
			}
			
			setProperty(id, values, " ");

		}
	}
	
	/**
	 * Splits on single spaces and decodes each piece. An absent or empty stored value returns
	 * defaultValue, so an empty array reads back as the default.
	 */
	public String[] getProperty(String id, String[] defaultValue) {
		String[] values = getProperty(id, " ", null);
		
		if (values != null) {
			for (int i = 0, size = values.length; i < size; ++i) {
				values[i] = decode(values[i]);
			}
			
			return values;
		}
		else {
			return defaultValue;
		}
	}
	
	public <T> T[] getProperty(String id, T[] defaultValue, Class<T> clazz, StringParser<T> valueParser) {
		String[] values = getProperty(id, (String[])null);
		
		if (values != null) {
			// The element class is needed only when a value exists; it is then taken from
			// defaultValue's runtime component type, so clazz and defaultValue cannot both be null
			// at that point.
			if (clazz == null) {
				if (defaultValue == null) {
					throw new IllegalArgumentException("defaultValue cannot be null. It is needed to infer array type");
				}
				clazz = (Class<T>) defaultValue.getClass().getComponentType();
			}
			
			int size = values.length;
			Object[] array = (Object[]) Array.newInstance(clazz, size);
			Constructor<T> constructor = null;
			
			// Without a parser each element is built through the public (String) constructor of
			// the class, e.g. Integer(String); parse and reflection failures are rethrown as
			// ProgrammingError.
			if (valueParser == null) {
				try {
					constructor = clazz.getConstructor(String.class);
				} 
				catch (NoSuchMethodException | SecurityException e) {
					throw new IllegalArgumentException(String.format("Cannot obtain constructor %s (String)", clazz.getName()), e);
				}
			}
			
			for (int i = 0; i < size; ++i) {
				try {
					String value = values[i];
					array[i] = valueParser != null ? valueParser.parse(value) : constructor.newInstance(value);
				}
				catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | ValueParseException e) {
					throw new ProgrammingError(e);
				}
			}
			
			return (T[]) array;
		}
		else {
			return defaultValue;
		}
	}
	
	public <T> T[] getProperty(String id, T[] defaultValue, StringParser<T> valueParser) {
		return getProperty(id, defaultValue, null, valueParser);
	}
	
	public <T> T[] getProperty(String id, T[] defaultValue, Class<T> clazz) {
		return getProperty(id, defaultValue, clazz, null);
	}
	
	/**
	 * Joins with the separator; an empty array stores an empty string and a null array passes null
	 * on to setProperty(String, String).
	 */
	private void setProperty(String id, String[] arrayValue, String separator) {
		String value = null;
		
		if (arrayValue != null) {
			int size = arrayValue.length;
			
			if (size > 0) {
				StringBuilder builder = new StringBuilder(arrayValue[0]);
				
				for (int i = 1; i < size; ++i) {
					builder.append(separator).append(arrayValue[i]);
				}
				
				value = builder.toString();
			}
			else {
				value = "";
			}
		}
		
		setProperty(id, value);
	}
	
	private String[] getProperty(String id, String separator, String[] defaultValue) {
		String value = getProperty(id, (String)null);
		
		// String.split takes a regex, here a single literal space, and drops trailing empty
		// strings.
		return value == null || value.length() == 0 ? defaultValue : value.split(separator);
	}
	
	public <T1, T2> void setProperty(String id, Collection<Tuple2<T1, T2>> values) {
		String[] list = new String[values.size()];
		int count = 0;
		
		for (Tuple2<T1, T2> item : values) {
			// Each pair becomes encodedFirst:encodedSecond, e.g. ("x y", 3) gives x+y:3; the
			// second value goes through toString first.
			list[count++] = new StringBuilder(encode(item._1)).append(":").append(encode(item._2.toString())).toString();
		}
		
		setProperty(id, list, " ");
	}
	
	public <T1, T2> Collection<Tuple2<T1, T2>> getProperty(String id, Collection<Tuple2<T1, T2>> defaultValue, StringParser<T1> parser1, StringParser<T2> parser2) throws ValueParseException {
		String[] value = getProperty(id, " ", null);
		
		if (value != null) {
			ArrayList<Tuple2<T1, T2>> list  = new ArrayList<Tuple2<T1, T2>>();
			 
			for (String item : value) {
				// The -1 limit keeps an empty second half, so "a:" yields two parts instead of
				// one.
				String[] pair = item.split(":", -1);
				list.add(new Tuple2<>(parser1.parse(decode(pair[0])), parser2.parse(decode(pair[1]))));
			}
			
			return list;
		}
		else {
			return defaultValue;
		}		
	}
	
	public Collection<Tuple2<String, Integer>> getProperty(String id, Collection<Tuple2<String, Integer>> defaultValue) throws ValueParseException {
		return getProperty(id, defaultValue, Parsers.STRING_PARSER, Parsers.INTEGER_PARSER);
	}
	
	public <K, V> void setProperty(String id, Map<K, V> values) {
		String[] list = new String[values.size()];
		int count = 0;
		
		for (Map.Entry<K, V> item : values.entrySet()) {
			list[count++] = new StringBuilder(encode(item.getKey())).append(":").append(encode(item.getValue())).toString();
		}
		
		setProperty(id, list, " ");
	}
	
	public <K, V> Map<K, V> getProperty(String id, Map<K, V> defaultValue, StringParser<K> keyParser, StringParser<V> valueParser) throws ValueParseException {
		String[] value = getProperty(id, " ", null);
		
		if (value != null) {
			HashMap<K, V> map = new HashMap<K, V>();
			 
			for (String item : value) {
				String[] pair = item.split(":", -1);
				// Duplicate keys keep the value parsed last.
				map.put(keyParser.parse(decode(pair[0])), valueParser.parse(decode(pair[1])));
			}
			
			return map;
		}
		else {
			return defaultValue;
		}		
	}
	
	public <T> List<T> getProperty(String id, List<T> defaultValue, StringParser<T> converter) throws ValueParseException {
		String[] strings = getProperty(id, (String[]) null);
		
		if (strings == null) {
			return defaultValue;
		}
		
		ArrayList<T> properties = new ArrayList<T>();
		
		for (String value : strings) {
			// Each string is already URL-decoded before the converter sees it.
			properties.add(converter.parse(value));
		}
		
		return properties;
	}
	
	public int[] getProperty(String id, int[] defaultValue) {
		// Reuses the boxed array path with Parsers.INTEGER_PARSER, then unboxes each element.
		Integer[] array = getProperty(id, (Integer[])null, Integer.class, Parsers.INTEGER_PARSER);
		
		if (array != null) {
			final int length = array.length; 
			int[] values = new int[length];
			
			for (int i = 0; i < length; ++i) {
				values[i] = array[i];
			}
			
			return values;
		}
		else {
			return defaultValue;
		}
	}
	
	public String getProperty(String id, String defaultValue) {
		String value = getProperty(id);
		return value == null ? defaultValue : value;
	}
	
	public int getProperty(String id, int defaultValue) {
		String value = getProperty(id);
		// A present but malformed value throws NumberFormatException instead of falling back to
		// the default.
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	public boolean getProperty(String id, boolean defaultValue) {
		String value = getProperty(id);
		// Any text other than true, ignoring case, reads as false.
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}
	
	public double getProperty(String id, double defaultValue) {
		String value = getProperty(id);
		return value == null ? defaultValue : Double.parseDouble(value);
	}

	public long getProperty(String id, long defaultValue) {
		String value = getProperty(id);
		return value == null ? defaultValue : Long.parseLong(value);
	}
	
	public int getIntegerProperty(String id, int defaultValue) {
		String value = getProperty(id);
		return value == null ? defaultValue : Integer.parseInt(value);
	}
	
	public UIProperties getGroup(Class<? extends UIPropertiesHolder> clazz) {
		// The group id is the class's canonical name, which is null for local and anonymous
		// classes.
		return getGroup(clazz.getCanonicalName());
	}
	
	/**
	 * Depth-first: a holder is handled before its children, and children receive the original
	 * properties, not the holder's group. A null group id makes the holder use properties
	 * directly.
	 */
	public static void loadProperties(Component comp, UIProperties properties) {
		if (comp instanceof UIPropertiesHolder) {
			UIPropertiesHolder holder = (UIPropertiesHolder) comp;
			String name = holder.getPropertiesGroupId();
			holder.loadProperties(name == null ? properties : properties.getGroup(name));
		}
		
		if (comp instanceof Container) {
			for (Component component : ((Container) comp).getComponents()) {
				loadProperties(component, properties);
			}
		}
	}
	
	/**
	 * Uses the same traversal order and group choice as loadProperties.
	 */
	public static void saveProperties(Component comp, UIProperties properties) {
		if (comp instanceof UIPropertiesHolder) {
			UIPropertiesHolder holder = (UIPropertiesHolder) comp;
			String name = holder.getPropertiesGroupId();
			holder.saveProperties(name == null ? properties : properties.getGroup(name));
		}
		
		if (comp instanceof Container) {
			for (Component component : ((Container) comp).getComponents()) {
				saveProperties(component, properties);
			}
		}
	}
}
