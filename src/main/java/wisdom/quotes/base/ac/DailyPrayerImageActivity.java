/*
 * Prayer image gallery: it fetches the image list from a web API with Volley, shows it in a grid
 * in reversed order, and opens ActivityImageDisplayPrayer at the tapped position. A progress
 * dialog covers the request, and nothing is fetched without a connection. An interstitial ad is
 * loaded in onCreate. The first tap shows it if it has loaded, and the viewer opens when the ad
 * closes. Later taps, or taps before it loads, open the viewer directly, because
 * callViewPagerVerseIntent sets a static flag.
 */
package wisdom.quotes.base.ac;

import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import wisdom.afw.V;
import wisdom.filechooser.Utils;
import wisdom.quotes.base.App;
import wisdom.quotes.base.ac.base.BaseActivity;
import wisdom.quotes.base.adpter.AdapterPrayer;
import wisdom.quotes.base.bean.PrayerImageBean;
import wisdom.quotes.base.util.AdMobUtils;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.base.util.CustomRequest;
import wisdom.quotes.debug.R;

/**
 * Daily prayer page
 */

public class DailyPrayerImageActivity extends BaseActivity {

    TextView txtTitle;
    GridView gridPrayer;
    /**
     * Static, so the parsed list outlives this activity instance; it is replaced on each
     * successful response.
     */
    public static ArrayList<PrayerImageBean> listPrayerData;
    InterstitialAd mInterstitialAd;
    /**
     * Static flag: once any prayer has been opened, later taps skip the interstitial for the rest
     * of the process.
     */
    public static boolean isShowAddsForPrayer = false;
    ImageView imgRemainder;
    /**
     * Grid position of the last tap, read when the viewer opens, which may be after the ad closes.
     */
    int click_pos = 0;

    AlarmManager alarmManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialy_prayer_image);

        //load ads
        AdMobUtils.loadBannerAdd(this);

        //Alarm
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        //load interstitial ads
        loadInterstitialAdd();

        //initialize ui here
        setupUI();

    }

    //load interstitial ads
    private void loadInterstitialAdd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_intertestial_id_listen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Navigation after an ad happens here, using the position stored by the tap.
                callViewPagerVerseIntent();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                callViewPagerVerseIntent();
            }
        });
    }

    //initialize ui here
    private void setupUI() {
        Toolbar toolbar = V.get(this, R.id.toolbar);
        txtTitle = V.get(this, R.id.txtTitle);
        imgRemainder = V.get(this, R.id.imgRemainder);
        setSupportActionBar(toolbar);
        txtTitle.setText(getResources().getString(R.string.menuPrayer));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //start API call
        getPrayerList();

        imgRemainder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        gridPrayer = findViewById(R.id.gridPrayer);

    }

    //start API call
    private void getPrayerList() {
        // Without a connection no request is made and the grid stays empty.
        if (CommonUtils.isConnectingToInternet(this)) {
            callApi();
        } else {
            CommonUtils.showInternetDialog(this);
        }
    }

    private void callApi() {
        final ProgressDialog pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        pDialog.setMessage(getResources().getString(R.string.wait_msg));
        pDialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        CustomRequest jsonRequest = new CustomRequest(Request.Method.GET, "http://prayers.example/shortprayers/bibleverses/index.php/api/getallpics/", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // The progress dialog is dismissed on every path, including the error
                        // listener.
                        if (response.toString() != null) {
                            getResponse(response.toString());
                            pDialog.dismiss();

                        } else {
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pDialog.dismiss();
            }
        });
        requestQueue.add(jsonRequest);
    }

    //parse response here and show into gridView
    private void getResponse(String response) {
        listPrayerData = Utils.getPrayerImagedata(response);
        // A null or empty result leaves the grid with no adapter and no click listener.
        if (listPrayerData != null && listPrayerData.size() > 0) {
            // Server order is reversed before display, so the positions passed to the viewer refer
            // to the reversed list.
            Collections.reverse(listPrayerData);
            gridPrayer.setAdapter(new AdapterPrayer(this, listPrayerData));

            gridPrayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    click_pos = i;
                    // The ad is shown only when it has loaded and no prayer has been opened yet in
                    // this process; otherwise the viewer opens at once.
                    if (mInterstitialAd.isLoaded()) {
                        if (!isShowAddsForPrayer) {
                            mInterstitialAd.show();
                        } else {
                            callViewPagerVerseIntent();
                        }
                    } else {
                        callViewPagerVerseIntent();

                    }
                }
            });

        }
    }


    //open the selected prayer image
    private void callViewPagerVerseIntent() {
        // Set before the connection check, so even an open that fails for lack of connection stops
        // later ads.
        isShowAddsForPrayer = true;
        if (CommonUtils.isConnectingToInternet(this)) {
            // The viewer receives the tapped index under selected_pos.
            startActivity(new Intent(this, ActivityImageDisplayPrayer.class).putExtra("selected_pos", click_pos));
        } else {
            CommonUtils.showInternetDialog(this);
        }
    }

    public static Intent createIntent() {
        return new Intent(App.context, DailyPrayerImageActivity.class);
    }

}
