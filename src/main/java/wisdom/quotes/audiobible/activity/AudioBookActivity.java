/*
 * Shows the books of one volume, using the volume index from the launching intent and the volume
 * list held in the static Utility.bookListComman. On start it builds an audio ad helper and shows
 * its ad if the ad is already loaded and the static flag AdmobClickUtils.Audiobible is still 0. It
 * then fills the list. A tap stores the book in AudioSharePreference and CommonUtils, then opens
 * AudioChapterActivity with that book's ids. The back button clears the volume path and closes the
 * screen.
 */
package wisdom.quotes.audiobible.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import wisdom.quotes.audiobible.adapter.AudioBookAdapter;
import wisdom.quotes.audiobible.database.AudioSharePreference;
import wisdom.quotes.base.ac.Utility;
import wisdom.quotes.base.ads.AdmobUtilsAudio;
import wisdom.quotes.base.util.AdMobUtils;
import wisdom.quotes.base.util.AdmobClickUtils;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.debug.R;

public class AudioBookActivity extends Activity {
	ImageButton imgBtnBack;
	ListView bookList;
	TextView txtHeaderTitle;
	String title;

	/**
	 * Static, so the open volume index outlives this instance; it defaults to 0 when the intent
	 * has no "position" extra.
	 */
	public static int selectedPosition;
    InterstitialAd mInterstitialAd;
	public static AdmobUtilsAudio adManagerAudio;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_books);
		title = getIntent().getStringExtra("title");
		selectedPosition = getIntent().getIntExtra("position", 0);
		adManagerAudio=new AdmobUtilsAudio(this);
		mInterstitialAd= adManagerAudio.createAd(AudioBookActivity.this);
		// Setting the flag to 1 limits this ad to one showing while the static keeps its value;
		// the ad shows only if createAd returns one that is already loaded.
		if (0 == AdmobClickUtils.Audiobible && mInterstitialAd.isLoaded())
		{
			AdmobClickUtils.Audiobible = 1;
			mInterstitialAd.show();
		}
		
		initUI();

	}

	private void initUI() {
		AdMobUtils.loadBannerAdd(this);
		bookList = (ListView) findViewById(R.id.listBooks);
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
		txtHeaderTitle.setText(title);
		imgBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the volume part of the download path before leaving.
				CommonUtils.audioDwonloadPathVolumes="";
				finish();

			}
		});

		// Without the shared volume list no adapter or tap listener is set, so the list stays
		// empty.
		if (Utility.bookListComman != null) {
			// Slashes become spaces and apostrophes are dropped, so "Old/New 'A'" becomes "Old New
			// A".
			CommonUtils.audioDwonloadPathVolumes = Utility.bookListComman.get(selectedPosition).volume_name
					.replace("/", " ").replace("'","");
			AudioSharePreference.setBookList(AudioBookActivity.this,
					Utility.bookListComman.get(selectedPosition).listBookInfo);
			bookList.setAdapter(new AudioBookAdapter(AudioBookActivity.this,
					Utility.bookListComman));
			bookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					// The flag and the row are saved before the chapter screen is started.
					AudioSharePreference.setisFromAuioList(
							AudioBookActivity.this, true);
					AudioSharePreference.setBookPosition(
							AudioBookActivity.this, position);

					// Rows are indexed within the selected volume's listBookInfo, so position 2
					// means the third book of volume selectedPosition.
					CommonUtils.audioDwonloadPathBooks = Utility.bookListComman
							.get(selectedPosition).listBookInfo.get(position).book_name;
					// Passes the tapped book's dam id, book id and name, its row index, and the
					// fixed origin marker "activty".
					startActivity(new Intent(AudioBookActivity.this,
							AudioChapterActivity.class)
							.putExtra(
									"damID",
									Utility.bookListComman
											.get(selectedPosition).listBookInfo
											.get(position).dam_id)
							.putExtra(
									"bookID",
									Utility.bookListComman
											.get(selectedPosition).listBookInfo
											.get(position).book_id)

							.putExtra(
									"title",
									Utility.bookListComman
											.get(selectedPosition).listBookInfo
											.get(position).book_name)
							.putExtra("book_position", position)
							.putExtra("isFrom", "activty"));

				}
			});
		}
	}

}
