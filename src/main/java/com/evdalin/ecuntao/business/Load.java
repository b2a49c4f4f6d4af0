/*
 * Inserts a user into local storage on a new thread and reports back through a Handler.
 * loadInsertUser can show a progress dialog, stores the callback and starts the worker. The worker
 * inserts through UserManager and posts ACTION_INSERT. handleMessage then dismisses the dialog and
 * calls the stored callback with a fixed success text. Dialog options must be set before
 * loadInsertUser to affect that call.
 */
package com.evdalin.ecuntao.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.db.UserManager;

import java.util.List;

public class Load {

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates Load; dismissal and the callback run there, not on the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message closes an open dialog, whatever its what value.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            switch (msg.what) {
                case ACTION_INSERT:
                    if (mCallback != null) {
                        mCallback.callback("-------本地插入成功！");
                    }
                    break;
                case ACTION_TASKLIST:
                    break;
                case SCHEDULE_SUCCEED:
                    break;
                case SCHEDULE_FALSE:
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private Context mActivity;

    private ProgressDialog pDialog;
    private boolean mShowPDialog = false;
    private boolean mPDialogCancelable = false;


    private ICallback mCallback;
    private List<ICallback> mCallbackList;

    public final static int ACTION_INSERT = 2;
    public final static int ACTION_TASKLIST = 3;
    public final static int SCHEDULE_SUCCEED = 4;
    public final static int SCHEDULE_FALSE = 5;
    public static final int SELECT_USER_ID = 6;
    public static final int INSERT_SUCCEED = 0;
    public static final int INSERT_FALSE = 1;

    public Load(Context con){
        this.mActivity = con;
    }
    public Load(Activity activity) {
        this.mActivity = activity;
    }

    private void initProgressDialog() {
        pDialog = new ProgressDialog(mActivity);
        pDialog.setMessage("请等待");
    }

    /**
     * 开启加载框
     *
     * @param isShow 是否显示
     */
    public void ifShowProgressDialog(boolean isShow) {
        this.mShowPDialog = isShow;
    }

    /**
     * 加载框手动关闭
     *
     * @param isCancelable
     */
    public void setProgressDialogCancelable(boolean isCancelable) {
        this.mPDialogCancelable = isCancelable;
    }

    /**
     * 调用单线程：本地插入用户，接口入口
     *
     */
    public void loadInsertUser(Bean_User user,ICallback callback) {
        if (mShowPDialog && mActivity instanceof Activity) {
            if (pDialog == null) {
                initProgressDialog();
            }
            // Cancelability is applied on every show, so a change made between calls takes effect
            // on the next one.
            pDialog.setCancelable(mPDialogCancelable);
            pDialog.show();
        }
        // This is a single field: starting a second insert before the first finishes makes both
        // completions report to the newer callback.
        mCallback = callback;
        LoadInsertUserRunnable runnable = new LoadInsertUserRunnable(user);
        new Thread(runnable).start();
    }

    /** 本地插入 **/
    class LoadInsertUserRunnable implements Runnable {
        private Bean_User user;

        public LoadInsertUserRunnable(Bean_User user) {
            this.user = user;
        }

        @Override
        public void run() {
            // Uses the application instance, not mActivity, to get the UserManager.
            UserManager manager = UserManager.getUserManager(MyApp.instance);
            manager.insert(user);

            Message msg = mHandler.obtainMessage(ACTION_INSERT);
            msg.obj = null;
            mHandler.sendMessage(msg);
        }
    }

}
