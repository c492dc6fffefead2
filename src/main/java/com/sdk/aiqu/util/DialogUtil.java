/*
 * One static ProgressDialog serves as the SDK's only spinner. showDialog replaces any visible one,
 * dismissDialog closes and forgets it, and isShowing reports on it. Prompt dialogs are plain
 * AlertDialogs built by popConfirm or popupWarmPromptDialog, whose buttons report through
 * ICallBack or OnClickListener. PopClick is adapted to ICallBack for the box prompt.
 */
package com.sdk.aiqu.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/** The SDK's spinner, toasts and small prompt dialogs (plain AlertDialogs). */
public class DialogUtil {
    /**
     * Holds the context of whichever screen showed it until dismissDialog sets the field back to
     * null.
     */
    private static ProgressDialog dialog;

    public interface ICallBack {
        void onOkClick();

        void onCancel();
    }

    public interface PopClick {
        void confirm();
    }

    public interface OnClickListener {
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }

    public static void showDialog(Context context, String msg) {
        // An older spinner is dismissed first so it does not stay on screen with no reference left
        // to close it.
        if (isShowing()) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Not cancelable, so the back key cannot close it; only dismissDialog or another
        // showDialog does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes isShowing false and a second call a no-op.
            dialog = null;
        }
    }

    public static void showToast(String msg) {
        // Uses the service-wide context, so WancmsSDKAppService.context must be set before any
        // toast.
        Toast.makeText(WancmsSDKAppService.context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Two-button prompt: the left (cancel) button calls onCancel, the right one onOkClick. */
    private static void popConfirm(Context context, String title, String msg, String cancel, String ok, final ICallBack callBack) {
        // Not cancelable, so the user can leave the prompt only through a button, and one of the
        // two callbacks runs.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.onCancel();
                    }
                })
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.onOkClick();
                    }
                }).show();
    }

    public static void popAgreementView(Context context, ICallBack callBack) {
        popConfirm(context, "用户协议与隐私政策", "欢迎进入游戏！请您阅读并同意《用户协议》和《隐私政策》。"
                + "为保障账号安全和游戏正常运行，我们需要读取设备信息和存储权限。", "不同意", "同意", callBack);
    }

    public static void popFloatShowPermissonDialog(Context context, ICallBack callBack) {
        popConfirm(context, "悬浮窗权限", "为了正常显示悬浮球，请开启悬浮窗权限。", "取消", "去开启", callBack);
    }

    public static void updateDialog(Context context, String text, ICallBack callBack) {
        popConfirm(context, "发现新版本", text, "以后再说", "立即更新", callBack);
    }

    public static void popLoginErrorDialog(Context context, ICallBack callBack) {
        popConfirm(context, "温馨提示", "该账号需要前往盒子完成操作，是否前往？", "取消", "前往", callBack);
    }

    /**
     * Lets callers that only handle confirm use the same prompt; cancel does nothing.
     */
    public static void popLoginErrorDialog(Context context, final PopClick popClick) {
        popLoginErrorDialog(context, new ICallBack() {
            @Override
            public void onOkClick() {
                popClick.confirm();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /** Left and right buttons report to listener; the right one only when showRight. */
    public static void popupWarmPromptDialog(Context context, boolean cancelable, boolean showRight, String title, String msg,
                                             String left, String right, final OnClickListener listener) {
        // With cancelable true, back or an outside touch closes the dialog without calling either
        // listener method.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onLeftClick((Dialog) d);
                    }
                });
        // Without showRight only the left button exists, so onRightClick is never called.
        if (showRight) {
            builder.setPositiveButton(right, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onRightClick((Dialog) d);
                }
            });
        }
        builder.show();
    }

    /** Cloud-phone payment: left keeps paying, right cancels the payment. */
    public static void popPayConfirm(Context context, OnClickListener listener) {
        // Not cancelable and both buttons shown, so the user must pick one and the listener hears
        // it.
        popupWarmPromptDialog(context, false, true, "支付确认", "请在云手机客户端完成支付。", "继续支付", "取消支付", listener);
    }
}
