package com.priravik.priravik.feature.phones;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.priravik.priravik.struct.CountryInfo;
import com.priravik.priravik.struct.PhoneFormat;

/**
 * Phone number field (login, emergency contact, meet point contact, "order for another person").
 * With a PhoneFormatter set, the typed digits are shown in the format of the number's country
 * ("+7 (912) 345-67-89"); the callers read the number back as digits: phone as typed, interPhone
 * in the international form the server takes (no plus, "89..." normalised to "79..."), and
 * phonePrefix, the country prefix of the matching format.
 */
public class PhoneEditText extends TextInputEditText {

    @Nullable
    private PhoneFormatter formatter;

    @Nullable
    private CountryInfo country;

    /** True while the text is rewritten by the formatter, so the watcher does not run again. */
    private boolean formatting = false;

    public PhoneEditText(@NonNull Context context) {
        super(context);
        init();
    }

    public PhoneEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                reformat(s);
            }
        });
    }

    private void reformat(Editable s) {
        if (formatting || formatter == null || s == null) return;
        String text = s.toString();
        String digits = digitsOf(text);
        if (digits.isEmpty()) return;
        String formatted = formatter.formatPhone(digits, false);
        // The plus of the international form is kept when the user typed it.
        if (text.startsWith("+") && !formatted.startsWith("+")) formatted = "+" + formatted;
        if (formatted.equals(text)) return;
        formatting = true;
        try {
            s.replace(0, s.length(), formatted);
            setSelection(s.length());
        } finally {
            formatting = false;
        }
    }

    /** Sets the formatter that shapes the typed number; the current text is formatted again. */
    public void setFormatter(@Nullable PhoneFormatter formatter) {
        this.formatter = formatter;
        Editable text = getText();
        if (text != null) reformat(text);
    }

    /** Same as setFormatter (the options footer names it so). */
    public void setCountry(@Nullable PhoneFormatter formatter) {
        setFormatter(formatter);
    }

    /** The country whose prefix is used while the number matches no known format. */
    public void setCountry(@Nullable CountryInfo country) {
        this.country = country;
    }

    /** The digits of the field as typed. */
    @NonNull
    public String getPhone() {
        return digitsOf(getText() == null ? "" : getText().toString());
    }

    /** The number as the server takes it: digits only, with the country prefix normalised. */
    @NonNull
    public String getInterPhone() {
        String digits = getPhone();
        return formatter != null ? formatter.normalizePrefix(digits) : digits;
    }

    /** The country prefix of the format that matches the number, or "" when none matches. */
    @NonNull
    public String getPhonePrefix() {
        String phone = getInterPhone();
        if (formatter != null) {
            PhoneFormat format = formatter.findPhoneFormat(phone);
            if (format != null && format.getPrefix() != null) return format.getPrefix();
        }
        if (country != null && country.getPhoneFormats() != null) {
            for (PhoneFormat format : country.getPhoneFormats()) {
                if (format.getPrefix() != null && phone.startsWith(format.getPrefix())) return format.getPrefix();
            }
        }
        return "";
    }

    @NonNull
    private static String digitsOf(@NonNull String text) {
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') res.append(c);
        }
        return res.toString();
    }
}
