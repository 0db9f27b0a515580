package com.elronor.android;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class Helper {
	
	// Tag for the Log Utility
	private static final String TAG = "Helper";

	// Debug flags
	private static final boolean DEBUG = false;
	
	// Available Date Formats, tried in this order
	protected static SimpleDateFormat[] _dateFormats = new SimpleDateFormat[4];
	static {
		_dateFormats[0] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH);
		_dateFormats[1] = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		_dateFormats[2] = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		_dateFormats[3] = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
	}

	// Convert a milli seconds long into date and time format
	public static String longDateAndTime(long milliseconds) {
	    Date date = new Date(milliseconds);
	    SimpleDateFormat dateFormat = _dateFormats[0];
	    return dateFormat.format(date);
	}
	
	// Convert a milli seconds long into date and time format
	public static String dateAndTime(long milliseconds) {
		return String.format("%1$ta %1$tm/%1$te %1$tl:%1$tM %1$Tp %1$TZ", milliseconds).replace(
				String.format("%1$ta 0", milliseconds),
				String.format("%1$ta ", milliseconds)).replace(
				"00:00 AM",
				"Midnight").replace(
				"12:00 AM",
				"Midnight").replace(
						"12:00 PM",
						"Noon");
	}

	// Convert a milliseconds long into date and time format
	public static String shortDateAndTime(long milliseconds) {
		return String.format("%1$ta %1$tm/%1$te %1$tl:%1$tM %1$Tp %1$TZ", milliseconds).replace(
				String.format("%1$ta %1$tm/%1$te ", milliseconds),
				"").replace(
				"00:00 AM",
				"Midnight").replace(
				"12:00 AM",
				"Midnight").replace(
						"12:00 PM",
						"Noon");
	}
	
	// Convert a milliseconds long into date format
	public static String shortDate(long milliseconds) {
		return String.format("%1$ta %1$tm/%1$te/%ty", milliseconds);
	}

	// Parse a date string into milliseconds
	public static long parseDateToMillis(String dateString) {
		Calendar cal = stringToCalendar(dateString, null);
		return (cal != null ? cal.getTimeInMillis() : 0);
	}

	// Simulate Html page title property
	public static String createHtmlTitle(String title) {
		return String.format("<b>%s</b><br/>", title);
	}

	// Standardize size value
	public static String getSize(Context context, String size) {
		String newSize = size;
		
		// Determine if we have an acceptable value for size. If not, replace with a standard one
		if (size == null || size.toLowerCase().equals("os") || size.toLowerCase().equals("na"))
			newSize = context.getString(R.string.one_size);
		
		return newSize;
	}

	// Standardize color value
	public static String getColor(Context context, String color) {
		String newColor = color;
		
		// Determine if we have an acceptable value for color. If not, replace with a standard one
		if (StringUtils.isEmpty(color))
			newColor = context.getString(R.string.no_color);
		
		return newColor;
	}
	
	// Convert a string into JSONObject
	public static JSONObject stringToJSONObject(String body) {
		try {
			return new JSONObject(body);
		} 
		catch (OutOfMemoryError oome) {
			Log.e(TAG, "Out of memory creating JSONObject from string.", oome);
		}
		catch (Exception e) {
			// Fall through to an empty object
		}
		return new JSONObject();
	}

	// Convert a string into Calendar
	public static Calendar stringToCalendar(String dateString, Calendar valueIfError) {
		Calendar cal = null;
		Date date = null;

		for (SimpleDateFormat format : _dateFormats) {
			try {
				date = format.parse(dateString);

				cal = Calendar.getInstance();
				cal.setTime(date);
				
				return cal;
			} 
			catch (ParseException pe) {
				// Try the next format
			}
		}

		return valueIfError;
	}


	// Read the contents of /proc/cpuinfo
	public static String getCPUinfo() {
		String debugText = "";

		try {

			String[] cmdline = {"/system/bin/cat", "/proc/cpuinfo"};
			ProcessBuilder pb = new ProcessBuilder(cmdline); 
			Process process = pb.start();

			try {
				InputStream is = process.getInputStream();
				try {
					final byte[] b = new byte[1024];
					int count;
					while((count = is.read(b)) != -1) {
					    debugText += new String(b, 0, count);
					}
				}
				finally {
					is.close();
				}
				return debugText;
			}
			finally {
				process.destroy();
				process.getOutputStream().close();
				process.getErrorStream().close();
			}
		} 
		catch (IOException e) {
			return debugText;
		}
	}

	// Get a random long number from 0 (inclusive) to n (exclusive)
	public static long nextLong(long n) {
		Random rn = new Random();

		long bits, val;
		
		do {
			bits = (rn.nextLong() << 1) >>> 1;
			val = bits % n;
		} 
		while (bits-val+(n-1) < 0L);
		
		return val;
	}

	// Get a random long number between min and max values
	public static long getRandomLong(long min, long max) {
		long range = max-min+1;
		return min + nextLong(range);
	}

	// Determine if a String value is all digits
	public static boolean isDigits(String value) {
		if (!StringUtils.isEmpty(value)) {
				for (int i = 0; i < value.length(); ++i) {
				    char c = value.charAt(i);
				    if (!Character.isDigit(c)) {
				    	return false;
				    }
				}
			return true;
		}
		else
			return false;
	}

	// Determine if a string value is numeric
	public static boolean isNumeric(String value) {
		return (StringUtils.isEmpty(value) == false ? value.matches("[-+]?\\d*\\.?\\d+") : false);
	}

	// Determine if the phone is rooted
	public static boolean isPhoneRooted(Context context) {
		
	    // Get Android Build information
	    String tags = Build.TAGS;
	    if (tags != null && tags.contains("test-keys")) {
	    	return true;
		}		
		    
	    try {
			// Superuser.apk is present on rooted phones
	    	final String SU_APK = "/system/app/Superuser.apk";  
	        File file = new File(SU_APK);  
	        if(file.exists()) { 
	        	return true;
	        }
	        
	    } 
	    catch(Throwable t) {   
	    	return false;
	    } 		    
	    
	    return false;
	    
	}

}
