/*
 * Shows a paged grid of knowledge items filtered by subtype, with pull-to-refresh, and lets the
 * user share a chosen item or open it from a push intent. A subtype chosen in the radio group or
 * the horizontal selector goes through reqData, which builds a RequestBean for the right page, and
 * requestData, whose callback hands the parsed list to setAdapter. The mAction field is shared
 * state that picks the page number, whether results are appended or replace the list, and whether
 * the adapter is rebuilt; it is reset to loading after every response. The item most recently
 * passed to the adapter's setItem becomes mBean_Jiao, which reqShare uses to fetch a share URL and
 * then open either the share panel or the detail screen.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.SJiaoItemAdapter;
import com.evdalin.ecuntao.adapter3.HorizontalListViewXuanAdapter;
import com.evdalin.ecuntao.bean.Bean_Jiao;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseShare;
import com.evdalin.ecuntao.bean2.BeanSelector;
import com.evdalin.ecuntao.bean2.ResponseJiao;
import com.evdalin.ecuntao.helper.HorizontalListView;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

public class JiaoListActivity extends Activity implements View.OnClickListener
{
    public static final String TAG = "DShopinActivity";
    private Activity mActivity;
    private PullToRefreshGridView mListView;
    /**
     * Rows requested per page; reqData sends the same count as the literal "18" and uses this
     * constant to work out the next page.
     */
    private boolean mHasMore = true;
    private static final int ROWS_PER_PAGE = 18;
    
    private static final int ACTION_LOAD = 1;
    private static final int ACTION_REFRESH = 2;
    /**
     * Has the same value 2 as ACTION_REFRESH, so every comparison against either constant matches
     * both a search and a pull-down refresh.
     */
    private static final int ACTION_SEARCH = 2;
    
    /**
     * Starts as loading, so the first request fetches page 1 and its results are appended to the
     * empty list.
     */
    private int mAction = ACTION_LOAD;
    private int page = 0;
    private SJiaoItemAdapter mAadapter;
    private TitlebarHelper titleHelper;
    private List<Bean_Jiao> mList_shopin;
    private RadioGroup rg_checks;
    private RadioButton rb_naotan, rb_yaotui, rb_yundong, rb_zhongfeng, rb_erbao, rb_record;
    private HorizontalListView SelectorListView;
    private String mType = "";
    private String mSubType = "";
    private String mOderType = "";
    /**
     * One social service instance, fetched by a fixed descriptor, is shared by setShare, openShare
     * and the SSO callback in onActivityResult, so they all act on the same configuration.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private String mShare_url = "";
    /**
     * Item the share actions work on; it stays null until the adapter's setItem runs or a push
     * intent supplies an id.
     */
    private Bean_Jiao mBean_Jiao = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dai_jiao3);
        mActivity = this;
        init();
    }
    
    /**
     * The order matters: findView must bind the grid and radio group before the listeners, the
     * indicator and the first request touch them. The list is created before reqData, because its
     * callback may append to it.
     */
    private void init()
    {
        mList_shopin = new ArrayList<Bean_Jiao>();
        findView();
        setHead();
        setListen();
        initIndicator();
        reqData();
        setCheck();
        getPushBundle();
    }
    
    /**
     * A non-empty "jpush_intent" extra becomes the id of a bare item, and reqShare(1) then opens
     * that item's detail screen. Integer.valueOf throws NumberFormatException if the extra is not
     * numeric.
     */
    private void getPushBundle()
    {
        if (getIntent() != null)
        {
            String id = getIntent().getStringExtra("jpush_intent");
            if (!TextUtils.isEmpty(id))
            {
                mBean_Jiao = new Bean_Jiao();
                mBean_Jiao.id = Integer.valueOf(id);
                reqShare(1);
            }
        }
    }
    
    /**
     * Each checked button maps to a subtype string, where "his" routes reqData to its alternate
     * request. An unmatched id leaves mSubType as it was but still starts a new search.
     */
    private void setCheck()
    {
        rg_checks.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {
                    case R.id.rb_history:
                        mSubType = "his";
                        break;
                    case R.id.rb_yaotui:
                        mSubType = "颈肩腰腿痛";
                        break;
                    case R.id.rb_zhongfeng:
                        mSubType = "中风偏瘫";
                        break;
                    case R.id.rb_naotan:
                        mSubType = "小儿脑瘫";
                        break;
                    case R.id.rb_yundong:
                        mSubType = "运动损伤";
                        break;
                    case R.id.rb_erbao:
                        mSubType = "小儿保健";
                        break;
                    
                    default:
                        break;
                }
                mAction = ACTION_SEARCH;
                reqData();
            }
        });
    }
    
    private void setHead()
    {
        titleHelper = new TitlebarHelper(mActivity);
        titleHelper.setTitle_LR("知识", "分享");
        titleHelper.setBack();
        // The right title action shares only once an item has been recorded; reqShare dereferences
        // mBean_Jiao, so the null check must come first.
        titleHelper.setRightTvtOnClick(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (mBean_Jiao != null)
                {
                    reqShare(0);
                }
                else
                {
                    UIHelper.showToast(mActivity, "请选择要分享的知识！");
                }
            }
        });
    }
    
    private void findView()
    {
        mListView = (PullToRefreshGridView)findViewById(R.id.list_first);
        rg_checks = (RadioGroup)findViewById(R.id.rg_checks);
        SelectorListView = (HorizontalListView)findViewById(R.id.selector_list);
        // The selector list is made to start with a "his" entry in every case. A non-empty list
        // without it gets one inserted at index 0, an empty list gets one added, and a null list
        // is replaced by a new one holding only that entry.
        List<BeanSelector.XUANJIAOEntity> list = MyApp.instance.MySelector.getXUANJIAO();
        if (list != null && list.size() > 0 && !list.get(0).getName().equals("his"))
        {
            list.add(0, new BeanSelector.XUANJIAOEntity("his", "null", "null"));
        }
        else if (list != null && list.size() == 0)
        {
            list.add(new BeanSelector.XUANJIAOEntity("his", "null", "null"));
        }
        else if (list == null)
        {
            list = new ArrayList<BeanSelector.XUANJIAOEntity>();
            list.add(new BeanSelector.XUANJIAOEntity("his", "null", "null"));
        }
        // Tapping a selector entry works like a radio choice: its value becomes the subtype and a
        // search replaces the grid contents.
        HorizontalListViewXuanAdapter adapter = new HorizontalListViewXuanAdapter(mActivity, list, new HorizontalListViewXuanAdapter.SelectorClick()
        {
            @Override
            public void onClick(String value)
            {
                mSubType = value;
                mAction = ACTION_SEARCH;
                reqData();
            }
        });
        SelectorListView.setAdapter(adapter);
    }
    
    private void setListen()
    {
        
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            default:
                break;
        }
    }
    
    private boolean canLoadMore()
    {
        return true;
    }
    
    /**
     * Separate label sets are used for the pull-down end (refresh) and the pull-up end (load
     * more).
     */
    private void initIndicator()
    {
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("你可劲拉，拉...");
        startLabels.setRefreshingLabel("好嘞，正在刷新...");
        startLabels.setReleaseLabel("你敢放，我就敢刷新...");
        
        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("你可劲拉，拉...");
        endLabels.setRefreshingLabel("好嘞，正在加载更多...");
        endLabels.setReleaseLabel("你敢放，我就敢加载...");
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>()
        {
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView)
            {
                // Stamps the current date and time as the last-updated label before refreshing.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mAction = ACTION_REFRESH;
                // canLoadMore always returns true, so a pull-down always issues a request.
                if (canLoadMore())
                {
                    reqData();
                }
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView)
            {
                mAction = ACTION_LOAD;
                reqData();
            }
        });
        
    }
    
    /**
     * Only a load with an existing adapter asks PageUtils for the current page; every other case
     * leaves pageIndex at 0, so the increment gives page 1. A refresh or a search therefore always
     * restarts at page 1, and a load asks for the page after the current one.
     */
    private void reqData()
    {
        // The city preference is read here, but no field of the request uses it.
        String city = MyApp.instance.mPreference.getString("city_handle", "");
        int pageIndex = 0;
        if (mAction == ACTION_LOAD && mAadapter != null)
        {
            pageIndex = PageUtils.getPage(mAadapter, ROWS_PER_PAGE);
        }
        pageIndex++;
        page = pageIndex;
        RequestBean req = new RequestBean();
        req.value0 = mSubType;
        req.value1 = mOderType;
        req.value2 = page + "";
        req.value3 = "18";// 分页每页条数
        // For "his" the fields shift: value0 carries the page and value1 a page size of 12. The
        // subtype and order type set just above are overwritten, and a different request type is
        // chosen.
        if (mSubType.equals("his"))
        {
            req.value0 = page + "";
            req.value1 = "12";
            req.requestXuan();
        }
        else
        {
            req.requestDaiXuanList();
        }
        requestData(req);
    }
    
    private void requestData(RequestBean request)
    {
        Request requestObj = new Request(mActivity);
        requestObj.setHttpMethod("post");
        requestObj.setProgressShow(true);
        if (mAction == ACTION_SEARCH)
        {
            requestObj.setProgressShow(true);
        }
        // mAction is read inside the callback, so it must still describe this request when the
        // response arrives.
        requestObj.load(request, new ICallback()
        {
            @Override
            public void callback(String result)
            {
                // Results arrive through the static list on ResponseJiao, not on the parsed
                // instance.
                ResponseJiao res = (ResponseJiao)ResponseJiao.parse(result);
                if (res.isOk())
                {
                    // A non-empty page is shown. An empty page hides the grid only for a refresh
                    // or a search; an empty load keeps the items already shown, since it only
                    // means no further page exists.
                    if (ResponseJiao.list_shopin.size() > 0)
                    {
                        mListView.setVisibility(View.VISIBLE);
                        setAdapter(ResponseJiao.list_shopin);
                    }
                    else if (mAction != ACTION_LOAD)
                    {
                        mListView.setVisibility(View.GONE);
                    }
                }
                else
                {
                    UIHelper.showToast(mActivity, res.msg);
                }
                // The pull indicator is closed on every outcome, including errors. mAction goes
                // back to loading only after setAdapter has used it, so any request not marked
                // otherwise counts as a next-page load.
                mListView.onRefreshComplete();
                mAction = ACTION_LOAD;
            }
        });
    }
    
    private void setAdapter(List<Bean_Jiao> list)
    {
        // A load appends to the existing list. Otherwise mList_shopin becomes the same list object
        // passed in, dropping earlier pages.
        if (mAction == ACTION_LOAD)
        {
            mList_shopin.addAll(list);
        }
        else
        {
            mList_shopin = list;
        }
        // The adapter is rebuilt when none exists or when mAction is 2, which covers both searches
        // and pull-down refreshes, so it wraps the newly assigned list. On a plain load the
        // existing adapter still holds the same list object that addAll just extended, so
        // notifying it is enough.
        if (mAadapter == null || mAction == ACTION_SEARCH)
        {
            mAadapter = new SJiaoItemAdapter(mActivity, mList_shopin)
            {
                @Override
                protected void setItem(Bean_Jiao bean)
                {
                    super.setItem(bean);
                    // Records the item the adapter last set, which becomes the target of the title
                    // bar share action.
                    mBean_Jiao = bean;
                }
            };
            mListView.setAdapter(mAadapter);
        }
        mAadapter.notifyDataSetChanged();
    }
    
    /**
     * The tag selects what happens once the share URL arrives: 1 opens the detail screen, and any
     * other value opens the share panel.
     */
    private void reqShare(final int tag)
    {
        RequestBean req = new RequestBean();
        req.value0 = mBean_Jiao.id + "";
        req.requestShare();
        requestShare(req, tag);
    }
    
    private void requestShare(RequestBean request, final int tag)
    {
        Request requestObj = new Request(mActivity);
        requestObj.setHttpMethod("post");
        requestObj.load(request, new ICallback()
        {
            @Override
            public void callback(String result)
            {
                ResponseShare res = (ResponseShare)ResponseShare.parse(result);
                if (res.isOk())
                {
                    if (!StringUtils.isEmpty(ResponseShare.shareUrl))
                    {
                        // The stored share URL gets "&hiddenpinglun=1" appended, while the detail
                        // screen receives the raw URL with "&hidden=1" instead; the two suffixes
                        // are independent.
                        mShare_url = ResponseShare.shareUrl + "&hiddenpinglun=1";
                        if (tag == 1)
                        {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, DetailJiaoActivity.class);
                            intent.putExtra("jiao_id", mBean_Jiao.id + "");
                            intent.putExtra("jiao_url", ResponseShare.shareUrl + "&hidden=1");
                            startActivity(intent);
                        }
                        else
                        {
                            setShare();
                            mController.openShare(mActivity, false);
                        }
                    }
                    else
                    {
                        // An OK response with an empty share URL is still reported to the user as
                        // an error.
                        UIHelper.showToast(mActivity, "系统错误，请重试！");
                    }
                }
                else
                {
                    UIHelper.showToast(mActivity, res.msg);
                }
            }
        });
    }
    
    private void setShare()
    {
        // The text is paramA and paramE joined by a space, so paramA "a" and paramE "b" give "a
        // b". When paramA is empty, only paramE is used, so no leading space appears.
        String shareE = mBean_Jiao.paramA + " " + mBean_Jiao.paramE;
        if (TextUtils.isEmpty(mBean_Jiao.paramA))
        {
            shareE = mBean_Jiao.paramE;
        }
        UMImage umImage;
        // Items without a poster URL fall back to the bundled app icon.
        if (TextUtils.isEmpty(mBean_Jiao.posterF))
        {
            umImage = new UMImage(mActivity, R.drawable.icon);
        }
        else
        {
            umImage = new UMImage(mActivity, mBean_Jiao.posterF);
        }
        // 设置分享内容
        mController.setShareContent(mBean_Jiao.productName + " " + shareE + mShare_url);
        // These four platforms are dropped from the share panel; the platforms that stay are
        // configured below.
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA);
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        TencentWbShareContent tencent = new TencentWbShareContent();
        tencent.setShareMedia(umImage);
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 设置新浪微博分享内容
        SinaShareContent sina = new SinaShareContent();
        sina.setShareMedia(umImage);
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        QQShareContent qq = new QQShareContent();
        qq.setShareMedia(umImage);
        // Each setShareMedia call registers content for one platform: QQ here, then QZone, WeChat
        // and WeChat Moments below.
        mController.setShareMedia(qq);
        qqSsoHandler.setTargetUrl(mShare_url);
        qqSsoHandler.addToSocialSDK();
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareMedia(umImage);
        mController.setShareMedia(qzone);
        qZoneSsoHandler.setTargetUrl(mShare_url);
        qZoneSsoHandler.addToSocialSDK();
        
        // 添加微信、微信朋友圈平台
        // 注意在微信授权的时候，必须传递appSecret
        String appID = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        SmsHandler sms = new SmsHandler();
        SmsShareContent smsContent = new SmsShareContent();
        // The SMS text is the same product name, text and link used for the general share content,
        // with no image.
        smsContent.setShareContent(mBean_Jiao.productName + " " + shareE + mShare_url);
        smsContent.setShareImage(null);
        sms.addToSocialSDK();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // The WeChat and Moments bodies always join paramA and paramE with a space, without the
        // empty-paramA handling used above.
        weixinContent.setShareContent(mBean_Jiao.paramA + " " + mBean_Jiao.paramE);
        weixinContent.setTitle(mBean_Jiao.productName);
        weixinContent.setTargetUrl(mShare_url);
        weixinContent.setShareImage(umImage);
        mController.setShareMedia(weixinContent);
        
        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(mBean_Jiao.paramA + " " + mBean_Jiao.paramE);
        circleMedia.setTitle(mBean_Jiao.productName);
        circleMedia.setShareImage(umImage);
        circleMedia.setTargetUrl(mShare_url);
        mController.setShareMedia(circleMedia);
        
        UMWXHandler wxHandler = new UMWXHandler(mActivity, appID, appSecret);
        wxHandler.setTargetUrl(mShare_url);
        wxHandler.addToSocialSDK();
        
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, appID, appSecret);
        // A second WeChat handler marked for circle sharing is needed so Moments appears as its
        // own platform next to plain WeChat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.setTargetUrl(mShare_url);
        wxCircleHandler.addToSocialSDK();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        /** 使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null)
        {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Starts page tracking for the analytics session; onPause closes the same page name.
        MobclickAgent.onPageStart("MainScreen");
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        // The first back press opens PersonCenterActivity and finishes this screen, so back never
        // returns to whatever started it. Repeated key events and all other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            Intent intent = new Intent(mActivity, PersonCenterActivity.class);
            startActivity(intent);
            finish();
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
    
}
