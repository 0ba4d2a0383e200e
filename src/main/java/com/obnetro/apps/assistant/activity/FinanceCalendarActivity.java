/*
 * Shows a progress dialog, fetches one JSON document from AppConfig.financecalendar_interface and
 * fills two lists from it: calendar entries and announcements. GetData turns each backslash-u
 * escape in the text into its character with ChangeCode, parses the result into CaijingBean, and
 * gives each list its own adapter. A list that comes back present but empty instead shows its
 * no-data image and an alert. A failed request reveals the refresh icon, whose click shows the
 * same progress dialog again and repeats GetData.
 */
package com.obnetro.apps.assistant.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obnetro.apps.assistant.adapter.FinanceAnnounceAdapter;
import com.obnetro.apps.assistant.adapter.FinanceCalendarAdapter;
import com.obnetro.apps.assistant.dataobj.CaijingBean;
import com.obnetro.apps.assistant.myapp.AppConfig;
import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;
import com.netbirdtech.app.library.SweetAlert.SweetAlertDialog;

import java.util.LinkedList;

import org.apache.http.Header;

public class FinanceCalendarActivity extends BaseActivity {
    private TextView tv_title;
    /**
     * The two no-data images are made visible only when their list arrives empty.
     */
    private ImageView iv_return, iv_refresh,iv_nodata_gonggao,iv_nodata_caijinshuju;
    private MyOnClickListener listener;
    /**
     * A single progress dialog, built in initView, shown before the first request and dismissed on
     * every response path; the refresh click reshows this same instance.
     */
    private SweetAlertDialog pDialog;
    private ListView lv_data_gonggao,lv_data_caijinshuju;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financecalendar);
        // initView has to run first, because the response callbacks use the dialog and views it
        // assigns.
        initView();
        GetData();
    }

    private  void initView(){
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(getResources().getString(R.string.pleasewait));
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
        pDialog.setCancelable(false);
        pDialog.Setflag(false);
        pDialog.show();

        tv_title = (TextView) findViewById(R.id.business_title);
        tv_title.setText(R.string.title_financecalendar);
        iv_return = (ImageView) findViewById(R.id.business_return);
        listener = new MyOnClickListener();
        iv_return.setOnClickListener(listener);

        iv_refresh = (ImageView) findViewById(R.id.business_refresh);
        iv_refresh.setOnClickListener(listener);

        iv_nodata_gonggao = (ImageView) findViewById(R.id.gonggaoshujuimg);
        lv_data_gonggao = (ListView) findViewById(R.id.caijinggongao);

        iv_nodata_caijinshuju = (ImageView) findViewById(R.id.cjshujuimg);
        lv_data_caijinshuju = (ListView)findViewById(R.id.caijinglist);
    }

    private void GetData() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = AppConfig.financecalendar_interface;
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try{
                    String json = new String(responseBody);
                    // Escapes are decoded before Gson sees the text; a backslash-u followed by
                    // non-hex characters makes parseInt throw, which ends in the json_error alert
                    // below.
                    json = ChangeCode(json);
                    Gson gson=new Gson() ;
                    CaijingBean data = gson.fromJson(json, CaijingBean.class);
                    // A body that parses to nothing, or that has no data node, fails when
                    // dereferenced here and reaches the same catch block.
                    CaijingBean.Datanode datanode = data.getData();
                    LinkedList<CaijingBean.CalendarNode> calendar = datanode.getCalendar();
                    LinkedList<CaijingBean.AnnounceNode> finance = datanode.getFinance();
                    // Only a non-null empty list counts as no data; a null list takes the else
                    // branch and goes to the adapter. The two checks are independent, so two
                    // alerts can open one after the other.
                    if (calendar != null && calendar.size() < 1) {
                        iv_nodata_caijinshuju.setVisibility(View.VISIBLE);
                        SweetAlertDialog sd = new SweetAlertDialog(FinanceCalendarActivity.this);
                        sd.setCancelable(true);
                        sd.setContentText(getResources().getString(R.string.financecal_nodata));
                        sd.setTitleText(getResources().getString(R.string.zchint));
                        sd.setConfirmText(getResources().getString(R.string.confirm));
                        sd.setCanceledOnTouchOutside(false);
                        sd.Setflag(true);
                        sd.show();
                   } else {
                        lv_data_caijinshuju.setAdapter(new FinanceCalendarAdapter(calendar, FinanceCalendarActivity.this));
                     }
                    if (finance != null && finance.size() < 1) {
                        iv_nodata_gonggao.setVisibility(View.VISIBLE);
                        SweetAlertDialog sd = new SweetAlertDialog(FinanceCalendarActivity.this);
                        sd.setCancelable(true);
                        sd.setContentText(getResources().getString(R.string.financeann_nodata));
                        sd.setTitleText(getResources().getString(R.string.zchint));
                        sd.setConfirmText(getResources().getString(R.string.confirm));
                        sd.setCanceledOnTouchOutside(false);
                        sd.Setflag(true);
                        sd.show();
                    } else {
                        lv_data_gonggao.setAdapter(new FinanceAnnounceAdapter(finance, FinanceCalendarActivity.this));
                    }
                    // The progress dialog closes only after both lists have been handled.
                    pDialog.dismiss();

                }catch (Exception e){
                    pDialog.dismiss();
                    SweetAlertDialog sd = new SweetAlertDialog(FinanceCalendarActivity.this);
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
                try {
                    // The refresh icon becomes visible only after a failure, giving the user a way
                    // to retry.
                    iv_refresh.setVisibility(View.VISIBLE);
                    SweetAlertDialog sd = new SweetAlertDialog(FinanceCalendarActivity.this);
                    sd.setCancelable(true);
                    sd.setContentText(getResources().getString(R.string.alert_faildata));
                    sd.setTitleText(getResources().getString(R.string.zchint));
                    sd.setConfirmText(getResources().getString(R.string.confirm));
                    sd.setCanceledOnTouchOutside(false);
                    sd.Setflag(true);
                    sd.show();
                    Log.e("网络访问异常", error.toString());
                } catch (Exception e) {
                    Log.e("error", e.toString());
                }

            }
        });
    }

    private String ChangeCode(String json){
        StringBuilder buf = new StringBuilder();
        String nstr;
        int ipos = 0, pos, n = 0;
        while((pos = json.indexOf("\\u",ipos))!= -1) {
            buf.append(json.substring(ipos, pos));
            // pos+5 is the index of the last hex digit, so the test checks that all six characters
            // of the escape fit; if they don't, the loop stops without decoding.
            if(pos + 5 < json.length()) {
                ipos = pos+6;
                nstr = json.substring(pos+2, pos+6);
                n = Integer.parseInt(nstr, 16); //使用系统的Integer的parseInt方法将一个16进制式的字符串对象转换为整型
                buf.append((char)n);
            } else {
                break;
            }
        }
        // Copies whatever follows the last escape, a cut-short escape included.
        buf.append(json.substring(ipos));
        return buf.toString();
    }


    /**
     * Handles the title bar icons: return closes the screen, and refresh reshows the progress
     * dialog and refetches both lists.
     */
    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.business_return:
                    finish();
                    break;
                case R.id.business_refresh:
                    pDialog.Setflag(true);
                    pDialog.show();
                    GetData();
            }
        }
    }
}
