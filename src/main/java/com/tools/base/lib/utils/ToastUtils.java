/*
 * Shows Android toasts, short or long, from text or a string resource, optionally anchored at the
 * top, center or bottom with pixel offsets. A single static flag, isShow, gates every show method.
 * One call to showToast(false) therefore silences all later toasts in the app until it is turned
 * back on. The class holds no other state and cannot be instantiated.
 */
package com.tools.base.lib.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Throws so the class is used only through its static members, even when reached by
     * reflection.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    // toast 位置
    public static final int POSITION_TOP = 1;
    public static final int POSITION_CENTER = 2;
    public static final int POSITION_BOTTOM = 3;
    /**
     * Read fresh on every show call. It can be set directly or through showToast.
     */
    public static boolean isShow = true;

    /**
     * Shows nothing itself; it only sets the global flag that every show method checks first.
     */
    public static void showToast(boolean isShow) {
        ToastUtils.isShow = isShow;
    }

    /**
     * The variants without a position keep the toast's default placement.
     */
    public static void showShort(Context context, CharSequence message) {
        if (isShow) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShort(Context context, int resId) {
        if (isShow) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLong(Context context, CharSequence message) {
        if (isShow) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLong(Context context, int resId) {
        if (isShow) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * position is expected to be one of the POSITION_ constants. Any other value falls to default,
     * keeping the default gravity and ignoring both offsets. For example, POSITION_TOP with yOffet
     * 100 places the toast 100 px below the top edge.
     */
    public static void showLong(Context context, String hints, int position, int xOffet, int yOffet) {
        if (!isShow) {
            return;
        }
        Toast toast = new Toast(context);
        toast = Toast.makeText(context, hints, Toast.LENGTH_LONG);
        switch (position) {
            case POSITION_CENTER:
                toast.setGravity(Gravity.CENTER, xOffet, yOffet);
                break;
            case POSITION_TOP:
                toast.setGravity(Gravity.TOP, xOffet, yOffet);
                break;
            case POSITION_BOTTOM:
                toast.setGravity(Gravity.BOTTOM, xOffet, yOffet);
                break;
            default:
                break;
        }
        toast.show();
    }

    /**
     * Same placement rules as the String overload, with the text taken from a resource id.
     */
    public static void showLong(Context context, int resId, int position, int xOffet, int yOffet) {
        if (!isShow) {
            return;
        }
        Toast toast = new Toast(context);
        toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        switch (position) {
            case POSITION_CENTER:
                toast.setGravity(Gravity.CENTER, xOffet, yOffet);
                break;
            case POSITION_TOP:
                toast.setGravity(Gravity.TOP, xOffet, yOffet);
                break;
            case POSITION_BOTTOM:
                toast.setGravity(Gravity.BOTTOM, xOffet, yOffet);
                break;
            default:
                break;
        }
        toast.show();
    }

    /**
     * Same as the positioned long variant but shown for LENGTH_SHORT.
     */
    public static void showShort(Context context, String hints, int position, int xOffet, int yOffet) {
        if (!isShow) {
            return;
        }
        Toast toast = new Toast(context);
        toast = Toast.makeText(context, hints, Toast.LENGTH_SHORT);
        switch (position) {
            case POSITION_CENTER:
                toast.setGravity(Gravity.CENTER, xOffet, yOffet);
                break;
            case POSITION_TOP:
                toast.setGravity(Gravity.TOP, xOffet, yOffet);
                break;
            case POSITION_BOTTOM:
                toast.setGravity(Gravity.BOTTOM, xOffet, yOffet);
                break;
            default:
                break;
        }
        toast.show();
    }

    /**
     * Resource-id form of the positioned short toast, with the same gravity rules.
     */
    public static void showShort(Context context, int resId, int position, int xOffet, int yOffet) {
        if (!isShow) {
            return;
        }
        Toast toast = new Toast(context);
        toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        switch (position) {
            case POSITION_CENTER:
                toast.setGravity(Gravity.CENTER, xOffet, yOffet);
                break;
            case POSITION_TOP:
                toast.setGravity(Gravity.TOP, xOffet, yOffet);
                break;
            case POSITION_BOTTOM:
                toast.setGravity(Gravity.BOTTOM, xOffet, yOffet);
                break;
            default:
                break;
        }
        toast.show();
    }
}
