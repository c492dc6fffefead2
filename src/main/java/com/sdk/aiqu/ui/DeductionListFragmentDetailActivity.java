/*
 * Shows one coupon's id, game id and claim state as a single text block built from the intent
 * extras, with a back button that closes the screen.
 */
package com.sdk.aiqu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;

/**
 * Detail of one of my coupons: shows the coupon id, its game and its state from the extras.
 */
public class DeductionListFragmentDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved by name through MResource at runtime. A type extra
        // of "0" shows 未领取 (not claimed); any other value, or none, shows 已领取 (claimed), and a
        // missing id prints as null.
        setContentView(MResource.getIdByName(this, "layout", "aiqu_activity_deduction_detail"));
        ((TextView) findViewById(MResource.getIdByName(this, "id", "tv_content"))).setText(
                "抵扣券ID：" + getIntent().getStringExtra("id")
                        + "\n游戏ID：" + getIntent().getStringExtra("game_id")
                        + "\n状态：" + ("0".equals(getIntent().getStringExtra("type")) ? "未领取" : "已领取"));
        findViewById(MResource.getIdByName(this, "id", "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
