package com.obvotra.library.common.http.callback;

import android.app.Activity;

import com.google.gson.Gson;
import com.obvotra.library.common.http.progress.MyProgressDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of an OkHttpUtils request, always called on the main thread. The body is parsed with
 * Gson into T, the type argument the concrete callback gives its generic superclass. A callback
 * made with an Activity shows the shared progress dialog while its request runs.
 */
public abstract class HttpCallBack<T> {

    private static MyProgressDialog dialog;

    /** The dialog this request shows; null when made without an Activity. */
    private MyProgressDialog mDialog;

    public HttpCallBack() {
    }

    public HttpCallBack(Activity activity) {
        this(activity, true);
    }

    /**
     * @param isDismiss whether the user may close the dialog with back or an outside tap
     */
    public HttpCallBack(Activity activity, boolean isDismiss) {
        dismiss();
        dialog = new MyProgressDialog(activity);
        dialog.setCancelable(isDismiss);
        dialog.setCanceledOnTouchOutside(isDismiss);
        mDialog = dialog;
    }

    public static MyProgressDialog getDialog() {
        return dialog;
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window is already gone with its activity
            }
        }
    }

    /** The type argument of clazz's nearest parameterized superclass. */
    public static Type getTType(Class<?> clazz) {
        Type type = clazz.getGenericSuperclass();
        while (!(type instanceof ParameterizedType) && type instanceof Class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    /** Called on the main thread before the request is sent. */
    public void onBefore() {
        if (mDialog != null && mDialog == dialog && !mDialog.isShowing()) {
            Activity activity = mDialog.getOwnerActivity();
            if (activity == null || !activity.isFinishing()) {
                mDialog.show();
            }
        }
    }

    /** The response body text; parsed into T here unless a subclass reads it itself. */
    @SuppressWarnings("unchecked")
    public void onSuccess(Object o, Call call, Response response) {
        dismiss();
        try {
            Type type = getTType(getClass());
            if (type == String.class) {
                onSuccess((T) o);
            } else {
                onSuccess((T) new Gson().fromJson(o.toString(), type));
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    /** The request failed (no connection, or a non-2xx answer). */
    public void onError(Call call, Response response, Exception e) {
        dismiss();
        onError((Throwable) e);
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(int code, String msg);

    public abstract void onError(Throwable t);
}
