/*
 * Validates and formats payment and address form input, mostly through static checks that return
 * false on null. Three TextWatcher classes drive card entry on screen. One groups card digits in
 * fours and moves focus once 16 digits are in. One moves focus when a field reaches a fixed
 * length. One watches the card number and resets the CVV field's length limit and focus watcher to
 * 4 for numbers starting 34 or 37, else 3. isAmex is the shared prefix rule behind both the CVV
 * check and that watcher.
 */
package com.lornelio.ruelala.core.util;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Pattern;

public class FormatUtil {
  private static final char DASH = '-';

  public static String formatPhoneNumber(final String phoneNumberStr, final String countryCodeStr) {
    // A null result from PhoneNumberUtils.formatNumber falls back to the raw input unchanged.
    final String formattedNumber = PhoneNumberUtils.formatNumber(phoneNumberStr, countryCodeStr);

    if (formattedNumber == null) {
      return phoneNumberStr;
    } else if (formattedNumber.length() == 12 && formattedNumber.charAt(3) == DASH
               && formattedNumber.charAt(7) == DASH) {
      // A dashed 12-character result gets its area code in parentheses: "555-123-4567" becomes
      // "(555) " plus "123-4567", giving "(555) 123-4567".
      return "(" + formattedNumber.substring(0, 3)
             + ") " + formattedNumber.substring(4);
    } else {
      return formattedNumber;
    }
  }

  public static boolean isPasswordValid(String password) {
    return password != null && password.length() >= 10;
  }

  public static boolean isCreditCardNameValid(String creditCardName) {
    // Accepts 1 to 26 characters of any kind.
    return creditCardName != null && creditCardName.length() > 0 && creditCardName.length() <= 26;
  }

  public static boolean isCreditCardNumberValid(String creditCardNumber) {
    // Counts characters, not digits; the 19-character case fits a 16-digit number with the three
    // spaces FourDigitCardFormatWatcher inserts.
    return creditCardNumber != null &&
        (creditCardNumber.length() == 16 || creditCardNumber.length() == 18 || creditCardNumber.length() == 19);
  }

  public static boolean isTwoDigitMonthValid(String month) {
    // Checks digit count only, so "7" and "07" both pass.
    return month != null && (TextUtils.isDigitsOnly(month) && (month.length() == 1 || month.length() == 2));
  }

  public static boolean isYearValid(String year) {
    return year != null && TextUtils.isDigitsOnly(year) && year.length() == 4;
  }

  public static boolean isCVVValid(String creditCardNumber, String cvv) {
    boolean isAmex = isAmex(creditCardNumber);

    // Card numbers starting 34 or 37 need a 4-digit CVV and all others need 3; a null or empty
    // card number counts as not Amex.
    return cvv != null
           && (TextUtils.isDigitsOnly(cvv) && ((isAmex && cvv.length() == 4) || (!isAmex && cvv.length() == 3)));
  }

  public static boolean isAddress1Valid(String address1) {
    return address1 != null && address1.length() > 0;
  }

  public static boolean isAddress2Valid(String address2) {
    // The field is optional, so every value, null included, passes.
    return true;
  }

  public static boolean isFirstNameValid(String firstName) {
    return firstName != null && firstName.length() > 0;
  }

  public static boolean isLastNameValid(String lastName) {
    return lastName != null && lastName.length() > 0;
  }

  public static boolean isCityValid(String city) {
    return city != null && city.length() > 0;
  }

  public static boolean isStateValid(String state) {
    // Needs exactly two characters that the regex accepts as letters, e.g. "OH" or "ny".
    return state != null && state.length() == 2 && state.matches("([a-zA-Z]+|[a-zA-Z]+\\s[a-zA-Z]+)");
  }

  public static boolean isEmailValid(String email) {
    Pattern EMAIL_PATTERN = Pattern.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE);

