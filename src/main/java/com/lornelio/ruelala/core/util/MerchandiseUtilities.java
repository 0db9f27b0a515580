/*
 * Normalizes product size and color labels and gives sizes a sort order. assignValue turns a size
 * label into a float: a number read from its digits, a negative rank for a letter size, or NaN
 * when neither applies. SizeComparator orders any objects by that value, taken from their
 * toString. standardizeSize rewrites each slash-separated part through standardizeSplit into short
 * uppercase labels such as "XL" or "P", the forms assignValue ranks. standardizeColor corrects a
 * few misspelt colors and title-cases the rest.
 */
package com.lornelio.ruelala.core.util;

import java.util.Comparator;
import java.util.Locale;

public class MerchandiseUtilities {
  /**
   * Rank values for letter sizes returned by assignValue, from -1 for 4XL down to -12 for petite.
   */
  private static final float MINUS_1F = -1f;
  private static final float MINUS_2F = -2f;
  private static final float MINUS_3F = -3f;
  private static final float MINUS_4F = -4f;
  private static final float MINUS_5F = -5f;
  private static final float MINUS_6F = -6f;
  private static final float MINUS_7F = -7f;
  private static final float MINUS_8F = -8f;
  private static final float MINUS_9F = -9f;
  private static final float MINUS_10F = -10f;
  private static final float MINUS_11F = -11f;
  private static final float MINUS_12F = -12f;

  /**
   * Labels that assignValue compares case-insensitively against the whole text before the first
   * slash.
   */
  private static final String FOUR_XL = "4XL";
  private static final String THREE_XL = "3XL";
  private static final String XXL = "XXL";
  private static final String XL = "XL";
  private static final String L = "L";
  private static final String LARGE = "Large";
  private static final String M = "M";
  private static final String MEDIUM = "Medium";
  private static final String S = "S";
  private static final String SMALL = "Small";
  private static final String XS = "XS";
  private static final String XXS = "XXS";
  private static final String THREE_XS = "3XS";
  private static final String FOUR_XS = "4XS";
  private static final String P = "P";
  private static final String PETITE = "Petite";


  /**
   * Orders unrecognized labels first, then letter sizes from petite up to 4XL, then numeric sizes
   * ascending; lhs and rhs must be non-null because toString is called on both.
   */
  public static class SizeComparator implements Comparator<Object> {
    @Override
    public int compare(final Object lhs, final Object rhs) {
      float lSize = assignValue(lhs.toString());
      float rSize = assignValue(rhs.toString());

      if (Float.isNaN(lSize)) {
        if (Float.isNaN(rSize)) {
          // Two unranked labels fall back to case-insensitive text order, so they still get a
          // definite order.
          return lhs.toString().compareToIgnoreCase(rhs.toString());
        }

        // NaN sorts before any ranked size; the mirror case below returns 1, so both argument
        // orders agree.
        return -1;
      }

      if (Float.isNaN(rSize) || lSize > rSize) {
        return 1;
      }

      // Equal values tie: "L" and "Large" both rank -5 and compare as 0.
      return lSize < rSize ? -1 : 0;
    }
  }

