package com.lorvitec.messaging;

import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Webject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;

/**
* MsgProcessor is the interface to the message processor that converts a message into a
* message IeRequest Object or converts a message IeRequest Object into a
* message for the IeResponse.
*/

public abstract class MsgProcessor {
	/**
	* PROP_CONTENT_TYPE is used for the content-type property
	* for byte message types
	*/
	static public final String PROP_CONTENT_TYPE = "com_lorvitec_contentType";
	/**
	* PROP_FILE_NAME is used for the file name property
	* for byte message types
	*/
	static public final String PROP_FILE_NAME = "com_lorvitec_fileName";
	/**
	* name of the service
	*/
	String serviceName = null;
	/**
	* Boolean
	* get type parameters for task parameter arrays and get methods
	*/
	static final int BOOLEAN = 0;
	/**
	* Byte
	* get type parameters for task parameter arrays and get methods 
	*/
	static final int BYTE = 1;
	/**
	* Byte Array
	* get type parameters for task parameter arrays and get methods
	*/
	static final int BYTES = 2;
	/**
	* Character
	* get type parameters for task parameter arrays and get methods
	*/
	static final int CHAR = 3;
	/**
	* Double
	* get type parameters for task parameter arrays and get methods
	*/
	static final int DOUBLE = 4;
	/**
	* Float
	* get type parameters for task parameter arrays and get methods
	*/
	static final int FLOAT = 5;
	/**
	* Integer
	* get type parameters for task parameter arrays and get methods
	*/
	static final int INT = 6;
	/**
	* Long
	* get type parameters for task parameter arrays and get methods
	*/
	static final int LONG = 7;
	/**
	* Short
	* get type parameters for task parameter arrays and get methods
	*/
	static final int SHORT = 8;
	/**
	* String
	* get type parameters for task parameter arrays and get methods
	*/
	static final int STRING = 9;
	/**
	* type names
	* get type parameters for task parameter arrays and get methods
	*/
	static final String[] types = {
		"BOOLEAN",
		"BYTE",
		"BYTES",
		"CHAR",
		"DOUBLE",
		"FLOAT",
		"INT",
		"LONG",
		"SHORT",
		"STRING"
	};
	/**
	* type get param names
	* typed parameter arrays in task parameters
	*/
	static final String[] get_type_params = {
		"GET_BOOLEAN",
		"GET_BYTE",
		"GET_BYTES",
		"GET_CHAR",
		"GET_DOUBLE",
		"GET_FLOAT",
		"GET_INT",
		"GET_LONG",
		"GET_SHORT",
		"GET_STRING"
	};
	/**
	* type put param names
	* typed parameter arrays in task parameters
	*/
	static final String[] put_type_params = {
		"PUT_BOOLEAN",
		"PUT_BYTE",
		"PUT_BYTES",
		"PUT_CHAR",
		"PUT_DOUBLE",
		"PUT_FLOAT",
		"PUT_INT",
		"PUT_LONG",
		"PUT_SHORT",
		"PUT_STRING"
	};
	/**
	* isGetTypeParam true if this parameter is a get type param
	* @param param the parameter
	*/
	boolean isGetTypeParam(Param param) {
		// The three constant arrays are index-aligned with the type constants:
		// get_type_params[INT] is "GET_INT", put_type_params[INT] is "PUT_INT". Adding a type
		// means adding a constant and an entry at the same index in all three arrays.
		String name = param.getName();
		for (int i=0; i < get_type_params.length; ++i) {
			if (name.equalsIgnoreCase(get_type_params[i])) return true;
		}
		return false;
	}
	/**
	* getGetType returns the get type
	* @param param the parameter
	*/
	int getGetType(Param param) {
		String name = param.getName();
		for (int i=0; i < get_type_params.length; ++i) {
			// The index returned here is the type constant itself, so getGetType of a parameter
			// named "get_long" is 7 (LONG). Names match case-insensitively and -1 means the
			// parameter is not a get type param.
			if (name.equalsIgnoreCase(get_type_params[i])) return i;
		}
		return -1;
	}
	/**
	* isPutTypeParam true if this parameter is a put type param
	* @param param the parameter
	*/
	boolean isPutTypeParam(Param param) {
		String name = param.getName();
		for (int i=0; i < put_type_params.length; ++i) {
			if (name.equalsIgnoreCase(put_type_params[i])) return true;
		}
		return false;
	}
	/**
	* getPutType returns the put type
	* @param param the parameter
	*/
	int getPutType(Param param) {
		String name = param.getName();
		for (int i=0; i < put_type_params.length; ++i) {
			// Returns the matching type constant, or -1 when no put type name matches, in which
			// case isPutTypeParam would also be false.
			if (name.equalsIgnoreCase(put_type_params[i])) return i;
		}
		return -1;
	}
	/**
	* toBoolean
	* @param parameter
	*/
	boolean toBoolean(String parameter) {
		// Only "true" or "yes" in any case give true; null, empty, "1" and "on" all give false.
		if (parameter == null) return false;
		if (parameter.equalsIgnoreCase("true") ||
			parameter.equalsIgnoreCase("yes")) return true;
		return false;
	}
	/**
	* message2InputStream
	* @param message
	* @param multipart
	*/
	protected IeMultipartInputStream message2InputStream(
			Message message,
			boolean	multipart)
    throws Exception {
		byte[] results = null;
		if (message instanceof BytesMessage) {
			BytesMessage bytesMessage = (BytesMessage)message;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int b;
			// Reads the body in 1024-byte chunks. A read shorter than the buffer ends the loop, as
			// does -1 at end of body. A body of exactly 2048 bytes takes two full reads and then a
			// -1 read; an empty body yields a zero-length array.
			do {
				b = bytesMessage.readBytes(buf);
				if (b == -1) break;
				baos.write(buf, 0, b);
				if (b < buf.length) break;
			} while (true);
			baos.flush();
			results = baos.toByteArray();
			baos.close();
			// A non-multipart body is wrapped as a single multipart part named "Blob-Results". The
			// file name and content type come from message properties, defaulting to "unknown" and
			// "application/octet-stream", so callers always receive a multipart stream.
			if (!multipart) {
				String fileName = getProperty(message, PROP_FILE_NAME, "unknown");
				String contentType = getProperty(message, PROP_CONTENT_TYPE, "application/octet-stream");
				ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
				IeMultipartOutputStream os = new IeMultipartOutputStream(baos2);
				os.write("Blob-Results", fileName, contentType);
				os.write(results);
				os.writeEOF();
				baos2.flush();
				results = baos2.toByteArray();
				baos2.close();
				os.close();
			}
			return new IeMultipartInputStream(new ByteArrayInputStream(results));
		} else if (message instanceof TextMessage) {
			TextMessage textMessage = (TextMessage)message;
			// The text is encoded with the platform default charset. A multipart text body is
			// passed through unchanged, while any other text body is wrapped as one "filedata"
			// part of type text/plain.
			byte[] b = textMessage.getText().getBytes();
			if (!multipart) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				IeMultipartOutputStream os = new IeMultipartOutputStream(baos);
				os.write("filedata", "unknown", "text/plain");
				os.write(b);
				os.writeEOF();
				baos.flush();
				results = baos.toByteArray();
				baos.close();
				os.close();
			} else {
				results = b;
			}
			return new IeMultipartInputStream(new ByteArrayInputStream(results));
		}
		// Only BytesMessage and TextMessage bodies are supported; every other JMS message type
		// fails here.
		throw new IEFatalException("unsupported message type");
	}
	/**
	* getProperty
	* @param m
	* @param name
	* @param def
	*/
	protected String getProperty(Message m, String name, String def) {
		if (m == null || name == null) return def;
		String r = null;
		// A property that is missing or cannot be read as a string falls back to def, just like a
		// null message or name.
		try { r = m.getStringProperty(name); } catch (JMSException e) {}
		return r != null? r: def;
	}
	/**
	* jms2ie
	* @param message the JMS message
	* @param webject
	*/
	public abstract IeRequest jms2ie(
			Message message,
			Webject webject)
    throws Exception;
	/**
	* ie2jms
	* @param request the IeRequest
	* @param session the JMS session
	* @param webject
	*/
	public abstract Message ie2jms(
			IeRequest request,
			Session session,
			Webject webject)
    throws Exception;
}
