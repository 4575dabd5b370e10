package com.brilabex.common;

/**
 * Status codes of the REST-style messages exchanged with the server.
 */
public final class RESTAPIConstants {

	private RESTAPIConstants() {
	}

	/**
	 * Each constant carries the HTTP status number that is sent back as a response's code.
	 */
	public enum StatusCode {
		STATUS_BAD_REQUEST(400),
		STATUS_NOT_FOUND(404),
		STATUS_SERVICE_UNAVAILABLE(503);

		private final int _code;

		StatusCode(int code) {
			_code = code;
		}

		public int getCode() {
			return _code;
		}
	}
}
