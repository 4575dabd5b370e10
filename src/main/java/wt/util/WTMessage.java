package wt.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PushbackInputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import wt.meta.EnumeratedType;

public class WTMessage implements LocalizableMessage, Evolvable, Serializable {

	private static final String RESOURCE = "wt.util.utilResource";
	private static final String CLASSNAME = WTMessage.class.getName();
	private static Cache cache = null;
	private static Integer cacheSummaryInterval = 0;
	private static int cacheHits = 0;

	private String resourceBundle;
	private String messageKey;
	private Object[] textInserts;
	private transient Object[] modifiedTextInserts;

	/**
	 * Identify the class for the serialized form
	 */
	static final long serialVersionUID = 1L;

	public static final long EXTERNALIZATION_VERSION_UID = -3798435170914473931L;

	protected static final long OLD_FORMAT_VERSION_UID = -5121064115453067903L;

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The version long goes first because readExternal reads it to choose the layout; the
		// three fields that follow must keep this order.
		out.writeLong(EXTERNALIZATION_VERSION_UID);
		out.writeObject(messageKey);
		out.writeObject(resourceBundle);
		// The insert copy is built once and reused across writes. It is transient and
		// setLocalizedMessage clears it, so it always tracks the current textInserts.
		if (modifiedTextInserts == null) {
			modifiedTextInserts = makeTextInsertsEvolvable(textInserts);
		}
		// The evolvable copy is written rather than textInserts, so enumerated and adaptable
		// inserts go out in their evolvable form.
		out.writeObject(modifiedTextInserts);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		long streamEVuid = in.readLong();

