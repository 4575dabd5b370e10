package com.brilabex.types.primitives.structs;

import com.brilabex.types.primitives.IPrimitiveType;

import org.joda.time.DateTime;

/**
 * A value with the time it was taken and its quality (GOOD unless set otherwise).
 */
public class VTQ {

	private IPrimitiveType _value;
	private DateTime _time;
	private String _quality;

	public VTQ(IPrimitiveType value) {
		// For fresh values: stamped with the current time and GOOD quality. Property uses the
		// other constructor for its UNKNOWN starting value.
		this(value, new DateTime(), "GOOD");
	}

	public VTQ(IPrimitiveType value, DateTime time, String quality) {
		_value = value;
		_time = time;
		_quality = quality;
	}

	public IPrimitiveType getValue() {
		return _value;
	}

	public DateTime getTime() {
		return _time;
	}

	public String getQuality() {
		return _quality;
	}
}
