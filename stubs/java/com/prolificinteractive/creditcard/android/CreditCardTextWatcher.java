// Stand-in for the credit-card text watcher (com.prolificinteractive, not served): groups the digits of
// a card number in fours, e.g. "4111111111111111" becomes "4111 1111 1111 1111".
package com.prolificinteractive.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

public class CreditCardTextWatcher implements TextWatcher {
    private boolean formatting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        StringBuilder grouped = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                if (digits > 0 && digits % 4 == 0) {
                    grouped.append(' ');
                }
                grouped.append(c);
                digits++;
            }
        }
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
        }
    }
}
