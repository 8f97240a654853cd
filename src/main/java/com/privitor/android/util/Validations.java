/*
 * Validates form fields wrapped in TextInputLayout. Every check reads the inner EditText's text,
 * shows the given string resource as the field's error on failure, and disables the error on
 * success. Each check returns whether the field passed, so a form can combine several results.
 */
package com.privitor.android.util;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validations {

    public static boolean checkMandatoryField(TextInputLayout textInput, @StringRes int error) {
        boolean valid = true;
        if (TextUtils.isEmpty(textInput.getEditText().getText())) {
            valid = false;
            textInput.setError(textInput.getContext().getString(error));
        } else {
            // Disabling the error also removes the space reserved for an earlier message.
            textInput.setErrorEnabled(false);
        }
        return valid;
    }

    public static boolean checkLength(TextInputLayout textInput, int min, int max, @StringRes int error) {
        boolean valid = true;
        int length = textInput.getEditText().getText().length();
        // Both bounds are inclusive. With min 4 and max 8, lengths 4 through 8 pass.
        if (length < min || length > max) {
            valid = false;
            textInput.setError(textInput.getContext().getString(error));
        } else {
            textInput.setErrorEnabled(false);
        }
        return valid;
    }

    public static boolean checkEquals(TextInputLayout textInput1, TextInputLayout textInput2, @StringRes int error) {
        boolean valid = true;
        // The error is shown on the second field only, which suits confirmation inputs such as a
        // repeated password.
        if (!TextUtils.equals(textInput1.getEditText().getText(), textInput2.getEditText().getText())) {
            valid = false;
            textInput2.setError(textInput2.getContext().getString(error));
        } else {
            textInput2.setErrorEnabled(false);
        }
        return valid;
    }


    public static boolean checkPhoneNumber(TextInputLayout textInput, @StringRes int error) {
        boolean valid = true;
        // This accepts exactly nine digits whose first digit is 6, 7, 8 or 9. "612345678" passes,
        // while "512345678" fails, and so does any text with spaces.
        String patron = "^[6789][0-9]{8}$";
        Pattern pattern = Pattern.compile(patron);
        Matcher matcher = pattern.matcher(textInput.getEditText().getText());
        if (!matcher.matches()) {
            valid = false;
            textInput.setError(textInput.getContext().getString(error));
        } else {
            textInput.setErrorEnabled(false);
        }
        return valid;
    }
}
