/*
 * Shows the user's delivery addresses from the server and lets the user pick one to hand back to
 * the caller, with edit, delete and set-default actions on each row. init loads the list through
 * reqAddrList and requestData. An empty result opens EdtAddrActivity instead, and any RESULT_OK
 * from that screen with request code 0 triggers a reload. mList_addr is the shared state: the
 * adapter's row callbacks index into it by a position string, and the check and delete callbacks
 * update it after the server confirms. Choosing a row puts the address fields on the launching
 * intent and finishes with RESULT_OK.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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

public class AddrChooseListActivity extends Activity
{
    /**
     * Same object as this; kept so the anonymous listeners and callbacks can reach the activity.
     */
    private Activity              mActivity;
    private TitlebarHelper        titleHelper;

    private ListView              mLv_addr;
    private AddrItemAdapter       adapter;
    /**
     * Rows shown in the list; after a successful load it is the same list object as
     * ResponseAddrList.list_addr, not a copy, and the row callbacks index into it by position.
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
        // Placeholder until requestData replaces it with the server list.
        mList_addr = new ArrayList<Bean_Addr>();
        findView();
        setHead();
        // Loading comes after findView because the success path sets the adapter on mLv_addr.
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
                // Returns the launching intent unchanged, so the caller gets RESULT_OK with no
                // address extras when the user leaves without picking.
                mActivity.setResult(RESULT_OK, getIntent());
                mActivity.finish();
            }
        });
        titleHelper.setRightTvtOnClick(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(mActivity, EdtAddrActivity.class);
                // Request code 0 routes the editor's RESULT_OK back to onActivityResult, which
                // reloads the list.
                mActivity.startActivityForResult(intent, 0);
            }
        });
    }

    // -----------------data_service----------------------８
    private void reqAddrList()
    {
        // Builds the address-list request and sends it; the response is handled in requestData.
        RequestBean req = new RequestBean();
        req.requestAddrList();
        requestData(req);
    }

    private void requestData(RequestBean request)
    {
        // Posts the request with a progress indicator; the callback receives the raw response
        // text.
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
                    // When there is no saved address, the editor opens directly instead of an
                    // empty list; its RESULT_OK reloads the list through onActivityResult.
                    if (ResponseAddrList.list_addr.size() < 1)
                    {
                        Intent intent = new Intent(mActivity, EdtAddrActivity.class);
                        mActivity.startActivityForResult(intent, 0);
                    }
                    else
                    {
                        // Keeps a reference to the parsed static list, so later changes to
                        // mList_addr also change ResponseAddrList.list_addr.
                        mList_addr = ResponseAddrList.list_addr;
                        setAdapter();
                    }
                    // The server message is shown as a toast on success as well as on failure.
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
        // mItemClick handles the per-row update, delete and check buttons; the row click below
        // handles choosing.
        adapter = new AddrItemAdapter(mActivity, mList_addr, mItemClick);
        mLv_addr.setAdapter(adapter);
        mLv_addr.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id)
            {
                // Writes the chosen address onto the launching intent; for example, tapping row 1
                // returns that entry's userName as "name", phoneNum as "phone", street as "addr"
                // and id as "addrId".
                Intent intent = getIntent();
                intent.putExtra("name", mList_addr.get(position).userName);
                intent.putExtra("phone", mList_addr.get(position).phoneNum);
                intent.putExtra("addr", mList_addr.get(position).street);
                intent.putExtra("addrId", mList_addr.get(position).id);
                mActivity.setResult(RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    /**
     * The adapter's row-button callbacks pass the row index as a string, which each method parses
     * with Integer.valueOf; a non-numeric string would throw NumberFormatException.
     */
    AddrItemAdapter.ClickAddrItem mItemClick = new AddrItemAdapter.ClickAddrItem()
                             {
                                 public void clickUpdate(String position)
                                 {
                                     Bean_Addr bean = mList_addr.get(Integer.valueOf(position));
                                     // Passes every field of the row to the editor so it opens
                                     // pre-filled; request code 0 makes a successful save reload
                                     // the list.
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
        // Resends the whole address through the update request with value6 set to "1" to mark this
        // row as the default; value0 to value5 carry userName, phoneNum, zipcode, city, street and
        // the id as text.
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
                    // Mirrors the server locally so only one row is the default: with three rows
                    // and position 2, rows 0 and 1 get addrStatus 0 and row 2 gets 1.
                    for (int i = 0; i < mList_addr.size(); i++)
                    {
                        mList_addr.get(i).addrStatus = 0;
                    }
                    mList_addr.get(position).addrStatus = 1;
                    // Refreshes the existing adapter in place, since it shares the same row
                    // objects whose addrStatus was just changed.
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
        // Only the row's id is sent to delete it; position is kept for the callback.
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
                    // The loop copies every row except index position into a new list; with a
                    // three-row list and position "1", indices 0 and 2 are copied.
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
                    // A fresh adapter is set because mList_addr now points to a different list
                    // from the one the old adapter holds.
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
        // Only RESULT_OK with request code 0, which all three editor launches here use, reloads
        // the list; any other result leaves it as it is.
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
        // Handles only the first back press (repeat count 0); repeats from a held key and all
        // other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            // Same result as the title bar's left button.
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
        // Page timing is reported under the name "SplashScreen"; onPause ends the same page name.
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
