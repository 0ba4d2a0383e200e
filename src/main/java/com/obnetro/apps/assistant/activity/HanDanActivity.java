/*
 * Shows call records from AppConfig.handan_interface, a format URL that gets an offset and a page
 * size of 10, in a pull-to-refresh list. A pull asks for the next page and appends it to listdata;
 * the refresh icon, and every resume after the first, reload from offset 0 and replace listdata
 * with that page. Both paths share startpoint, datacount and listdata, and each successful
 * response sets a new HandanAdapter over listdata. Tapping a row opens HanDanContentActivity with
 * that row's content text.
 */
package com.obnetro.apps.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obnetro.apps.assistant.adapter.HandanAdapter;
import com.obnetro.apps.assistant.customunit.PullToRefreshListView;
import com.obnetro.apps.assistant.dataobj.CallBean;
import com.obnetro.apps.assistant.myapp.AppConfig;
import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;
import com.netbirdtech.app.library.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HanDanActivity extends BaseActivity {
    private TextView tv_title;
    private ImageView iv_return,iv_refresh;
    private SweetAlertDialog pDialog;
    private MyOnClickListener listener;
    private PullToRefreshListView pulltorefresh;
    /**
     * datacount is the total the server reported in its last response; startpoint is the offset
     * the next pull will request.
     */
    private int datacount = 0;
    private int startpoint = 0;
    /**
     * GetData picks its path by equals on these strings, so any value other than pullrefresh takes
     * the reload path.
     */
    private String pullrefresh = "1";
    private String clickrefresh = "2";
    /**
     * The one list every HandanAdapter here is built over, so adapters see its later changes.
     */
    private List<CallBean.CallBeanNode> listdata;
    /**
     * Lets onResume skip its reload on the first resume, since onCreate has already fetched.
     */
    private boolean isfirst =true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handan);
        initView();
        // The first load takes the pull path; startpoint and datacount are both 0, so it passes
        // the bounds check and requests offset 0.
        GetData(pullrefresh);

    }

    private  void initView(){
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(getResources().getString(R.string.pleasewait));
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
        pDialog.setCancelable(false);
        pDialog.Setflag(false);
        pDialog.show();

        tv_title = (TextView) findViewById(R.id.business_title);
        tv_title.setText(R.string.title_handan);

        iv_return = (ImageView) findViewById(R.id.business_return);
        listener = new MyOnClickListener();
        iv_return.setOnClickListener(listener);

        iv_refresh = (ImageView) findViewById(R.id.business_refresh);
        iv_refresh.setOnClickListener(listener);
        pulltorefresh = (PullToRefreshListView) findViewById(R.id.listview_handan);
        pulltorefresh.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                GetData(pullrefresh);
            }
        });

        pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 never opens content, and neither does a click whose view is the list
                // itself.
                if(position!=0 && view!=pulltorefresh){
                    CallBean.CallBeanNode call = (CallBean.CallBeanNode) parent.getAdapter().getItem(position);
                    Bundle bundle=new Bundle();
                    String content = call.getHandanContent();
                    bundle.putString("content", content);
                    Intent intent = new Intent(HanDanActivity.this,HanDanContentActivity.class);
                    // The text goes inside a nested Bundle; HanDanContentActivity reads the
                    // "bundle" extra and then its "content" key.
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                }
            }
        });

        listdata = new ArrayList<>();
    }


    private void GetData( final String refreshflag) {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = AppConfig.handan_interface;
        // A pull stops with an alert once startpoint has passed the total. Otherwise it requests
        // that offset, and startpoint advances once the page is answered. Example with a total of
        // 25: requests go to 0, 10 and 20, after which startpoint is 30 and the next pull alerts.
        // On the first call both values are 0, so it proceeds.
        if (pullrefresh.equals(refreshflag)){
            if(startpoint>datacount){
                SweetAlertDialog sd = new SweetAlertDialog(HanDanActivity.this);
                sd.setCancelable(true);
                sd.setContentText(getResources().getString(R.string.alertcontent));
                sd.setTitleText(getResources().getString(R.string.zchint));
                sd.setConfirmText(getResources().getString(R.string.confirm));
                sd.setCanceledOnTouchOutside(false);
                sd.Setflag(true);
                sd.show();
                pDialog.dismiss();
                pulltorefresh.onRefreshComplete();
               return;
            }
            // The URL must hold two format placeholders: the offset first, then the page size.
            url= String.format(url, startpoint, 10);
        }else{
            // A reload always asks for the first page of 10, whatever has been pulled before.
            url = String.format(url,0,10);
        }
        client.get(url,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try{
                    iv_refresh.setVisibility(View.VISIBLE);
                    // A null body closes the progress indicators and leaves the list and counters
                    // as they were.
                    if(responseBody!=null&&!"".equals(responseBody)){
                    String datajson = new String(responseBody);
                    Gson gson=new Gson() ;
                    CallBean data = gson.fromJson(datajson,CallBean.class);
                    List<CallBean.CallBeanNode> mlist = data.getData();
                    // The page is appended before it is checked, so a null data list throws here
                    // and ends in the json_error alert.
                    listdata.addAll(mlist);
                    datacount = data.getTotalRecord();
                    // The next pull asks for the page after those shown; after a reload, the second.
                    startpoint = pullrefresh.equals(refreshflag) ? startpoint + 10 : 10;
                    // An empty page shows an alert and leaves the list as it was, but startpoint
                    // has already moved on.
                    if(mlist!=null&&mlist.size()>0){
                        // The pull path shows everything accumulated so far. The click path
                        // restarts listdata with this page.
                        if(pullrefresh.equals(refreshflag)){
                            pulltorefresh.setAdapter(new HandanAdapter(listdata,HanDanActivity.this));
                        }else{
                            // Clearing and refilling keeps the same list object, so the new
                            // adapter still shares it.
                            listdata.removeAll(listdata);
                            listdata.addAll(mlist);
                            pulltorefresh.setAdapter(new HandanAdapter(listdata,HanDanActivity.this));
                        }

                    }else{
                        SweetAlertDialog sd = new SweetAlertDialog(HanDanActivity.this);
                        sd.setCancelable(true);
                        sd.setContentText(getResources().getString(R.string.alertcontent));
                        sd.setTitleText(getResources().getString(R.string.zchint));
                        sd.setConfirmText(getResources().getString(R.string.confirm));
                        sd.setCanceledOnTouchOutside(false);
                        sd.Setflag(true);
                        sd.show();
                    }
                    pDialog.dismiss();
                    // Every path through this callback ends both the progress dialog and the pull
                    // indicator, so neither stays visible.
                    pulltorefresh.onRefreshComplete();
                    }else{
                        pDialog.dismiss();
                        pulltorefresh.onRefreshComplete();
                    }
                }catch (Exception e){
                    pDialog.dismiss();
                    pulltorefresh.onRefreshComplete();
                    SweetAlertDialog sd = new SweetAlertDialog(HanDanActivity.this);
                    sd.setCancelable(true);
                    sd.setContentText(getResources().getString(R.string.json_error));
                    sd.setTitleText(getResources().getString(R.string.zchint));
                    sd.setConfirmText(getResources().getString(R.string.confirm));
                    sd.setCanceledOnTouchOutside(false);
                    sd.Setflag(true);
                    sd.show();
                    Log.e("error",e.toString());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                pDialog.dismiss();
                pulltorefresh.onRefreshComplete();
                try {
                    // On failure the counters and list stay unchanged, and the refresh icon is
                    // shown for a retry.
                    iv_refresh.setVisibility(View.VISIBLE);
                    SweetAlertDialog sd = new SweetAlertDialog(HanDanActivity.this);
                    sd.setCancelable(true);
                    sd.setContentText(getResources().getString(R.string.alert_faildata));
                    sd.setTitleText(getResources().getString(R.string.zchint));
                    sd.setConfirmText(getResources().getString(R.string.confirm));
                    sd.setCanceledOnTouchOutside(false);
                    sd.Setflag(true);
                    sd.show();
                    error.printStackTrace();

                } catch (Exception e) {
                    Log.e("error", e.toString());
                }

            }
        });
    }




    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isfirst){
            GetData(clickrefresh);
        }
        isfirst = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen here before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    class  MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.business_return:
                    finish();
                    break;
                // The progress dialog is shown again before the reload; the response callbacks
                // dismiss it.
                case R.id.business_refresh:
                    pDialog.Setflag(true);
                    pDialog.show();
                    GetData(clickrefresh);
                    break;
            }
        }
    }
}
