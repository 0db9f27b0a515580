/*
 * Picks, once per process, a subclass that matches the device's API level and hands it out through
 * current(). Callers ask that object for behaviour that varies by version: whether a home-screen
 * widget exists and which implementation backs it, which image activity class name to launch, and
 * how to set up BitmapFactory decoding. The subclasses form one inheritance chain. Each OrBetter
 * class overrides only what changes at its level, and each concrete leaf class just inherits, so a
 * newer level keeps every earlier behaviour it does not replace. Callers that go through current()
 * share one cached instance.
 */
package com.elronor.android;

import android.graphics.BitmapFactory;
import android.os.Build;

import com.elronor.android.fragmentation.GiltWidgetBase;
import com.elronor.android.fragmentation.GiltWidgetCupcake;
import com.elronor.android.fragmentation.GiltWidgetDonut;
import com.elronor.android.fragmentation.GiltWidgetEclair;

// FragmentationManager provides lazy construction (Singleton) of proper Fragmentation object
public abstract class FragmentationManager {

    // Tag for the Log Utility
    private static final String TAG = "FragmentationManager";

    // Debug flag
    private static final boolean DEBUG = false;

    // Temp storage size for the BitmapFactory options (16KB)
    private static final int TEMP_STORAGE_SIZE = 16384;

    /**
     * Cached instance. It stays null until the first current() call fills it, and current() never
     * replaces it once it is set.
     */
    protected static FragmentationManager current = null;

    /**
     * Parses Build.VERSION.SDK and maps it to a leaf class. Levels 3 through 7 are exact matches,
     * and the range checks then run from the top down. So sdk 9 fails the >=10 test and lands on
     * GingerBread, while sdk 12 stops at GingerBreadMR1. Anything left, such as 1 or 2, gets
     * PreCupcake. A non-numeric SDK string makes parseInt throw NumberFormatException.
     */
    public static FragmentationManager current() {
   
        if (current == null) {
            final int sdk = Integer.parseInt(Build.VERSION.SDK);

            // NOTE: Order is important.  Highest priority first.

            if (sdk == 3) {
                current = new Cupcake();
            }
            else if (sdk == 4) {
                current = new Donut();
            }
            else if (sdk == 5) {
                current = new Eclair20();
            }
            else if (sdk == 6) {
                current = new Eclair201();
            }
            else if (sdk == 7) {
                current = new Eclair();
            }
            else if (sdk >= 10) {
                // Every level above 10 also lands here, so newer devices get the GingerBreadMR1
                // behaviour.
                current = new GingerBreadMR1();
            }
            else if (sdk >= 9) {
                current = new GingerBread();
            }
            else if (sdk >= 8) {
                current = new FroYo();
            }
            else {
                current = new PreCupcake();
            }

        }

        return current;
    }

    /**
     * Parses the level again on each call and does not touch the cached instance.
     */
    public static int currentSdk() {
        return Integer.parseInt(Build.VERSION.SDK);
    }

    /**
     * Callers should check this before calling getWidget. In this file only PreCupcake answers
     * false, and it is also the only class whose getWidget returns null.
     */
    public abstract boolean supportsWidget();
    /**
     * Each override in this file builds a new widget object on every call.
     */
    public abstract GiltWidgetBase getWidget();

    public abstract String getImageActivityComponentName();

    /**
     * Each override builds a fresh Options object with its own temp buffer, so settings one caller
     * changes never reach another caller.
     */
    public abstract BitmapFactory.Options getBitmapFactoryOptions();



    public static class PreCupcake extends FragmentationManager {

        /**
         * The sdk constants record each level. Each subclass's field hides its parent's, and
         * current() does not read any of them.
         */
        public static final int sdk = 2;


        @Override
        public String getImageActivityComponentName() {
            return "com.elronor.android.ImageActivity";
        }

        @Override
        public BitmapFactory.Options getBitmapFactoryOptions() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            // With no preferred config, the decoder chooses the bitmap config itself.
            options.inPreferredConfig = null;
            // Gives the decoder a 16384-byte scratch buffer, allocated anew for every Options
            // object.
            options.inTempStorage = new byte[TEMP_STORAGE_SIZE];
            return options;
        }


