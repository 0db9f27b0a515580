/*
 * Holds one device's registration fields and converts them to and from a JSONObject under fixed
 * key names. The five-argument constructor sets every field directly, while the JSONObject
 * constructor goes through fromJSON. fromJSON reads only the device id, the device type and, when
 * present, the registration token, so the user agent and user GUID stay null on that path. toJSON
 * writes all five fields.
 */
package com.elronor.android.notifications;

import com.elronor.android.serialization.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details for a notification subscriber's device.
 *
 */
public class DeviceRegistration implements JsonSerializable
{
	/**
	 * These key names are shared by fromJSON and toJSON; the user agent and user GUID keys are
	 * written by toJSON but never read back.
	 */
	private static final String DEVICE_ID_KEY = "device_id";
	private static final String DEVICE_TYPE_KEY = "device_type";
	private static final String REGISTRATION_TOKEN_KEY = "registration_token";
	private static final String USER_AGENT_KEY = "user_agent";
    private static final String USER_GUID_KEY = "user_guid";

	private String _deviceId;
	private String _deviceType;
	private String _registrationToken;
    private String _userGuid;
	private String _userAgent;

	public DeviceRegistration(String deviceId, String deviceType, String registrationToken, String userGuid, String userAgent)
	{
		_deviceId = deviceId;
		_deviceType = deviceType;
		_registrationToken = registrationToken;
        _userGuid = userGuid;
		_userAgent = userAgent;
	}
	
	public DeviceRegistration(JSONObject json) throws JSONException
	{
		fromJSON(json);
	}

	public String getDeviceId()
	{
		return _deviceId;
	}

	public void setDeviceId(String deviceId)
	{
		_deviceId = deviceId;
	}

	public String getDeviceType()
	{
		return _deviceType;
	}

	public void setDeviceType(String deviceType)
	{
		_deviceType = deviceType;
	}

	public String getRegistrationToken()
	{
		return _registrationToken;
	}

	public void setRegistrationToken(String registrationToken)
	{
		_registrationToken = registrationToken;
	}

    public String getUserGuid() {
        return _userGuid;
    }

    public void setUserGuid(String userGuid) {
        _userGuid = userGuid;
    }

	public String getUserAgent() {
		return _userAgent;
	}

	public void setUserAgent(String userAgent) {
		_userAgent = userAgent;
	}

	@Override
	public void fromJSON(Object json) throws JSONException
	{
		// The cast is unconditional, so a JSONArray or any other type throws ClassCastException;
		// getString throws JSONException when device_id or device_type is missing.
		JSONObject jsonObj = (JSONObject)json;
		_deviceId = jsonObj.getString(DEVICE_ID_KEY);
		_deviceType = jsonObj.getString(DEVICE_TYPE_KEY);
		// The token is optional: when it is absent the current value is kept, which is null when
		// called from the JSON constructor.
		if (jsonObj.has(REGISTRATION_TOKEN_KEY))
		{
			_registrationToken = jsonObj.getString(REGISTRATION_TOKEN_KEY);
		}
	}

	@Override
	public Object toJSON() throws JSONException
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put(DEVICE_ID_KEY, _deviceId);
		jsonObj.put(DEVICE_TYPE_KEY, _deviceType);
		// JSONObject.put with a null value removes the key, so null fields are left out of the
		// output.
		jsonObj.put(REGISTRATION_TOKEN_KEY, _registrationToken);
		jsonObj.put(USER_AGENT_KEY, _userAgent);
        jsonObj.put(USER_GUID_KEY, _userGuid);
		return jsonObj;
	}
}
