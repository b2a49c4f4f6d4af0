/*
 * Lists the user's delivery addresses from the server for management only: rows can be edited,
 * deleted or set as default, but tapping a row does nothing. init fetches the list through
 * reqAddrList and requestData. If the server returns no address, EdtAddrActivity opens at once,
 * and any RESULT_OK from it with request code 0 fetches the list again. The row actions in
 * mItemClick index into mList_addr by a position string, and the check and delete callbacks change
 * that list only after the server reports success.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.AddrItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Addr;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseAddrList;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddrListActivity extends Activity
{
    /**
     * Reference to this activity, used inside the anonymous listeners and callbacks.
     */
    private Activity              mActivity;
    private TitlebarHelper        titleHelper;

    private ListView              mLv_addr;
    private AddrItemAdapter       adapter;
    /**
     * Current rows; after a load it is the very list held in ResponseAddrList.list_addr.
     */
    private List<Bean_Addr>       mList_addr;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_list);
        mActivity = this;
        init();
    }

    private void init()
    {
        // Placeholder until the first successful load replaces it.
        mList_addr = new ArrayList<Bean_Addr>();
        findView();
        setHead();
        reqAddrList();
    }

    private void findView()
    {
        mLv_addr = (ListView) findViewById(R.id.list_addr);
    }

    private void setHead()
    {
        titleHelper = new TitlebarHelper(mActivity);
        titleHelper.setTitle_LR("收货地址", "添加");
        titleHelper.setLeftImgOnClick(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Finishes with RESULT_OK and the launching intent as received, carrying no new
                // extras.
                mActivity.setResult(RESULT_OK, getIntent());
                mActivity.finish();
            }
        });
        titleHelper.setRightTvtOnClick(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Opens an empty editor; request code 0 causes a reload when it returns RESULT_OK.
                Intent intent = new Intent(mActivity, EdtAddrActivity.class);
                mActivity.startActivityForResult(intent, 0);
            }
        });
    }

    // -----------------data_service----------------------８
    private void reqAddrList()
    {
        // requestAddrList sets the request type; requestData posts the request and handles the
        // reply.
        RequestBean req = new RequestBean();
        req.requestAddrList();
        requestData(req);
    }

    private void requestData(RequestBean request)
    {
        Request requestObj = new Request(mActivity);
        requestObj.setHttpMethod("post");
        requestObj.setProgressShow(true);
        requestObj.load(request, new ICallback()
        {
            public void callback(String result)
            {
                ResponseAddrList res = (ResponseAddrList) ResponseAddrList.parse(result);
                if (res.isOk())
                {
                    // An empty address book skips the list and goes straight to the editor, whose
                    // RESULT_OK reloads this screen.
                    if (ResponseAddrList.list_addr.size() < 1)
                    {
                        Intent intent = new Intent(mActivity, EdtAddrActivity.class);
                        mActivity.startActivityForResult(intent, 0);
                    }
                    else
                    {
                        // The assignment points at the static parsed list rather than copying it.
                        mList_addr = ResponseAddrList.list_addr;
                        setAdapter();
                    }
                    // res.msg is shown whether or not the list was empty.
                    UIHelper.showToast(mActivity, res.msg);
                }
                else
                {
                    UIHelper.showToast(mActivity, res.msg);
                }
            }
        });
    }

    private void setAdapter()
    {
        // No OnItemClickListener is set, so only the adapter's row buttons react.
        adapter = new AddrItemAdapter(mActivity, mList_addr, mItemClick);
        mLv_addr.setAdapter(adapter);
    }

    /**
     * Callbacks from AddrItemAdapter; each gets the row index as text and parses it with
     * Integer.valueOf, which throws NumberFormatException on non-numeric input.
     */
    AddrItemAdapter.ClickAddrItem mItemClick = new AddrItemAdapter.ClickAddrItem()
                             {
                                 public void clickUpdate(String position)
                                 {
                                     Bean_Addr bean = mList_addr.get(Integer.valueOf(position));
                                     // The editor receives all seven fields of the row so it
                                     // starts filled in; the shared request code 0 makes a save
                                     // refresh the list.
                                     Intent intent = new Intent(mActivity, EdtAddrActivity.class);
                                     intent.putExtra("id", bean.id);
                                     intent.putExtra("city", bean.city);
                                     intent.putExtra("zipcode", bean.zipcode);
                                     intent.putExtra("street", bean.street);
                                     intent.putExtra("userName", bean.userName);
                                     intent.putExtra("phoneNum", bean.phoneNum);
                                     intent.putExtra("addrStatus", bean.addrStatus);
                                     mActivity.startActivityForResult(intent, 0);
                                 }

                                 public void clickDelete(String position)
                                 {
                                     reqDelete(position);
                                 }

                                 public void clickCheck(String position)
                                 {
                                     reqCheck(position);
                                 }
                             };

    // -----------------check----------------------８
    private void reqCheck(String position)
    {
        // Sends the full address back through the update request with value6 = "1" to make this
        // row the default; value5 holds the id converted to text.
        Bean_Addr bean = mList_addr.get(Integer.valueOf(position));
        RequestBean req = new RequestBean();
        req.value5 = bean.id + "";
        req.value4 = bean.street;
        req.value1 = bean.phoneNum;
        req.value2 = bean.zipcode;
        req.value3 = bean.city;
        req.value0 = bean.userName;
        req.value6 = "1";
        req.requestUpdataAddr();
        requestCheck(req, Integer.valueOf(position));
    }

    private void requestCheck(RequestBean request, final int position)
    {
        Request requestObj = new Request(mActivity);
        requestObj.setHttpMethod("post");
        requestObj.setProgressShow(true);
        requestObj.load(request, new ICallback()
        {
            public void callback(String result)
            {
                ResponseObject res = ResponseObject.parse(result);
                if (res.isOk())
                {
                    // After success, every row is reset to addrStatus 0 and the chosen one set to
                    // 1; with rows 0 to 3 and position 3, only row 3 ends as 1.
                    for (int i = 0; i < mList_addr.size(); i++)
                    {
                        mList_addr.get(i).addrStatus = 0;
                    }
                    mList_addr.get(position).addrStatus = 1;
                    // The adapter set in setAdapter or requestDelete is refreshed instead of
                    // rebuilt.
                    AddrItemAdapter adapter = (AddrItemAdapter) mLv_addr.getAdapter();
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    UIHelper.showToast(mActivity, res.msg);
                }
            }
        });
    }

    // --------------delete------------------------８
    private void reqDelete(String position)
    {
        RequestBean req = new RequestBean();
        // The delete request carries just the address id, in value0.
        req.value0 = String.valueOf(mList_addr.get(Integer.valueOf(position)).id);
        req.requestDeleteAddr();
        requestDelete(req, position);
    }

    private void requestDelete(RequestBean request, final String position)
    {
        Request requestObj = new Request(mActivity);
        requestObj.setHttpMethod("post");
        requestObj.setProgressShow(true);
        requestObj.load(request, new ICallback()
        {
            public void callback(String result)
            {
                ResponseObject res = ResponseObject.parse(result);
                if (res.isOk())
                {
                    UIHelper.showToast(mActivity, res.msg);
                    mList_addr.remove(Integer.valueOf(position));
                    // Copies all rows except the one at index position into a new list; a four-row
                    // list with position "0" keeps indices 1, 2 and 3.
                    List<Bean_Addr> list = new ArrayList<Bean_Addr>();
                    for (int i = 0; i < mList_addr.size(); i++)
                    {
                        if (i == Integer.valueOf(position))
                        {
                            continue;
                        }
                        list.add(mList_addr.get(i));
                    }
                    mList_addr = list;
                    // mList_addr is now a new list object, so a new adapter is built around it.
                    AddrItemAdapter adapter = new AddrItemAdapter(mActivity, mList_addr, mItemClick);
                    mLv_addr.setAdapter(adapter);
                }
                else
                {
                    UIHelper.showToast(mActivity, res.msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the editor returns RESULT_OK under request code 0; cancelled edits
        // keep the current rows.
        switch (resultCode)
        {
        case RESULT_OK:
            switch (requestCode)
            {
            case 0:
                reqAddrList();
                break;
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A single back press finishes with RESULT_OK; repeats from a held key fall through to the
        // default handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            mActivity.setResult(RESULT_OK, getIntent());
            mActivity.finish();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onResume()
    {
        super.onResume();
        // Umeng page and session tracking; the page name here matches the one ended in onPause.
        MobclickAgent.onPageStart("SplashScreen"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

}
