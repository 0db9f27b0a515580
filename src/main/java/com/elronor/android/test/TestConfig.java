package com.elronor.android.test;

/**
 * 
 * Application-wide variables set at build-time.
 *
 */
public abstract class TestConfig
{
	// Override names of json files for testing in assets
	public static final String TEST_SALES_FILE = "test-sales.json";
	/**
	 * Asset file name for upcoming-sale test data, used like TEST_SALES_FILE.
	 */
	public static final String TEST_PREVIEW_SALES_FILE = "test-upcoming-sales.json";
	
	/**
	 * Every switch here is a compile-time constant, so a change only takes effect after a rebuild.
	 * All test switches are false and isProduction is true.
	 */
	static public final boolean isTestImageCaching = false;
	
	static public final boolean isTestingC2DM = false;
	static public final boolean isPushTest = false;
	
	/**
	 * Each flag is read separately, so turning on one test mode does not enable any other.
	 */
	static public final boolean customLogGiltService = false;
	
	// isTestingPrefetch option to test prefetch
	static public final boolean isTestingPrefetch = false;
    
    // Stress test mode
	static public final boolean isStressTestMode = false;    
    
	// isTestingSalesNotification option to test sales notification
	static public final boolean isTestingSalesNotification = false;
    
	// isTestingPreviewsNotification option to test previews notification
	static public final boolean isTestingPreviewsNotification = false;
    
	// isTestingConfig option to test timings and limits quickly
	static public final boolean isTestingConfig = false;
	
	// isTestingSales option to use test data
	static public final boolean isTestingSales = false;
	
	// isTestingClearCache option to test clear cache
	static public final boolean isTestingClearCache = false;
    
	// isAdminMode admin mode
	static public final boolean isAdminMode = false;
    
	// isFlurryTestMode Flurry on test mode
	static public final boolean isFlurryTestMode = false;
    
	// isMemoryTestMode on test mode
	static public final boolean isMemoryTestMode = false;
    
	// isNetworkTestMode on test mode
	static public final boolean isNetworkTestMode = false;
	
	// isClearCacheTestMode on test mode
	static public final boolean isClearCacheTestMode = false;
	
	// isProduction true for Production mode 
	// false for development mode
	static public final boolean isProduction = true;	 
    
	// isTestCookies on test mode
	static public final boolean isTestCookies = false;	
}