        @Override
        public boolean supportsWidget() {
            return false;
        }
        @Override
        public GiltWidgetBase getWidget() {
            return null;
        }
    }

    public static class CupcakeOrBetter extends PreCupcake {

        public static final int sdk = 3;

        @Override
        public boolean supportsWidget() {
            return true;
        }
        @Override
        public GiltWidgetBase getWidget() {
            return new GiltWidgetCupcake();
        }
    }


    /**
     * Leaf classes in this file add nothing and inherit every behaviour from their OrBetter
     * parent.
     */
    public static class Cupcake extends CupcakeOrBetter {

    }


    public static class DonutOrBetter extends CupcakeOrBetter {

        public static final int sdk = 4;

        /**
         * Same decoding settings as PreCupcake, plus purgeable, input-sharing bitmaps. Every level
         * up to 9 inherits this unchanged.
         */
        @Override
        public BitmapFactory.Options getBitmapFactoryOptions() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;         // Ask BitmapFactory to construct purgeable bitmaps
            options.inInputShareable = true;    // Let purgeable bitmaps keep a reference to their input data
            options.inDither = false;
            options.inPreferredConfig = null;
            options.inTempStorage = new byte[TEMP_STORAGE_SIZE]; // Used by BitmapFactory internally for temp storage
            return options;
        }


        @Override
        public boolean supportsWidget() {
            return true;
        }
        @Override
        public GiltWidgetBase getWidget() {
            return new GiltWidgetDonut();
        }
    }

    public static class Donut extends DonutOrBetter {

    }



    /**
     * From level 5 up, images open the multitouch activity and the widget is the Eclair variant;
     * Options and supportsWidget still come from DonutOrBetter. For example, FroYo at sdk 8 gets
     * ImageMultitouchActivity, GiltWidgetEclair and the purgeable options.
     */
    public static class Eclair20OrBetter extends DonutOrBetter {

        public static final int sdk = 5;

        @Override
        public String getImageActivityComponentName() {
            return "com.elronor.android.ImageMultitouchActivity";
        }


        @Override
        public GiltWidgetBase getWidget() {
            return new GiltWidgetEclair();
        }
    }

    public static class Eclair20 extends Eclair20OrBetter {

    }



    /**
     * Adds only its sdk constant, as do the OrBetter classes for levels 7, 8 and 9, so levels 6
     * through 9 behave exactly like level 5.
     */
    public static class Eclair201OrBetter extends Eclair20OrBetter {

        public static final int sdk = 6;

    }


    public static class Eclair201 extends Eclair201OrBetter {

    }



    public static class EclairOrBetter extends Eclair201OrBetter {

        public static final int sdk = 7;


    }

    public static class Eclair extends EclairOrBetter {

    }



    public static class FroYoOrBetter extends EclairOrBetter {

        public static final int sdk = 8;

    }

    public static class FroYo extends FroYoOrBetter {

    }


    public static class GingerBreadOrBetter extends FroYoOrBetter {

        public static final int sdk = 9;

    }

    public static class GingerBread extends GingerBreadOrBetter {

    }



    public static class GingerBreadMR1OrBetter extends GingerBreadOrBetter {

        public static final int sdk = 10;

        /**
         * Repeats the DonutOrBetter settings and adds inPreferQualityOverSpeed; every other field
         * matches.
         */
        @Override
        public BitmapFactory.Options getBitmapFactoryOptions() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;         // Ask BitmapFactory to construct purgeable bitmaps
            options.inInputShareable = true;    // Let purgeable bitmaps keep a reference to their input data
            options.inDither = false;
            options.inPreferredConfig = null;
            options.inPreferQualityOverSpeed = true;
            options.inTempStorage = new byte[TEMP_STORAGE_SIZE]; // Used by BitmapFactory internally for temp storage
            return options;
        }

    }

    public static class GingerBreadMR1 extends GingerBreadMR1OrBetter {

    }

}
