/*
 * Inflates its screen by resource name for ChargeActivity and leaves what the back icon does to
 * the owner; the view handles no clicks itself.
 */
package com.sdk.aiqu.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sdk.aiqu.ui.ChargeActivity;
import com.sdk.aiqu.util.MResource;

/**
 * 充值说明界面
 */
public class ChargeExplainView extends BaseView {
    private ImageView mIvback;

    public ChargeExplainView(ChargeActivity ctx) {
        inflater = LayoutInflater.from(ctx);
        // With a null parent, the root's layout_ attributes are not applied.
        content_view = inflater.inflate(MResource.getIdByName(ctx, "layout", "aiqu_charge_explain"), null);
        mIvback = (ImageView) content_view.findViewById(MResource.getIdByName(ctx, "id", "iv_back"));
    }

    @Override
    public View getContentView() {
        return content_view;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Must be called for the back icon to react, since onClick here does nothing.
     */
    public void setBackOnclik(View.OnClickListener listener) {
        mIvback.setOnClickListener(listener);
    }
}
