package com.cydevo.alldealership.activities.dashboard;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.cydevo.dwaynelane.R;

public class BaseActivity extends AppCompatActivity {

    /** Puts this build's server id (res/values/settings.xml) in place of SERVERID in a portal URL. */
    public static String replaceServerId(String url, Context context) {
        return url.replace("SERVERID", context.getString(R.string.server_id));
    }
}