		readVersion(this, in, streamEVuid, false, false);
	}

	protected boolean readVersion(WTMessage obj, ObjectInput in, long streamEVuid, boolean addToMap,
			boolean ignoreReadEvolvable) throws IOException, ClassNotFoundException {
		boolean rvsn = true;

		// if the version is current? go ahead and read it.
		if (streamEVuid == EXTERNALIZATION_VERSION_UID) {
			rvsn = readVersion_3798435170914473931L(in, streamEVuid, ignoreReadEvolvable);
		} else {
			// otherwise read it as an older version
			rvsn = readOldVersion(in, streamEVuid, addToMap, ignoreReadEvolvable);
		}

		return rvsn;

	}

	private boolean readOldVersion(ObjectInput in, long streamEVuid, boolean addToMap, boolean ignoreReadEvolvable)
			throws IOException, ClassNotFoundException {
		boolean rvsn = true;
		if (streamEVuid == OLD_FORMAT_VERSION_UID) {
			messageKey = (String) in.readObject();
			resourceBundle = (String) in.readObject();
			textInserts = (Object[]) in.readObject();

		}
		/**
		 * Other old versions
		 */
		else {

			/**
			 * Stream without a version prefix: push the consumed long back and read the fields again
			 */
			Exception ex = null;

			// In a stream without a version prefix, the long just read is really the first 8 bytes
			// of messageKey. They are pushed back so the fields can be read from the start. This
			// works only when the ObjectInput exposes a public getPushbackInputStream method;
			// otherwise it fails with InvalidClassException.
			try {
				Method getPushbackInputStream = in.getClass().getMethod("getPushbackInputStream");
				PushbackInputStream pushBack = (PushbackInputStream) getPushbackInputStream.invoke(in);
				// DataOutputStream writes the long big-endian, the same byte order readLong used,
				// so the unread bytes match the stream exactly. For example, 1L gives 00 00 00 00
				// 00 00 00 01.
				byte[] longBytes = longToByteArray(streamEVuid);
				pushBack.unread(longBytes);
				messageKey = (String) in.readObject();
				resourceBundle = (String) in.readObject();
				textInserts = (Object[]) in.readObject();

			} catch (InvocationTargetException | IllegalAccessException | IOException | NoSuchMethodException e) {
				ex = e;
			}

			if (ex != null) {

				InvalidClassException ice = new InvalidClassException(CLASSNAME,
						"Local class not compatible:" + " stream classdesc externalizationVersionUID=" + streamEVuid
								+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);

				ice.initCause(ex);
				throw ice;

			}
		}
		return rvsn;

	}

	/**
	 * Dirty method for converting long to byte array needed to handle PushbackInputStream and its implementations.
	 * 
	 * @param value
	 *            the long value.
	 * @return #byte[]
	 */
	static byte[] longToByteArray(long value) throws IOException {
		ByteArrayOutputStream byteSeq = new ByteArrayOutputStream();
		try (DataOutputStream dos = new DataOutputStream(byteSeq)) {
			dos.writeLong(value);
		}
		return byteSeq.toByteArray();
	}

	@Override
	public String getLocalizedMessage(Locale locale) {
		return getLocalizedMessage(resourceBundle, messageKey, textInserts, locale);
	}

	private boolean readVersion_3798435170914473931L(ObjectInput in, long streamEVuid, boolean addToMap)
			throws IOException, ClassNotFoundException {
		boolean rvsn = true;

		messageKey = (String) in.readObject();
		resourceBundle = (String) in.readObject();
		textInserts = (Object[]) in.readObject();

		return rvsn;
	}

	/**
	 * Constructs a WTMessage with a specific resource bundle, message key and list of inserts.
	 * 
	 * @param resourceBundle
	 *            Name of the resource bundle (resource base name).
	 * @param messageKey
	 *            Message key.
	 * @param textInserts
	 *            List of text inserts as an Object array.
	 */
	public WTMessage(String resourceBundle, String messageKey, Object[] textInserts) {
		setLocalizedMessage(resourceBundle, messageKey, textInserts);
	}

	/**
	 * Checks the list of textInserts for array-valued inserts. If it finds one or more, it returns a WTMessage array
	 * corresponding to each of the positions in the array. Otherwise, it returns a WTMessage array with a single message.
	 * In either case, a non-null array is returned.
	 * 
	 * @param resourceBundle
	 *            Name of the resource bundle (resource base name).
	 * @param messageKey
	 *            Message key.
	 * @param textInserts
	 *            List of text inserts as an Object array.
	 */
	public static WTMessage[] getMessages(String resourceBundle, String messageKey, Object[] textInserts) {
		// Array-valued inserts are spread out by position, and they must all have the same length.
		// For example, {"a", [1,2], [x,y]} gives two messages, {"a",1,x} and {"a",2,y}. A length
		// mismatch throws ArrayIndexOutOfBoundsException carrying the smaller length.
		int num = 0;
		if (textInserts != null) {
			for (int i = 0; i < textInserts.length; i++) {
				Object obj = textInserts[i];
				if (obj instanceof Object[]) {
					if (num == 0)
						num = ((Object[]) obj).length;
					else if (num != ((Object[]) obj).length)
						throw new ArrayIndexOutOfBoundsException(Math.min(num, ((Object[]) obj).length));
				}
			}
		}

		WTMessage[] wtm;
		// num stays 0 when no insert is an array, and then the inserts are kept unchanged in a
		// single message.
		if (num == 0)
			wtm = new WTMessage[] { new WTMessage(resourceBundle, messageKey, textInserts) };
		else {
			wtm = new WTMessage[num];
			for (int i = 0; i < num; i++) {
				Object[] newParas = new Object[textInserts.length];
				for (int j = 0; j < textInserts.length; j++) {
					newParas[j] = textInserts[j] instanceof Object[] ? ((Object[]) textInserts[j])[i] : textInserts[j];
				}
				wtm[i] = new WTMessage(resourceBundle, messageKey, newParas);
			}
		}
		return wtm;
	}

	public WTMessage() {
	}

	/**
	 * Returns the value of this WTMessage as a String.
	 */
	public String getLocalizedMessage() {
		return getLocalizedMessage(resourceBundle, messageKey, textInserts);
	}

	//
	// static convenience methods to make this code easier to reuse elsewhere
	//

	/**
	 * Returns a String in the String.
	 * 
	 * @param resourceBundle
	 *            the resource bundle name.
	 * @param messageKey
	 *            the message key.
	 * 
	 * @return A String containing key value.
	 */
	public static String getLocalizedMessage(String resourceBundle, String messageKey) {
		return getLocalizedMessage(resourceBundle, messageKey, null);
	}

	/**
	 * Returns a String in the String.
	 * 
	 * @param resourceBundle
	 *            the resource bundle name.
	 * @param messageKey
	 *            the message key.
	 * @param textInserts
	 *            an array of replacement inserts.
	 * 
	 * @return A String containing key value.
	 */
	public static String getLocalizedMessage(String resourceBundle, String messageKey, Object[] textInserts) {
		return getLocalizedMessage(resourceBundle, messageKey, textInserts, null);
	}

	/**
	 * Format a localized message for a given pattern string and a list of arguments.
	 * 
	 * @param pattern
	 *            The pattern string.
	 * @param arguments
	 *            The list of arguments.
	 * 
	 * @return The formatted message.
	 */
	public static String formatLocalizedMessage(String pattern, Object[] arguments) {
		String formattedMessage = pattern;
		if (arguments != null) {
			// With null arguments the pattern is returned as is, with its quotes untouched.
			pattern = preFormatMessage(pattern);
			formattedMessage = postFormatMessage(MessageFormat.format(pattern, arguments));
		}

		return formattedMessage;
	}

	/**
	 * Returns a String in the String.
	 * 
	 * @param resourceBundle
	 *            the resource bundle name.
	 * @param messageKey
	 *            the message key.
	 * @param textInserts
	 *            an array of replacement inserts.
	 * 
	 * @return A String containing key value.
	 */
	public static String getLocalizedMessage(String resourceBundle, String messageKey, Object[] textInserts,
			Locale locale) {

		String value = "";
		// A null bundle name returns "" without any lookup.
		if (resourceBundle != null) {

			if (locale == null)
				locale = WTContext.getContext().getLocale();
			ResourceBundle bundle = ResourceBundle.getBundle(resourceBundle, locale);
			// A missing bundle or key throws here, outside the try. Only formatting failures after
			// this point fall back to returning the raw pattern.
			value = bundle.getString(messageKey);
			try {
				Object[] copy = null;
				if (textInserts != null) {
					// The inserts are copied so that preProcessArgs does not overwrite the
					// caller's array with localized strings.
					copy = new Object[textInserts.length];
					System.arraycopy(textInserts, 0, copy, 0, copy.length);
					preProcessArgs(copy, locale);
				}
				Cache cache = getCache();
				if (cache != null) {
					// The key hashes on the identity of the pattern String. Hits therefore depend
					// on the bundle returning the same instance for the same key; an equal but
					// distinct string misses.
					CacheKey ckey = new CacheKey(value, copy);
					String cvalue = (String) cache.get(ckey);
					if (cvalue == null) {
						// The quote protection is applied only when the pattern contains a quote,
						// because MessageFormat treats a lone quote as the start of quoted text.
						if (value.indexOf('\'') >= 0) {
							value = preFormatMessage(value);
							cvalue = postFormatMessage(MessageFormat.format(value, copy));
						} else {
							cvalue = MessageFormat.format(value, copy);
						}
						cache.put(ckey, cvalue);
					}
					value = cvalue;
					// This counts every formatted lookup, not only hits, and prints the cache
					// summary every cacheSummaryInterval calls.
					if (cacheSummaryInterval > 0 && ++cacheHits % cacheSummaryInterval == 0)
						System.out.println("WTMessage " + cache);
				} else if (value.indexOf('\'') >= 0) {
					value = preFormatMessage(value);
					value = postFormatMessage(MessageFormat.format(value, copy));
				} else {
					value = MessageFormat.format(value, copy);
				}
			} catch (LinkageError | VirtualMachineError | Exception e) {
				// fall back to the unformatted pattern
			}

		}
		return value;
	}

	/**
	 * U+FFFF is a Unicode noncharacter, so it stands in for quotes during formatting. Any U+FFFF
	 * in the pattern or in an insert comes back as a quote.
	 */
	private static final char substitutionChar = 0xffff;

	/**
	 * Protect already-present single quotes in the pattern string from being absorbed by the java.text.MessageFormat by replacing them with a
	 * character that won't show up in the same way that single quotes normally would. Then, re-instate the {} characters that we want the
	 * java.text.MessageFormat class to process normally.
	 */
	private static final String preFormatMessage(String pattern) {
		StringBuilder buf = new StringBuilder(64);
		String tmp = null;
		for (; true;) {
			int index = pattern.indexOf("'{'");
			if (index >= 0) {
				tmp = pattern.substring(0, index).replace('\'', substitutionChar);
				buf.append(tmp).append("'{'");
				pattern = pattern.substring(index + 3);
				continue;
			}
			index = pattern.indexOf("'}'");
			if (index >= 0) {
				tmp = pattern.substring(0, index).replace('\'', substitutionChar);
				buf.append(tmp).append("'}'");
				pattern = pattern.substring(index + 3);
				continue;
			}
			break;
		}
		buf.append(pattern.replace('\'', substitutionChar));
		return buf.toString();
	}

	private static final String postFormatMessage(String message) {
		return message.replace(substitutionChar, '\'');
	}

	/**
	 * Returns an identifier, which identifies this WTMessage without localization.
	 * 
	 * @return A String containing key value.
	 */
	public String getMessageIdentifier() {
		return resourceBundle + "/" + messageKey;
	}

	/**
	 * Nested messages are localized in the same locale. Types MessageFormat formats itself are
	 * kept as they are; everything else becomes its toString().
	 */
	protected static void preProcessArgs(Object[] args, Locale locale) {
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				if (args[i] != null) {
					if (args[i] instanceof LocalizableMessage) {
						args[i] = ((LocalizableMessage) args[i]).getLocalizedMessage(locale);
					} else if (!(args[i] instanceof String || args[i] instanceof ChoiceFormat || args[i] instanceof Number
							|| args[i] instanceof Date)) {
						args[i] = args[i].toString();
					}
				}
			}
		}
	}

	/**
	 * Sets the value of the instance fields.
	 * 
	 * @param resourceBundle
	 *            the resource bundle name.
	 * @param messageKey
	 *            the message key.
	 * @param textInserts
	 *            an array of replacement inserts.
	 */
	protected void setLocalizedMessage(String resourceBundle, String messageKey, Object[] textInserts) {
		this.resourceBundle = resourceBundle;
		this.messageKey = messageKey;
		this.textInserts = textInserts;
		modifiedTextInserts = null;
	}

	@Override
	public String toString() {
		return getLocalizedMessage();
	}

	/**
	 * Size defaults to 25, or 50 if the properties cannot be read. A size of 0 or less leaves the
	 * cache null, and the properties are then read again on every call.
	 */
	private static Cache getCache() {
		if (cache == null) {
			int size = 0;
			try {
				WTProperties props = WTProperties.getLocalProperties();
				size = props.getProperty("wt.message.cache.size", 25);
				cacheSummaryInterval = props.getProperty("wt.message.cache.summaryInterval", 0);
			} catch (Exception e) {
				size = 50;
			}
			if (size > 0) {
				synchronized (WTMessage.class) {
					if (cache == null)
						cache = new Cache(size);
				}
			}
		}
		return cache;
	}

	static class CacheKey {
		private String pattern;
		private Object[] inserts;

		CacheKey(String pattern, Object[] inserts) {
			this.pattern = pattern;
			this.inserts = inserts;
		}

		public int hashCode() {
			return System.identityHashCode(pattern);
		}

		/**
		 * Patterns match by reference. Inserts match element by element with equals, and null
		 * matches only null.
		 */
		public boolean equals(Object o) {
			if (o instanceof CacheKey) {
				CacheKey that = (CacheKey) o;
				if (this.pattern == that.pattern) {
					if (this.inserts == null && that.inserts == null) {
						return true;
					} else if (this.inserts != null && that.inserts != null) {
						if (this.inserts.length == that.inserts.length) {
							for (int i = this.inserts.length - 1; i >= 0; i--) {
								Object v1 = this.inserts[i];
								Object v2 = that.inserts[i];
								if (v1 == null) {
									if (v2 == null)
										continue;
									return false;
								}
								if (!v1.equals(v2)) {
									return false;
								}
							}
							return true;
						}
					}
				}
			}
			return false;
		}
	}

	/**
	 * Compares this object to the specified object
	 */

	@Override
	public boolean equals(Object obj) {
		// Equality compares the localized text in the current context locale, so different keys
		// with the same text are equal.
		if (!(obj instanceof WTMessage))
			return false;
		String objStr = obj.toString();
		return toString().equals(objStr);
	}

	private Object[] makeTextInsertsEvolvable(Object[] tis) {
		Object[] textInsertsArray = null;
		if (tis != null) {
			textInsertsArray = Arrays.copyOf(tis, tis.length);
			for (int i = 0; i < tis.length; i++) {
				if (tis[i] instanceof EnumeratedType) {
					textInsertsArray[i] = new EvolvableEnumTypeWrapper((EnumeratedType) tis[i]);
				} else if (tis[i] instanceof EvolvableAdaptable) {
					textInsertsArray[i] = ((EvolvableAdaptable) tis[i]).toEvolvable();
				}
			}
		}
		return textInsertsArray;
	}
}
