package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.pending.PendingActivityRegistry;
import com.igexin.push.core.pending.PendingEntry;

// Shows the pending entry whose id PendingActivityRegistry put in the start intent; done when there is none.
public class PushActivity extends Activity {
    private PendingEntry entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long id = getIntent().getLongExtra(StringDecoder._se_v1("").intern(), -1L);
        entry = PendingActivityRegistry.getInstance().get(id);
        if (entry == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        PendingActivityRegistry.getInstance().remove(entry);
        super.onDestroy();
    }
}
