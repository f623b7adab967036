/*
 * Lists audio Bible languages built from two parallel string arrays, filters them with a search
 * box, and opens AudioVolumeActivty for a tapped language. A tap needs write access to external
 * storage. Without it, the row stays in the static selectedPosition with isOpenNewIntent set, a
 * request is made, and onRequestPermissionsResult resumes the open when access is granted. Opening
 * a language may first show one of the two ads loaded in onCreate, and then the next screen starts
 * when that ad closes. The back button closes the screen after its own ad, or at once if no ad is
 * loaded.
 */
package wisdom.quotes.audiobible.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;

import wisdom.quotes.audiobible.adapter.AdapterBookLanguageList;
import wisdom.quotes.audiobible.bean.LanguageBean;
import wisdom.quotes.base.util.AdMobUtils;
import wisdom.quotes.base.util.AdmobClickUtils;
import wisdom.quotes.debug.R;

public class AudioLanguageListActivity extends Activity {

	ImageButton imgBtnBack;
	/**
	 * Index i pairs a display name with the file name at the same index, so both arrays must keep
	 * the same order and the file-name array must be at least as long.
	 */
	ArrayList<LanguageBean> listLanguageBean;

	ListView listBooksLanguages;
	EditText edtSearch;
	/**
	 * Static flags shared across instances. isOpenNewIntent marks a tap still waiting on the
	 * permission result, and selectedPosition is the row of that tap.
	 */
	public static boolean isPermissionGrant;
	public static boolean isOpenNewIntent;
	static int selectedPosition = 0;
	
	/**
	 * One ad is for opening a language and one is for leaving the screen. initUI runs before they
	 * are loaded, but its listeners read them only on user taps.
	 */
	InterstitialAd mInterstitialAd,mInterstitialAdBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_booklist);
		initUI();
        loadAdds();
        loadAddsBack();
	}

	private void loadAdds()
    {
        mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_intertestial_id_listen));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void loadAddsBack()
    {
        mInterstitialAdBack = new InterstitialAd(this);
        mInterstitialAdBack.setAdUnitId(getString(R.string.ad_intertestial_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdBack.loadAd(adRequest);
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An interrupted request delivers empty results
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			isPermissionGrant = true;
			// Resumes only a tap that is still waiting on this request.
			if (isOpenNewIntent) {
				openNewIntent();
			}
		} else {
			isPermissionGrant = false;
			Toast.makeText(
					AudioLanguageListActivity.this,
					"Audio cannot function without access as this is required by google.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Initialize Component
	 */
	private void initUI() {
		AdMobUtils.loadBannerAdd(this);
		listLanguageBean = new ArrayList<LanguageBean>();
		// The array length sets how many rows the list holds.
		for (int i = 0; i < getResources().getStringArray(
				R.array.book_language_array).length; i++) {

			LanguageBean mLanguageBean = new LanguageBean();
			mLanguageBean.languageName = getResources().getStringArray(
					R.array.book_language_array)[i];
			mLanguageBean.languageFileName = getResources().getStringArray(
					R.array.book_language_array_filename)[i];
			listLanguageBean.add(mLanguageBean);

		}

		edtSearch = (EditText) findViewById(R.id.edtSearch);
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);

		listBooksLanguages = (ListView) findViewById(R.id.listBooksLanguages);
		final AdapterBookLanguageList adpterLanguage = new AdapterBookLanguageList(
				AudioLanguageListActivity.this, listLanguageBean);

		listBooksLanguages.setAdapter(adpterLanguage);

		imgBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When an ad shows, the listener set below finishes the screen once the ad is
				// closed.
				if(mInterstitialAdBack.isLoaded())
                {
                    mInterstitialAdBack.show();
                }else{
                    finish();
                }

				mInterstitialAdBack.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });

            }
		});

		listBooksLanguages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
									int position, long id) {
				selectedPosition = position;
				isOpenNewIntent = true;
				// A granted permission sets the static flag. Otherwise the value left from an
				// earlier result decides whether a request is made.
				if (checkWriteExternalPermission()) {
					isPermissionGrant = true;
				}
				if (!isPermissionGrant) {
					checkPermissions();
				} else {
					openNewIntent();
				}
			}
		});

		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Reads the whole field rather than s and lower-cases it with the device locale,
				// so typing "Eng" filters by "eng".
				String query = edtSearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				adpterLanguage.filter(query);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private boolean checkWriteExternalPermission() {
		String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		// checkCallingOrSelfPermission exists on every API level, unlike the checkSelfPermission
		// call in checkPermissions.
		int res = checkCallingOrSelfPermission(permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	private void openNewIntent() {
		// Cleared first so a later permission result does not reopen the same row.
		isOpenNewIntent = false;
		// The ad is offered only while the static click flag is 0. If the flag is set, or no ad is
		// loaded, the volume screen opens directly.
		if (0 == AdmobClickUtils.audioLanguageClick)
		{
			if (mInterstitialAd.isLoaded())
			{
				mInterstitialAd.show();
			} else{
				openActivity(selectedPosition);
			}
		}else{
			openActivity(selectedPosition);
		}

		// Closing the shown ad opens the volume screen for the stored row. A later load of this ad
		// sets the static flag to 1, and after that taps skip the ad.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				AdmobClickUtils.audioLanguageClick=1;
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				openActivity(selectedPosition);
			}
		});
	}

	private void checkPermissions() {
		// Runtime requests exist only from API 23, and this request uses code 1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						1);
			}
		}
	}

	/**
	 * The parameter hides the static field of the same name, and callers pass that field. It sends
	 * that row's file name and display name.
	 */
	private void openActivity(int selectedPosition) {
		startActivity(new Intent(AudioLanguageListActivity.this,
				AudioVolumeActivty.class)
				.putExtra("filename",
						listLanguageBean.get(selectedPosition).languageFileName)
				.putExtra("select_language",
						listLanguageBean.get(selectedPosition).languageName));

	}
}
