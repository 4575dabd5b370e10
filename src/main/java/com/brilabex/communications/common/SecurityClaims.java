package com.brilabex.communications.common;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The credentials a client presents to the server when it connects: an application key, or a
 * user name and password.
 */
public class SecurityClaims {

	public static final String APP_KEY = "appKey";
	public static final String USER_ID = "userid";
	public static final String PASSWORD = "password";

	/**
	 * The linked map keeps claims in insertion order. Adding a name again replaces its value but
	 * keeps its position.
	 */
	private final Map<String, String> _claims = new LinkedHashMap<String, String>();

	public SecurityClaims() {
	}

	public static SecurityClaims fromAppKey(String appKey) {
		SecurityClaims claims = new SecurityClaims();
		claims.addClaim(APP_KEY, appKey);
		return claims;
	}

	public static SecurityClaims fromCredentials(String userid, String password) {
		SecurityClaims claims = new SecurityClaims();
		claims.addClaim(USER_ID, userid);
		claims.addClaim(PASSWORD, password);
		return claims;
	}

	public void addClaim(String name, String value) {
		_claims.put(name, value);
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, String> claim : _claims.entrySet()) {
			// A null value is sent as an empty string, so the claim stays present. org.json drops
			// a key whose value is null.
			json.put(claim.getKey(), claim.getValue() == null ? "" : claim.getValue());
		}
		return json;
	}

	/**
	 * Names the claims without their values, so keys and passwords stay out of logs.
	 */
	@Override
	public String toString() {
		// For example, an app key claim prints as "SecurityClaims[appKey]".
		return "SecurityClaims" + _claims.keySet();
	}
}
