package com.brilabex.communications.client.things.properties;

/**
 * How the server wants to hear of a property's changes: always, never, when it turns on or
 * off, or when it changes (numbers: by more than the threshold).
 */
public class PropertySubscription {

	public enum DataChangeType {
		ALWAYS, NEVER, ON, OFF, VALUE
	}

	private final Double _dataChangeThreshold;
	private final DataChangeType _dataChangeType;

	/**
	 * An unknown or missing push type counts as VALUE, a missing threshold as 0.
	 */
	public PropertySubscription(Double dataChangeThreshold, String dataChangeType) {
		// A null threshold is stored as 0.0, so the getter never returns null.
		_dataChangeThreshold = dataChangeThreshold != null ? dataChangeThreshold : 0.0;
		DataChangeType type = DataChangeType.VALUE;
		if (dataChangeType != null) {
			try {
				// Case does not matter: "on" and "On" both give ON.
				type = DataChangeType.valueOf(dataChangeType.toUpperCase());
			} catch (IllegalArgumentException e) {
				// An unrecognised name falls back to VALUE instead of failing the subscription.
				type = DataChangeType.VALUE;
			}
		}
		_dataChangeType = type;
	}

	public Double getDataChangeThreshold() {
		return _dataChangeThreshold;
	}

	public DataChangeType getDataChangeType() {
		return _dataChangeType;
	}
}
