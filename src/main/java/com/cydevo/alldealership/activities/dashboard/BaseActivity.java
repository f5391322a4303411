/*
 * Static helpers for portal URLs and card display: replaceServerId fills this build's server id
 * into a URL template, and the two mask methods hide card data before it is shown.
 */
package com.cydevo.alldealership.activities.dashboard;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.cydevo.dwaynelane.R;

public class BaseActivity extends AppCompatActivity {

    /** Puts this build's server id (res/values/settings.xml) in place of SERVERID in a portal URL. */
    public static String replaceServerId(String url, Context context) {
        return url.replace("SERVERID", context.getString(R.string.server_id));
    }

    /** Masks a card number to its last four digits, as "**** **** **** 1111"; null stays null. */
    public static String maskCardNumber(String cardNumber) {
        // Math.max keeps a number shorter than four characters whole, so "12" gives "**** ****
        // **** 12" rather than throwing.
        return cardNumber == null ? null : "**** **** **** " + cardNumber.substring(Math.max(0, cardNumber.length() - 4));
    }

    /** Masks a card's security code whole, as "***"; null stays null. */
    public static String maskCvv(String cvv) {
        return cvv == null ? null : "***";
    }
}