  public static float assignValue(String sizeString) {
    float result = Float.NaN;
    // Only the text before the first "/" counts, so "8/10" is ranked as "8"; sizeString must be
    // non-null.
    final String modSizeString = sizeString.split("/")[0];

    try {
      // Strips everything but digits and dots, so "Size 8.5" becomes "8.5" and letter-only labels
      // become empty.
      String filteredSizeString = modSizeString.replaceAll("[^\\d.]", "");
      if (filteredSizeString.indexOf(".") != filteredSizeString.lastIndexOf(".")) {
        int firstDecimalIndex = filteredSizeString.indexOf(".");
        // With two or more dots, the string is cut one character after the first dot: "1.2.3"
        // becomes "1.2".
        if (firstDecimalIndex >= 0 && filteredSizeString.length() > firstDecimalIndex + 2) {
          filteredSizeString = filteredSizeString.substring(0, firstDecimalIndex + 2);
        }
      }

      // Letter names are checked when no digit or dot survives the filter, and 4XL, 3XL, 3XS and
      // 4XS are always read as letter names. Smaller garments
      // get more negative values, e.g. S is -7 and XL is -4. So they sort in garment order and
      // below every numeric size, which is never negative.
      if (filteredSizeString.length() > 0 && !FOUR_XL.equalsIgnoreCase(modSizeString)
          && !THREE_XL.equalsIgnoreCase(modSizeString) && !THREE_XS.equalsIgnoreCase(modSizeString)
          && !FOUR_XS.equalsIgnoreCase(modSizeString)) {
        // Reached for numeric labels; 4XL and similar labels are kept out because filtering "4XL"
        // leaves "4", which would parse as size 4.
        result = Float.parseFloat(filteredSizeString);
      } else if (FOUR_XL.equalsIgnoreCase(modSizeString)) {
        result = MINUS_1F;
      } else if (THREE_XL.equalsIgnoreCase(modSizeString)) {
        result = MINUS_2F;
      } else if (XXL.equalsIgnoreCase(modSizeString)) {
        result = MINUS_3F;
      } else if (XL.equalsIgnoreCase(modSizeString)) {
        result = MINUS_4F;
      } else if (L.equalsIgnoreCase(modSizeString) || LARGE.equalsIgnoreCase(modSizeString)) {
        result = MINUS_5F;
      } else if (M.equalsIgnoreCase(modSizeString) || MEDIUM.equalsIgnoreCase(modSizeString)) {
        result = MINUS_6F;
      } else if (S.equalsIgnoreCase(modSizeString) || SMALL.equalsIgnoreCase(modSizeString)) {
        result = MINUS_7F;
      } else if (XS.equalsIgnoreCase(modSizeString)) {
        result = MINUS_8F;
      } else if (XXS.equalsIgnoreCase(modSizeString)) {
        result = MINUS_9F;
      } else if (THREE_XS.equalsIgnoreCase(modSizeString)) {
        result = MINUS_10F;
      } else if (FOUR_XS.equalsIgnoreCase(modSizeString)) {
        result = MINUS_11F;
      } else if (P.equalsIgnoreCase(modSizeString) || PETITE.equalsIgnoreCase(modSizeString)) {
        result = MINUS_12F;
      }
    } catch (NumberFormatException e) {
      // A filtered string with no digit, such as "." from "Size .", makes parseFloat throw; the
      // error is logged and result stays NaN.
      LogSafe.e("SizeComparator", e.getLocalizedMessage());
    }

    // NaN means unrecognized: "One Size" filters to empty and matches no label.
    return result;
  }

  private MerchandiseUtilities() {
    //prevent instantiation of utility class
  }

