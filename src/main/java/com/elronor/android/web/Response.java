/*
 * Wraps one HTTP response and turns its entity into a decompressed string body on demand, with
 * JSON views and status checks built on top. body() reads the entity, inflates gzip or deflate
 * encodings, and caches the text in the body field so that later calls and the JSON helpers reuse
 * it. The _isRetry flag is shared by body() and asJSONArray(); it allows one retry after a failure
 * before the error is logged. The status and network checks depend on whether an HttpResponse is
 * attached.
 */
package com.elronor.android.web;

import android.util.Log;

import com.elronor.android.io.IOUtilities;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Container for HTTP repsonse.
 * 
 */
public class Response implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Transient, so after deserialization only uri, body and _status are restored.
     */
    public transient HttpResponse httpResponse = null;
    public URI uri = null;
    public String body = null;

    private static final String TAG = "Response";
    private static final boolean DEBUG = false;

    /**
     * -1 means the status has not been read yet; status() fills it in on first use.
     */
    int _status = -1;
    private boolean _isRetry = false;
    
    public String body() 
    {
    	// A cached body is returned without touching the entity; a non-streaming entity leaves
    	// body null.
    	if (this.body==null)
    	{
	        try
	        {
	            HttpEntity entity = this.httpResponse.getEntity();
	            if (entity.isStreaming()) 
	            {	
	                InputStream instream = entity.getContent();

	                // Inflate any responses compressed with gzip or deflate
	                Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
	                // The header is compared case-insensitively, and any other encoding is read as
	                // is.
	                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip"))
	                {
	                	instream = new GZIPInputStream(instream);
	                }
	                else if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("deflate")) 
	                {
	                    // nowrap = false expects deflate data wrapped with a zlib header and checksum.
	                    instream = new InflaterInputStream(instream, new Inflater(false));
	                }

	                try
	                {
	                    this.body = (instream != null) ? 
	                            IOUtilities.streamToString(instream) : null;
	                }
	                finally
	                {
	                    // Runs even when the conversion fails, so the entity is consumed and the
	                    // stream closed on every path through the try.
	                    entity.consumeContent();
	                    instream.close();
	                }
	            }
	        }
			catch (OutOfMemoryError e)
			{
		    	// On the first OutOfMemoryError it requests garbage collection, waits 3 ms and
		    	// calls body() again with _isRetry set; a second failure clears the flag, logs the
		    	// error and returns null.
		    	if (!_isRetry)
		    	{
		    		System.gc();
		    		try
		    		{
						Thread.sleep(3);
					}
		    		catch (InterruptedException ee)
		    		{
					}
		    		_isRetry = true;
					return body();
		    	}
		    	_isRetry = false;
				Log.e(TAG, "Out of memory converting stream to string.", e);
			}
	        catch (Exception e)
	        {
				// Retry fetching of the body once
		    	if (!_isRetry)
		    	{
		    		// Other failures, such as a missing response or a read error, get the same
		    		// single retry; the flag is reset afterwards so that a later call can retry
		    		// again.
		    		_isRetry = true;
					return body();
		    	}
		    	_isRetry = false;
				Log.e(TAG, "Error streaming response body", e);
            }
    	}

    	return this.body;
    }

    /**
     * Never returns null: any parse failure, including a null body or one that is not an object,
     * yields an empty JSONObject.
     */
    public JSONObject asJSONObject() {
        JSONObject result = null;

        try {
            result = new JSONObject(body());
        } 
        catch (OutOfMemoryError e)
        {
			Log.e(TAG, "Out of memory creating JSONObject.", e);
        } 
        catch (Exception e)
        {
        }

        if (result == null) {
            result = new JSONObject();
        }
        
        return result;
    }
    
    public JSONArray asJSONArray() {
    	
        JSONArray result = null;

        try {
            result = new JSONArray(body());
        } 
        catch (OutOfMemoryError e)
        {
	    	// Retries parsing once after requesting garbage collection, using the same _isRetry
	    	// flag as body().
	    	if (!_isRetry)
	    	{
	    		System.gc();
	    		_isRetry = true;
				return asJSONArray();
	    	}
	    	_isRetry = false;
			Log.e(TAG, "Out of memory creating JSONArray.", e);
        } 
        catch (Exception e)
        {
        }

        if (result == null) {
            result = new JSONArray();
        }
        
        return result;
    }

    public int status() 
    {
        // The code is read only once; with no HttpResponse it stays -1, so every is* status check
        // returns false.
        if (_status == -1 && httpResponse != null)
        {
            _status = httpResponse.getStatusLine().getStatusCode();
        }
        return _status;
    }
    
    public boolean isNetworkGone() 
    {
    	// isNetworkGone and isNetworkOk are exact opposites, and both depend only on whether
    	// httpResponse is set.
    	return this.httpResponse==null;
    }

    public boolean isNetworkOk() 
    {
    	return this.httpResponse!=null;
    }

    public boolean isOk() 
    {
        return status() == java.net.HttpURLConnection.HTTP_OK;
    }

    public boolean isNotAuthorized() 
    {
        // 403 counts as not authorized, while 401 below counts as bad credentials.
        return status() == java.net.HttpURLConnection.HTTP_FORBIDDEN;
    }
    
    public boolean isBadCredentials() 
    {
        return status() == java.net.HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    
    public boolean isNotFound() 
    {
        return status() == java.net.HttpURLConnection.HTTP_NOT_FOUND;
    }
}
