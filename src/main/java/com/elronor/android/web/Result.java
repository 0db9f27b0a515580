/*
 * Carries an outcome flag plus an optional title and message for an API call, either set directly
 * or parsed from a JSON reply.
 */
package com.elronor.android.web;

import org.json.JSONObject;

/**
 * Container for results of API requests
 *
 */
public class Result 
{
    public boolean ok;
    public String title;
    public String message;
    
    public Response response;
    

    public Result(boolean ok) 
    {
    	this.ok = ok;
    	this.title = null;
    	this.message = null;
    }
    
    public Result(boolean ok, String title, String message) 
    {
    	this.ok = ok;
        this.title = title;
        this.message = message;
    }
    
    public Result(String title, String message) 
    {
    	this.ok = true;
        this.title = title;
        this.message = message;
    }

    public Result(JSONObject json) 
    {
    	JSONObject jsonResponse = json.optJSONObject("response");
    	if (jsonResponse != null)
    	{
    		// ok is true when response.status is 0 or response.success is true; a missing status
    		// defaults to 1, so the result fails unless success is set; for example, {status: 1,
    		// success: true} is ok.
    		this.ok = jsonResponse.optInt("status", 1)==0;
        	if (jsonResponse.optBoolean("success", false))
        	{
        		this.ok = true;
        	}
        	JSONObject messages = jsonResponse.optJSONObject("messages");
        	if (messages != null)
        	{
	            // optString returns an empty string, not null, when title or text is missing.
	            this.title = messages.optString("title");
	            this.message = messages.optString("text");
        	}
    	}
    	else
    	{
    		// A reply without a response object is a failure, and its title and message stay null.
    		this.ok = false;
    	}
    }
}
