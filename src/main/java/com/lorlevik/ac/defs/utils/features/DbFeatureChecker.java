/*
 * Base for named feature checkers. isSatisfied strips the checker's own name from a full feature
 * name and passes the rest, with the value, to checkNameAndValue. That method by default ignores
 * the name and calls checkValue, which by default accepts everything. The static create factories
 * build anonymous subclasses overriding one of those two hooks.
 */
package com.lorlevik.ac.defs.utils.features;

import com.sm.javax.langx.Cast;
import com.sm.javax.langx.Objects;
import com.sm.javax.langx.Strings;
import com.sm.javax.langx.ValueCastException;
import com.sm.javax.utilx.BiFunctionX;
import com.sm.javax.utilx.FunctionX;

import java.util.function.BiFunction;

public abstract class DbFeatureChecker implements DbFeatures.Checker
{
	private final String name; 

	public DbFeatureChecker(String name) {
		this.name = name;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isSatisfied(String name, Object value) throws Exception {
		return checkNameAndValue(getSuffix(name), value);
	}
	
	/**
	 * Returns the text after the last dot, so "a.b.c" gives "c"; a name with no dot, or whose only
	 * dot is first, comes back unchanged.
	 */
	public static String getEnding(String name) {
		if (!Strings.isEmpty(name))
		{
			int lastDot = name.lastIndexOf('.');
			if (lastDot > 0)
				name = name.substring(lastDot + 1);
		}
		
		return name;
	}
	
	/**
	 * Removes this checker's name as a plain prefix plus any dots after it. For example, checker
	 * "ac.feature.OS" turns "ac.feature.OS.linux" into "linux" and its own name into an empty
	 * string, while names without the prefix pass through unchanged.
	 */
	public String getSuffix(String name)
	{
		if (!Strings.isEmpty(name))
		{
			String checkerName = getName();
			if (!Strings.isEmpty(checkerName)) {
				if (name.startsWith(checkerName))
				{
					name = name.substring(checkerName.length());
					while (name.startsWith("."))
						name = name.substring(1);
				}
			}
		}
		
		return name;
	}
	
	public boolean checkNameAndValue(String name, Object value) throws Exception {
		return checkValue(value);
	}
	
	public boolean checkValue(Object value) throws Exception {
		return true;
	}
	
	public static DbFeatureChecker create(String name, Object checkValue) {
		return new DbFeatureChecker(name) {
			@Override
			public boolean checkValue(Object value) {
				return Objects.equals(value, checkValue);
			}
		};
	}
	
	/**
	 * The converter turns the incoming value into U, and checker receives (checkValue, converted);
	 * a failed conversion counts as unsatisfied instead of throwing.
	 */
	public static <T, U, V extends T> DbFeatureChecker create(String name, Cast<U> converter, V checkValue, BiFunction<T, U, Boolean> checker) {
		return new DbFeatureChecker(name) {
			@Override
			public boolean checkValue(Object value) {
				try {
					return checker.apply(checkValue, converter.apply(value));
				} catch (ValueCastException ex) {
					return false;
				}
			}
		};
	}
	
	/**
	 * Compares the value against true.
	 */
	public static DbFeatureChecker create(String name) {
		return create(name, true);
	}
	
	public static DbFeatureChecker create(String name, FunctionX<Object, Boolean, ? extends Exception> checker) {
		return new DbFeatureChecker(name) {
			@Override
			public boolean checkValue(Object value) throws Exception {
				return checker.apply(value);
			}
		};
	}
	
	public static DbFeatureChecker create(String name, BiFunctionX<String, Object, Boolean, ? extends Exception> checker) {
		return new DbFeatureChecker(name) {
			@Override
			public boolean checkNameAndValue(String name, Object value) throws Exception {
				return checker.apply(name, value);
			}
		};
	}
}
