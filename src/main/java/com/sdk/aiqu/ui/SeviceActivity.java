/*
 * Puts ServiceFragment into the content root and passes the show_tel extra through unchanged; the
 * extra is null when the starting intent lacks it.
 */
package com.sdk.aiqu.ui;

import android.os.Bundle;

/**
 * Customer service screen: hosts ServiceFragment with the "show_tel" extra.
 */
public class SeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceFragment fragment = ServiceFragment.newInstance(getIntent().getStringExtra("show_tel"));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
