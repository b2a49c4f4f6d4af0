/*
 * Shows system messages in a list, fetched again on every resume by a form post carrying the app
 * name, version code and the stored user's sid. The static message list from a successful response
 * goes to setComAdapter. That method binds a new adapter, or for an empty list shows the
 * no_comment image, and the server's message is toasted in either case. Analytics page and session
 * tracking bracket each resume and pause.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.MsgItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Msg;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseMSG;
import com.evdalin.ecuntao.helper.MyProgressDialog;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.FinalHttpUtil;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgListActivity extends Activity {
    private ListView mLv_com;
    private TitlebarHelper titleHelper;
    private Activity mActivity;
    /**
     * Placeholder image that is made visible when the message list is empty.
     */
    private ImageView no_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_list);

        mActivity = this;
        init();
    }

    private void init() {
        findView();
        setHead();
    }

    private void findView() {
        mLv_com = (ListView) findViewById(R.id.list_com);
        no_comment = (ImageView) findViewById(R.id.no_comment);
    }

    private void setHead() {
        titleHelper = new TitlebarHelper(mActivity);
        titleHelper.setTitle_LR("系统消息", "");
        titleHelper.setBack();
    }

    private void reqCommentList() {
        RequestBean req = new RequestBean();
        req.requestMsgList();

        requestCom();
    }

    public void requestCom() {

        // With no connection it only toasts and returns, leaving any earlier list on screen.
        if (!MyApp.instance.isNetworkConnected()) {
            UIHelper.showToast(mActivity, "当前网络不可用");
            return;
        }
        final MyProgressDialog mMyProgressDialog = new MyProgressDialog(
                mActivity);
        mMyProgressDialog.show();

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("app", "android");
        ajaxParams.put("versionCode",
                MyApp.getVersionCode() + "");
        ajaxParams.put("sid", MyApp.instance.mUser.userPassword);

        FinalHttpUtil.post("https://shop.example/ejia/sysmessages", ajaxParams,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        // The dialog closes before parsing, so it disappears even if parsing
                        // throws.
                        mMyProgressDialog.dismiss();

                        try {
                            // Malformed JSON throws JSONException here and shows the failure toast
                            // instead of parsing.
                            new JSONObject(o.toString());// 校验返回数据是否为合法json

                            Log.e("请求收费项的结果onSuccess-----:", o.toString());

                            ResponseMSG res = (ResponseMSG) ResponseMSG.parse(o.toString());
                            if (res.isOk()) {

                                // list_msg is a static field set by parse; a null value throws in
                                // setComAdapter and is caught below as a failure.
                                setComAdapter(ResponseMSG.list_msg);

                                // The server's message is toasted on success as well as on
                                // failure.
                                UIHelper.showToast(mActivity, res.msg);
                            } else {
                                UIHelper.showToast(mActivity, res.msg);
                            }

                        } catch (JSONException e) {
                            UIHelper.showToast(mActivity, "数据加载失败，请重试");

                        } catch (Exception e) {
                            UIHelper.showToast(mActivity, "数据加载失败，请重试");
                        }


                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);

                        mMyProgressDialog.dismiss();
                        UIHelper.showToast(mActivity, strMsg);

                    }


                }
        );
    }

    /**
     * Handles the response the same way through the Request helper, which shows its own progress
     * because setProgressShow is true. Here a null list is not caught.
     */
    private void requestCom(RequestBean request) {
        Request requestObj = new Request(mActivity);
        requestObj.setHttpMethod("post");
        requestObj.setProgressShow(true);

        requestObj.load(request, new ICallback() {

            @Override
            public void callback(String result) {
                ResponseMSG res = (ResponseMSG) ResponseMSG.parse(result);
                if (res.isOk()) {

                    setComAdapter(ResponseMSG.list_msg);

                    UIHelper.showToast(mActivity, res.msg);
                } else {
                    UIHelper.showToast(mActivity, res.msg);
                }
            }
        });
    }


    private void setComAdapter(List<Bean_Msg> list) {
        // A non-empty list gets a fresh adapter on each call; an empty one leaves the current
        // adapter in place and only shows the placeholder.
        if (list.size() > 0) {
            MsgItemAdapter adapter = new MsgItemAdapter(mActivity, list);
            mLv_com.setAdapter(adapter);
        } else {
            no_comment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Messages are fetched again on every resume, so returning to the screen rebuilds the
        // list.
        reqCommentList();
        // Page tracking starts here and ends in onPause, so each visible period is recorded.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);

    }
}
