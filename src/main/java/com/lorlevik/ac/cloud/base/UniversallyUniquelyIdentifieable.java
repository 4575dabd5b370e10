package com.lorlevik.ac.cloud.base;

import com.lorlevik.granitex.logger.Loggable;
import com.sm.javax.langx.Strings;

import java.util.UUID;
import java.util.function.Function;

/**
 * Loggable object with a universally unique identifier.
 */
public class UniversallyUniquelyIdentifieable extends Loggable
{
	/**
	 * Null is allowed, either by the default constructor or by the EMPTY type.
	 */
	private String uuid;

	// generation of UUID based on value types
	public enum UuidType {
		// 1. random UUID, not related to the object value
		RANDOM(obj -> UUID.randomUUID().toString()),
		
		// 2. identity UUID, related to the object identity
		IDENTITY(obj -> String.valueOf(System.identityHashCode(obj))),

		// 3. empty UUID (null)
		EMPTY(obj -> null)
		;
		
		private final Function<Object,String> generator;		
		
		private UuidType(Function<Object,String> generator) {
			this.generator = generator;
		}
		
		public String generateUUID(Object obj) {
			return this.generator.apply(obj);
		}
		
		public static String generateUUID(UuidType idType, Object obj) {
			// A null type is treated as EMPTY.
			return (idType == null ? EMPTY : idType).generateUUID(obj);
		}
	}
	
	/**
	 * Constructs this object with explicit UUID
	 */
	public UniversallyUniquelyIdentifieable(String uuid)
	{
		this.setUUID(uuid);
	}

	
	/**
	 * Constructs this object with NULL identity; it is recommended to call
	 * {@link #setUUID(String)} at the object initialization method
	 */
	public UniversallyUniquelyIdentifieable()
	{
		this((String) null);
	}
	
	/**
	 * Constructs this object with generated UUID and null prefix
	 */
	public UniversallyUniquelyIdentifieable(UuidType idType) {
		this(null, idType);
	}
	
	/**
	 * Constructs this object with generated UUID
	 */
	public UniversallyUniquelyIdentifieable(String prefix, UuidType idType) {
		// Strings.noNull makes a null prefix add nothing; with EMPTY the id ends in the text
		// "null", e.g. "null" when there is no prefix. The generator gets this object before
		// subclass constructors run.
		this.setUUID(Strings.noNull(prefix) + UuidType.generateUUID(idType, this));
	}
	
	public final String getUUID()
	{
		return uuid;
	}

	public final void setUUID(String uuid)
	{
		this.uuid = uuid;
	}

	/**
	 * Logs message of runtime exception
	 *
	 * @param e - runtime exception
	 */
	public void logError(RuntimeException e)
	{
		logError("Runtime error", e);
	}
}
