/*
 * Holds a card's number, expiry, CVV, holder name and preferred flag, and works out the card type
 * from the number's leading digits. CreditCardType pairs each payment kind with a name string
 * resource and, for the four card brands, a prefix regex. Kinds without a pattern are never
 * detected from a number.
 */
package com.lanvolix.ruelala.data.model.member;

import android.content.Context;

import com.lornelio.data.R;

/**
 * Card types and the rules the payment form applies to a card number.
 */
public class CreditCard {

    private String ccNumber;
    private int expiresMonth;
    private int expiresYear;
    private String cvv;
    private String name;
    private boolean preferred;

    public CreditCard() {
    }

    /** The card type the number belongs to. */
    public CreditCardType getCreditCardType() {
        // The type is not stored but recomputed from ccNumber on each call, so changing the number
        // changes the type.
        return CreditCardType.detect(ccNumber);
    }

    public String getCcNumber() {
        return ccNumber;
    }

    public void setCcNumber(String ccNumber) {
        this.ccNumber = ccNumber;
    }

    public int getExpiresMonth() {
        return expiresMonth;
    }

    public void setExpiresMonth(int expiresMonth) {
        this.expiresMonth = expiresMonth;
    }

    public int getExpiresYear() {
        return expiresYear;
    }

    public void setExpiresYear(int expiresYear) {
        this.expiresYear = expiresYear;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getCVV() {
        return cvv;
    }

    /**
     * Gives an empty string instead of null when no CVV is set.
     */
    public String getCVVString() {
        return cvv == null ? "" : cvv;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    public enum CreditCardType {
        VISA(R.string.card_type_visa, "^4"),
        /**
         * Covers the 51 to 55 prefixes and the 22 to 27 range, so "2300" also matches.
         */
        MASTERCARD(R.string.card_type_mastercard, "^(5[1-5]|2[2-7])"),
        AMERICAN_EXPRESS(R.string.card_type_amex, "^3[47]"),
        /**
         * Matches 6011, 65 or 644 to 649; for example "6500" matches through 65.
         */
        DISCOVER(R.string.card_type_discover, "^(6011|65|64[4-9])"),
        PAYPAL(R.string.card_type_paypal, null),
        GOOGLE_PAY(R.string.card_type_google_pay, null),
        APPLE_PAY(R.string.card_type_apple_pay, null),
        MASTERPASS(R.string.card_type_masterpass, null),
        AFTERPAY(R.string.card_type_afterpay, null),
        CREDIT(R.string.card_type_credit, null),
        UNKNOWN(R.string.card_type_unknown, null);

        private final int nameResourceId;
        private final String numberPattern;

        CreditCardType(int nameResourceId, String numberPattern) {
            this.nameResourceId = nameResourceId;
            this.numberPattern = numberPattern;
        }

        public int getNameResourceId() {
            return nameResourceId;
        }

        public String getName(Context context) {
            return context.getString(nameResourceId);
        }

        /**
         * Every type returns the same generic card drawable.
         */
        public int getIconResouceId() {
            return R.drawable.ic_payment_card;
        }

        /** The card type a (partial) card number belongs to; UNKNOWN when none matches. */
        public static CreditCardType detect(String cardNumber) {
            if (cardNumber != null) {
                // Spaces, dashes and other non-digits are stripped first, so "4111 1111" is tested
                // as "41111111".
                String digits = cardNumber.replaceAll("[^0-9]", "");
                // Types are tried in declaration order and the first match wins; the patterns are
                // anchored at the start, so a partial number such as "4" already yields VISA.
                for (CreditCardType type : values()) {
                    if (type.numberPattern != null && java.util.regex.Pattern.compile(type.numberPattern).matcher(digits).find()) {
                        return type;
                    }
                }
            }
            // Null input, an empty digit string or an unmatched prefix all end here.
            return UNKNOWN;
        }
    }
}
