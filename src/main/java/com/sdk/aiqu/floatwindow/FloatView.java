/*
 * A floating button shown in its own window. Dragging it moves the window, a tap opens
 * FloatWebActivity, and releasing after a drag slides it to the left or right edge. Before any
 * touch, the owner must call setParams with the layout params used to add the view, because
 * positioning writes into that object. setIsShowing tells the slide whether to continue.
 * AnchorAnimRunnable reads and writes mParams, windowManager, isAnchoring and isShowing directly.
 */
package com.sdk.aiqu.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

public class FloatView extends FrameLayout {

    private float xInView;
    private float yInView;
    private float xInScreen;
    private float yInScreen;
    private float xDownInScreen;
    private float yDownInScreen;

    protected static final String TAG = "FloatActivity";

    private ImageView mFloatIv;

    boolean isAnchoring = false;
    boolean isShowing = false;

    WindowManager windowManager = null;

    WindowManager.LayoutParams mParams = null;

    public FloatView(Context context) {
        super(context);
        initView();
    }

    /**
     * Layout, image view and icon are looked up by name through MResource; the icon variant
     * wancms_fload_point is used when WancmsSDKAppService.userinfo.weidu is above zero, and
     * wancms_fload otherwise.
     */
    private void initView() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        View view = LayoutInflater.from(getContext()).inflate(MResource.getIdByName(getContext(), "layout", "wancms_float_layout"), null);
        addView(view);
        mFloatIv = (ImageView) view.findViewById(MResource.getIdByName(getContext(), "id", "iv_float"));
        if(WancmsSDKAppService.userinfo.weidu>0){
            if (mFloatIv == null) {
                return;
            }
            mFloatIv.setImageResource(MResource.getIdByName(getContext(), "drawable", "wancms_fload_point"));
        }else {
            if (mFloatIv == null) {
                return;
            }
            mFloatIv.setImageResource(MResource.getIdByName(getContext(), "drawable", "wancms_fload"));
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the slide animation runs, every touch is consumed and ignored, so a drag cannot
        // fight the running animation over mParams.
        if (isAnchoring) {
            return true;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The in-view offset keeps the grabbed point under the finger; setting the current
                // screen point equal to the down point means a tap with no MOVE events measures a
                // distance of 0.
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                // 更新窗口坐标
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Counts as a tap only if the finger stayed within the system touch slop on both
                // axes; any larger movement is treated as a drag and triggers the edge slide.
                if (Math.abs(xDownInScreen - xInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                        Math.abs(yDownInScreen - yInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    Intent intent = new Intent(getContext(), FloatWebActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed when startActivity is called from a Context
                    // that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } else {
                    anchorToSide();
                }
                break;
        }
        return true;
    }

    private void anchorToSide() {
        isAnchoring = true;
        Point outSize = new Point();
        windowManager.getDefaultDisplay().getSize(outSize);
        int screenWidth = outSize.x;
        int screenHeight = outSize.y;

        int centerX = mParams.x + getWidth() / 2;

        int xDistance = 0;
        int yDistance = 0;

        int gap = dp2px(0);
        // gap is dp2px(0), which is 0, so this reduces to the centre being at or left of the
        // screen middle. For example, on a 1080-wide screen with a 100-wide view at x 700, the
        // centre is 750, so the view goes right with xDistance 1080-700-100=280.
        if (centerX <= gap + getWidth() / 2 || centerX <= screenWidth / 2) {// 说明在左侧
            xDistance = gap - mParams.x;
        } else {// 在右侧
            xDistance = screenWidth - gap - getWidth() / 2;
            xDistance = screenWidth - mParams.x - getWidth() - gap;
        }

        // Vertical movement happens only to pull the view back inside the screen, from above the
        // top or past the bottom; otherwise yDistance stays 0.
        if (mParams.y < gap) {
            yDistance = gap - mParams.y;
        } else if (mParams.y + getHeight() + gap >= screenHeight) {// 说明在下方
            yDistance = screenHeight - gap - mParams.y - getHeight();
        }
        Log.e(TAG, "xDistance  " + xDistance + "   yDistance" + yDistance);
        int animTime = 0;
        // Duration scales with the larger move, at 600 ms for a full screen width or 900 ms for a
        // full height; the 280 px example gives 600*280/1080, which truncates to 155 ms. A
        // leftward or upward move gives a negative value, hence Math.abs below.
        if (Math.abs(xDistance) > Math.abs(yDistance)) {
            animTime = (int) (600f * ((float) xDistance / screenWidth));
        } else {

            animTime = (int) (900f * ((float) yDistance / screenHeight));
        }
        post(new AnchorAnimRunnable(this, Math.abs(animTime), xDistance, yDistance, System.currentTimeMillis()));
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; for example, 1.4 dp at density
     * 2.0 gives 2.8+0.5, which becomes 3.
     */
    public int dp2px(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void updateViewPosition() {
        // Subtracting the in-view offset puts the window's top-left so that the touched point
        // stays under the finger.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);

        Log.e(TAG, "x  " + mParams.x + "   y  " + mParams.y);
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * Must be the same params object the view was added with, since updateViewLayout here and in
     * the animation pass this object back to WindowManager.
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.mParams = params;
    }

    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

}