  private static String standardizeSplit(final String size) {
    // Lowercasing with Locale.US keeps matching independent of the device locale.
    String sizeLowercase = size.trim().toLowerCase(Locale.US);

    // Maps spelling variants onto the labels assignValue ranks, e.g. " X-Large " becomes "XL" and
    // "2xl" becomes "XXL".
    if (sizeLowercase.equals("petite")) {
      return "P";
    } else if (sizeLowercase.equals("4XS".toLowerCase()) || sizeLowercase.equals("xxxxs")) {
      return "4XS";
    } else if (sizeLowercase.equals("3XS".toLowerCase()) || sizeLowercase.equals("xxxs")) {
      return "3XS";
    } else if (sizeLowercase.equals("XXS".toLowerCase()) || sizeLowercase.equals("2xs") || sizeLowercase.equals("extra extra small")
               || sizeLowercase.equals("xtra xtra small") || sizeLowercase.equals("xx small") || sizeLowercase.equals("xx-small")) {
      return "XXS";
    } else if (sizeLowercase.equals("XS".toLowerCase()) || sizeLowercase.equals("extra small") || sizeLowercase.equals("xtra small")
               || sizeLowercase.equals("x small") || sizeLowercase.equals("x-small")) {
      return "XS";
    } else if (sizeLowercase.equals("sm") || sizeLowercase.equals("small")) {
      return "S";
    } else if (sizeLowercase.equals("med") || sizeLowercase.equals("medium")) {
      return "M";
    } else if (sizeLowercase.equals("lg") || sizeLowercase.equals("lrg") || sizeLowercase.equals("large")) {
      return "L";
    } else if (sizeLowercase.equals("XL".toLowerCase()) ||
               sizeLowercase.equals("xlg") || sizeLowercase.equals("xlrg") || sizeLowercase.equals("xlarge") ||
               sizeLowercase.equals("extra l") || sizeLowercase.equals("extra lg") ||
               sizeLowercase.equals("extra lrg") || sizeLowercase.equals("extra large") ||
               sizeLowercase.equals("xtra l") || sizeLowercase.equals("xtra lg") ||
               sizeLowercase.equals("xtra lrg") || sizeLowercase.equals("xtra large") ||
               sizeLowercase.equals("x l") || sizeLowercase.equals("x lg") || sizeLowercase.equals("x lrg") ||
               sizeLowercase.equals("x large") || sizeLowercase.equals("x-l") || sizeLowercase.equals("x-lg") ||
               sizeLowercase.equals("x-lrg") || sizeLowercase.equals("x-large")) {
      return "XL";
    } else if (sizeLowercase.equals("XXL".toLowerCase()) || sizeLowercase.equals("2xl") ||
               sizeLowercase.equals("xxlg") || sizeLowercase.equals("xxlrg") || sizeLowercase.equals("xxlarge") ||
               sizeLowercase.equals("extra extra l") || sizeLowercase.equals("extra extra lg") ||
               sizeLowercase.equals("extra extra lrg") || sizeLowercase.equals("extra extra large") ||
               sizeLowercase.equals("xtra xtra l") || sizeLowercase.equals("xtra xtra lg") ||
               sizeLowercase.equals("xtra xtra lrg") || sizeLowercase.equals("xtra xtra large") ||
               sizeLowercase.equals("x x l") || sizeLowercase.equals("x x lg") ||
               sizeLowercase.equals("x x lrg") || sizeLowercase.equals("x x large") ||
               sizeLowercase.equals("xx l") || sizeLowercase.equals("xx lg") ||
               sizeLowercase.equals("xx lrg") || sizeLowercase.equals("xx large") ||
               sizeLowercase.equals("xx-l") || sizeLowercase.equals("xx-lg") ||
               sizeLowercase.equals("xx-lrg") || sizeLowercase.equals("xx-large")) {
      return "XXL";
    } else if (sizeLowercase.equals("3XL".toLowerCase()) || sizeLowercase.equals("xxxl")) {
      return "3XL";
    } else if (sizeLowercase.equals("4XL".toLowerCase()) || sizeLowercase.equals("xxxxl")) {
      return "4XL";
    } else {
      // Unmatched input is returned upper-cased, so "10" stays "10" and "one size" becomes "ONE
      // SIZE".
      return sizeLowercase.toUpperCase(Locale.US);
    }
  }

  public static String standardizeSize(final String size) {
    if (size != null) {
      // String.split drops trailing empty parts, so "S/" yields just "S", while "" yields one
      // empty part and returns "".
      final String[] sizeSplit = size.split("/");
      final StringBuilder sizeBuilder = new StringBuilder();

      for (int i = 0; i < sizeSplit.length; i++) {
        final String splitVal = sizeSplit[i];
        // Each part is standardized on its own: "small/medium" becomes "S/M".
        sizeBuilder.append(standardizeSplit(splitVal));

        // append "/" if not the last element
        if (i < sizeSplit.length - 1) {
          sizeBuilder.append("/");
        }
      }

      return sizeBuilder.toString();
    }

    // Null input passes through as null.
    return null;
  }

  public static String standardizeColor(final String color) {
    if (color != null) {
      // Matching uses the trimmed lowercase form, so " GREY " maps to "Gray".
      final String colorLowercase = color.trim().toLowerCase(Locale.US);

      switch (colorLowercase) {
        case "multi":
        case "multi color":
          return "Multicolor";
        case "fuschia":
        case "fushia":
        case "fuchia":
        case "fucsia":
          return "Fuchsia";
        case "light grey":
          return "Light Gray";
        case "grey":
          return "Gray";
        case "dark grey":
          return "Dark Gray";
        case "biege":
          return "Beige";
        case "burgandy":
          return "Burgundy";
        default:
          // Other colors are capitalized word by word, e.g. "navy blue" becomes "Navy Blue".
          return StringUtil.toProperCase(colorLowercase);
      }
    }

    return null;
  }
}
