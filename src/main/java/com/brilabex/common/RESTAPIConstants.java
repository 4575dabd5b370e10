package com.brilabex.common;

/**
 * Status codes of the REST-style messages exchanged with the server.
 */
public final class RESTAPIConstants {

	private RESTAPIConstants() {
	}

	public enum StatusCode {
		STATUS_OK(200),
		STATUS_BAD_REQUEST(400),
		STATUS_UNAUTHORIZED(401),
		STATUS_NOT_FOUND(404),
		STATUS_INTERNAL_ERROR(500),
		STATUS_SERVICE_UNAVAILABLE(503);

		private final int _code;

		StatusCode(int code) {
			_code = code;
		}

		public int getCode() {
			return _code;
		}

		public static StatusCode fromCode(int code) {
			for (StatusCode status : values()) {
				if (status._code == code) {
					return status;
				}
			}
			return STATUS_INTERNAL_ERROR;
		}
	}
}