    return email != null && EMAIL_PATTERN.matcher(email).matches();
  }

  public static boolean isPhoneNumberValid(String phoneNumber) {
    // Any string of 10 or more characters passes, and shorter strings fail every branch.
    return phoneNumber != null && (
        (phoneNumber.startsWith("1") && phoneNumber.length() == 14) ||
        (phoneNumber.startsWith("(") && phoneNumber.length() == 14) ||
        phoneNumber.length() >= 10
    );
  }

  public static boolean isZipCodeValid(String zipCode) {
    // Needs five digits with an optional "-" and four digits: "12345" and "12345-6789" pass,
    // "1234" fails.
    Pattern ZIPCODE_PATTERN = Pattern.compile("^\\d{5}(-\\d{4})?$", Pattern.CASE_INSENSITIVE);

    return zipCode != null && ZIPCODE_PATTERN.matcher(zipCode).matches();
  }

  private FormatUtil() {}

  protected static boolean isAmex(String creditCardNumber) {
    boolean isAmex = false;

    // StringUtil.isEmpty covers null, so a missing card number is reported as not Amex rather than
    // throwing.
    if (!StringUtil.isEmpty(creditCardNumber) && (
        creditCardNumber.startsWith("37") ||
            creditCardNumber.startsWith("34"))) {
      isAmex = true;
    }

    return isAmex;
  }

  /**
   * This field allows credit card number input to auto-focus once input is valid
   */
  public static class FourDigitCardFormatWatcher implements TextWatcher {
    /**
     * The field focused after the 16th digit; if it is null, focus stays put.
     */
    private EditText nextField;

    public FourDigitCardFormatWatcher(final EditText nextField) {
      this.nextField = nextField;
    }

    @Override
    public void afterTextChanged(final Editable s) {
      String initialString = s.toString();

      // remove non-digits
      StringBuilder builder = new StringBuilder(initialString);
      // i advances only when a character is kept, because a deletion shifts the next character
      // into slot i; the i >= 16 test then drops every digit past the sixteenth.
      for (int i = 0; i < builder.length(); ) {
        if (!Character.isDigit(builder.charAt(i)) || i >= 16) {
          builder.delete(i, i + 1);
        } else {
          i++;
        }
      }

      // insert spaces after 4 digits
      for (int i = 4; i < builder.length(); i += 5) {
        builder.insert(i, " ");
      }

      // re-set the field text to the properly formatted string
      if (!initialString.equals(builder.toString())) {
        s.replace(0, s.length(), builder.toString());
      }

      // 19 characters means 16 digits plus three spaces.
      if (s.length() == 19 && nextField != null) {
        nextField.requestFocus();
      }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
  }

  /**
   * This field implementation forwards focus once a fixed length is entered.
   */
  public static class FixedLengthFieldWatcher implements TextWatcher {
    private EditText nextField;
    private int length;

    public FixedLengthFieldWatcher(final EditText nextField, final int length) {
      this.nextField = nextField;
      this.length = length;
    }

    @Override
    public void afterTextChanged(final Editable s) {
      if (s.length() == length && nextField != null) {
        // A hidden next field is skipped and focus stays where it is.
        if (nextField.getVisibility() == View.VISIBLE) {
          nextField.requestFocus();
        }
      }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
  }

  /**
   * Treats the text it watches as a card number: each edit re-reads it and resizes the CVV field
   * to match.
   */
  public static class CVVMaxLengthWatcher implements TextWatcher {

    private EditText cvvEditText;
    private EditText nextEditText;
    /**
     * The forwarding watcher currently attached to the CVV field, replaced on every edit.
     */
    FixedLengthFieldWatcher watcher;

    public CVVMaxLengthWatcher(final EditText cvvEditText, final EditText nextEditText) {
      this.cvvEditText = cvvEditText;
      this.nextEditText = nextEditText;
    }

    @Override
    public void afterTextChanged(final Editable s) {
      boolean isAmex = isAmex(s.toString());
      // setFilters swaps the whole filter array, so any other filter on the CVV field is dropped
      // here.
      cvvEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(isAmex ? 4 : 3)});

      if (watcher != null) {
        // Removing the previous watcher first keeps a single FixedLengthFieldWatcher on the CVV
        // field; otherwise one would pile up per keystroke, each with a possibly stale length.
        cvvEditText.removeTextChangedListener(watcher);
      }

      watcher = new FixedLengthFieldWatcher(nextEditText, isAmex ? 4 : 3);
      cvvEditText.addTextChangedListener(watcher);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

  }

  public static int bitwiseOr(int value1, int value2) {
    return value1 | value2;
  }

}
