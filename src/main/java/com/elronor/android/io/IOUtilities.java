/*
 * Reads a whole character stream into one String, filling a fixed char buffer repeatedly until
 * read returns -1.
 */
package com.elronor.android.io;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Useful IO operations.
 * 
 */
public abstract class IOUtilities
{
    private final static String TAG = "IOUtilities";

    public static String streamToString(InputStream is)
    {
        // No charset is given to InputStreamReader, so bytes are decoded with the platform
        // default; the stream is not closed here, so the caller still owns it.
        BufferedReader bReader = new BufferedReader(new InputStreamReader(is));
        
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[32 * 1024]; // 32kb
        int bytesRead = 0;
        int totalBytes = 0;
        try
        {
            while ((bytesRead = bReader.read(buffer)) != -1)
            {
                // A read may fill only part of the buffer, so only the first bytesRead chars are
                // appended.
                sb.append(buffer, 0, bytesRead);
                totalBytes += bytesRead;
            }
        }
        catch (IOException ioe)
        {
            // An IOException is logged and not rethrown, so the text read so far is returned,
            // which may be partial or empty.
            Log.e(TAG, "Error in streamToString", ioe);
        }

        return sb.toString();
    }
}
