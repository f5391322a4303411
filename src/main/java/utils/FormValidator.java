/*
 * validate trims the field's text and applies the rule. Any rule other than VALIDATE_EMAIL passes
 * every text, including an empty one.
 */
package utils;

import android.util.Patterns;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Checks a form field by a named rule and shows the error on its layout when the check fails.
 */
public class FormValidator {

    /**
     * @param rule "VALIDATE_EMAIL": the trimmed text must be an email address
     * @return true when the field passes
     */
    public static boolean validate(EditText field, TextInputLayout layout, String error, String rule) {
        String text = field.getText().toString().trim();
        boolean valid = !rule.equals("VALIDATE_EMAIL") || Patterns.EMAIL_ADDRESS.matcher(text).matches();
        if (!valid) {
            layout.setErrorEnabled(true);
            layout.setError(error);
        }
        return valid;
    }
}
