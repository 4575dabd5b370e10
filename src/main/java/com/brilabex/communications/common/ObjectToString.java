/*
 * Accumulates a description in a StringBuilder. The constructor writes the class's simple name and
 * '[', append adds name=value pairs, and toString closes the bracket, giving for example Foo[a=1,
 * b=null].
 */
package com.brilabex.communications.common;

/**
 * Builds "ClassName[name=value, ...]" descriptions of objects for logging.
 */
public class ObjectToString {

	private final StringBuilder _buffer = new StringBuilder();
	private boolean _first = true;

	public ObjectToString(Object object) {
		_buffer.append(object.getClass().getSimpleName()).append('[');
	}

	public ObjectToString append(String name, Object value) {
		// The separator goes before every pair except the first.
		if (!_first) {
			_buffer.append(", ");
		}
		_first = false;
		_buffer.append(name).append('=').append(value);
		return this;
	}

	@Override
	public String toString() {
		// The buffer itself is left unchanged, so toString can be called repeatedly and further
		// appends can follow.
		return _buffer.toString() + ']';
	}
}
