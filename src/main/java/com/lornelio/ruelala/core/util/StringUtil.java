package com.lornelio.ruelala.core.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

  private static final String BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
  private static final int TWELVE = 12;
  private static final int EIGHTEEN = 18;
  private static final int SIXTEEN = 16;
  private static final int OXFF = 0xff;

  public static String capitalize(String str) {
    return capitalize(str, null);
  }

  public static String toProperCase(String text) {
    Pattern pattern = Pattern.compile("\\b([\\p{javaLowerCase}])", Pattern.UNICODE_CASE);
    Matcher matcher = pattern.matcher(text);
    StringBuffer sb = new StringBuffer(text.length());
    while (matcher.find()) {
      matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
    }
    matcher.appendTail(sb);
    return sb.toString();
  }

  public static String capitalize(String str, char[] delimiters) {
    int delimLen = delimiters == null ? -1 : delimiters.length;
    if (str == null || str.length() == 0 || delimLen == 0) {
      return str;
    }
    int strLen = str.length();
    StringBuilder buffer = new StringBuilder(strLen);
    boolean capitalizeNext = true;
    for (int i = 0; i < strLen; i++) {
      char ch = str.charAt(i);
      if (isDelimiter(ch, delimiters)) {
        buffer.append(ch);
        capitalizeNext = true;
      } else {
        if (capitalizeNext) {
          buffer.append(Character.toTitleCase(ch));
          capitalizeNext = false;
        } else {
          buffer.append(ch);
        }
      }
    }
    return buffer.toString();
  }

  public static boolean isDelimiter(char ch, char[] delimiters) {
    if (delimiters == null) {
      return Character.isWhitespace(ch);
    }
    for (char delimiter : delimiters) {
      if (ch == delimiter) {
        return true;
      }
    }
    return false;
  }

  public static char firstNonWhiteSpaceChar(final StringBuffer messageBuffer) {
    char message = ' ';
    int index = 0;
    while (messageBuffer.length() > index && Character.isWhitespace(message)) {
      message = messageBuffer.charAt(index);
      index++;
    }

    return !Character.isWhitespace(message) ? message : '\u0000';
  }

  private StringUtil() {
    // Prevent instantiation of static utility class
  }

  public static boolean isEmpty(final CharSequence value) {
    return value == null || value.length() == 0;
  }

  /**
     * <p>Compares two CharSequences, returning {@code true} if they represent
   * equal sequences of characters.</p>
   *
   * <p>{@code null}s are handled without exceptions. Two {@code null}
   * references are considered to be equal. The comparison is <strong>case sensitive</strong>.</p>
   *
   * <pre>
   * StringUtil.equals(null, null)   = true
   * StringUtil.equals(null, "abc")  = false
   * StringUtil.equals("abc", null)  = false
   * StringUtil.equals("abc", "abc") = true
   * StringUtil.equals("abc", "ABC") = false
   * </pre>
   *
   * @param cs1  the first CharSequence, may be {@code null}
   * @param cs2  the second CharSequence, may be {@code null}
   * @return {@code true} if the CharSequences are equal (case-sensitive), or both {@code null}
    * @see Object#equals(Object)
   */
  public static boolean equals(final CharSequence cs1, final CharSequence cs2) {
    if (cs1 == cs2) {
      return true;
    }
    if (cs1 == null || cs2 == null) {
      return false;
    }
    final int len = cs1.length();
    if (len != cs2.length()) {
      return false;
    }
    if (cs1 instanceof String && cs2 instanceof String) {
      return cs1.equals(cs2);
    }
    // Step-wise comparison
    for (int i = 0; i < len; i++) {
      if (cs1.charAt(i) != cs2.charAt(i)) {
        return false;
      }
    }
    return true;
  }

  public static void checkForCommaAppend(final StringBuilder value) {
    if (value.length() > 0) {
      value.append(", ");
    }
  }

  public static Long convertStringToLong(final String stringValue) {
    Long longValue;
    try {
      longValue = Long.valueOf(stringValue);
    } catch (NumberFormatException e) {
      LogSafe.e("StringUtil", e.getLocalizedMessage());
      longValue = null;
    }
    return longValue;
  }

  /**
   * Decodes a Base64 string by hand; padding characters are replaced with 'A' and trimmed from the result.
   */
  public static byte[] decodeBase64(final String str) {
    String out = "";
    String donnotCareFF;

    String s2 = str.replaceAll("[^ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=]", "");
    if (s2.charAt(s2.length() - 1) == '=') {
      donnotCareFF = s2.charAt(s2.length() - 2) == '=' ? "AA" : "A";
    } else {
      donnotCareFF = "";
    }
    s2 = s2.substring(0, s2.length() - donnotCareFF.length()) + donnotCareFF;

    for (int i = 0; i < s2.length(); i += 4) {
      int bits = (BASE64_CHARS.indexOf(s2.charAt(i)) << EIGHTEEN)
        + (BASE64_CHARS.indexOf(s2.charAt(i + 1)) << TWELVE)
        + (BASE64_CHARS.indexOf(s2.charAt(i + 2)) << 6)
        + BASE64_CHARS.indexOf(s2.charAt(i + 3));

      out = out + (char) ((bits >>> SIXTEEN) & OXFF)
        + (char) ((bits >>> 8) & OXFF)
        + (char) (bits & OXFF);
    }

    return out.substring(0, out.length() - donnotCareFF.length()).getBytes(StandardCharsets.ISO_8859_1);
  }

  public static String[] splitNameIntoFirstAndLastName(final String fullName){

    String lastName = "";
    String firstName = fullName;

    if (fullName.split("\\w+").length>1 && fullName.lastIndexOf(' ') >= 0) {
      lastName = fullName.substring(fullName.lastIndexOf(' ') + 1);
      firstName = fullName.substring(0, fullName.lastIndexOf(' '));
    }
    return new String[]{firstName, lastName};
  }

  public static String trim(String s) {

    if (TextUtils.isEmpty(s)) {
      return "";
    }

    StringBuilder sb = new StringBuilder("");

    for (int i = 0; i < (s.length() - 1); i++) {
      char c1 = s.charAt(i);
      char c2 = s.charAt(i + 1);

      if (((c1 == ' ') || (c1 == '\n') || (c1 == '\t'))
             && (((c2 == ' ') || (c2 == '\n') || (c2 == '\t')))) {
        continue;
      }
      sb.append(s.charAt(i));
    }
    char c3 = s.charAt(s.length() - 1);
    if ((c3 != ' ') && (c3 != '\n') && (c3 != '\t')) {
      sb.append(c3);
    }

    if (sb.length() > 0) {
      char c4 = sb.charAt(0);
      if ((c4 == ' ') || (c4 == '\n') || (c4 == '\t')) {
        sb.deleteCharAt(0);
      }
    }

    return sb.toString();
  }

  public static String getSubdomain(final String fullUrl, final String domainHut) {
    if (fullUrl == null) {
      return null;
    }

    String[] parts = fullUrl.split("//");
    String bareUrl = parts[parts.length - 1];
    String domain = "." + domainHut;
    return bareUrl.toLowerCase().split(Pattern.quote(domain))[0];
  }

  public static String createDelimitedList(final List<String> items, final String delimiter) {
    StringJoiner joiner = new StringJoiner(delimiter);

    for (final String item : items) {
      joiner.add(item);
    }

    return joiner.toString();
  }

  public static String escapeRegexReservedCharacters(final String value) {
    final String regexReservedChars = "[]()\\*+?{}^$.|/";

    final StringBuilder escapedStringBuilder = new StringBuilder();
    for (final Character character : value.toCharArray()) {
      if (regexReservedChars.indexOf(character) >= 0) {
        escapedStringBuilder.append("\\");
      }

      escapedStringBuilder.append(character);
    }

    return escapedStringBuilder.toString();
  }

  public static String getYesNo(boolean status) {
    return status ? "Yes" : "No";
  }
}
