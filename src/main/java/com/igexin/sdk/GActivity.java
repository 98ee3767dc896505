package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

// The SDK's transparent activity: it only brings the app's process up, and closes at once.
public class GActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
