/*
 * Shows one day's wisdom text and reference at the top and a list of entries below, and lets the
 * user switch that list between the day's entries and the saved favorites. onCreate opens the
 * database helper and computes a day index, intitUI binds views and click handlers, and setUIdata
 * loads both lists through that helper. Each loader builds a new adapter together with a matching
 * checkBoxState array, which the inner adapter reads by row position along with colorText. Row
 * actions either share text, open the read-more screen, or write the verse ids into static
 * CommonUtils fields and jump to IsiActivity.
 */
package wisdom.quotes.base.ac;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ShareCompat;

import com.azeesoft.lib.colorpicker.ColorPickerDialog;

import java.util.ArrayList;
import java.util.Collections;

import wisdom.quotes.base.IsiActivity;
import wisdom.quotes.base.bean.DailyWisdomBean;
import wisdom.quotes.base.db.DailyVersePrayerWisdomDatabase;
import wisdom.quotes.base.util.AdMobUtils;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.debug.R;

/**
 * Serves as click listener for its own toolbar icons, dispatching in onClick by view id; row
 * controls get their own anonymous listeners inside the adapter.
 */
public class DailyeWisdomActivity extends Activity implements View.OnClickListener {

    ImageButton imgBtnBack;
    ListView listviewPrayers;
    RelativeLayout relativDailyPrayer;
    TextView txtDailyPrayer;
    ImageView imgRadMore;
    public ArrayList<Boolean> checkBoxState1 = new ArrayList<>();
    ImageView imgFont;
    ImageView imgShare, imgColor, imgFavrit;
    RelativeLayout mainRelative;
    DailyVersePrayerWisdomDatabase dbHelaper;
    DailyeWisdomAdpter adpter;
    /**
     * Parsed from CommonUtils.getDaysDiff; both the top entry and the list query are offset from
     * it by one.
     */
    int dayNumber;
    ArrayList<DailyWisdomBean> wisdomList,wisdomList7;
    /**
     * Parallel to the list the current adapter shows: index i holds the checked state of row i. It
     * is rebuilt in the same step as the adapter so its length always matches getCount.
     */
    boolean[] checkBoxState;
    TextView txtChapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_wisdom);
        dbHelaper = new DailyVersePrayerWisdomDatabase(this);
        // Integer.parseInt throws NumberFormatException if getDaysDiff returns text that is not a
        // plain integer, which would stop the screen from opening.
        dayNumber = Integer.parseInt(CommonUtils.getDaysDiff(this));
        // Must run after setContentView, for findViewById, and after dbHelaper is created, because
        // intitUI ends by calling setUIdata, which queries it.
        intitUI();
    }


    private void intitUI() {
        imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
        listviewPrayers = (ListView) findViewById(R.id.listviewPrayers);
        relativDailyPrayer = (RelativeLayout) findViewById(R.id.relativDailyPrayer);
        imgRadMore = (ImageView) findViewById(R.id.imgRadMore);
        imgFont = (ImageView) findViewById(R.id.imgFont);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        txtDailyPrayer = (TextView) findViewById(R.id.txtDailyPrayer);
        // Lets the top TextView scroll its own text without being wrapped in a ScrollView.
        txtDailyPrayer.setMovementMethod(new ScrollingMovementMethod());
        txtChapter = (TextView) findViewById(R.id.txtWisdomTitle);
        imgColor = (ImageView) findViewById(R.id.imgColor);
        mainRelative = (RelativeLayout) findViewById(R.id.mainRelative);
        imgFavrit = (ImageView) findViewById(R.id.imgFav);
        imgBtnBack.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgRadMore.setOnClickListener(this);
        imgColor.setOnClickListener(this);
        imgFavrit.setOnClickListener(this);
        AdMobUtils.loadBannerAdd(this);
        setUIdata();
    }


    /**
     * Loads the daily data and resets the list to the daily rows.
     */
    private void setUIdata() {
        // Called again on each reload; both loaders open the database before querying.
        dbHelaper.openDataBase();
        wisdomList = dbHelaper.getAllWisdomPrayerList();
        // The list query uses the same dayNumber + 1 offset as the top entry.
        wisdomList7 = dbHelaper.get7DailyWisdomrList(dayNumber + 1);
        // Reverses the order in which the query returned the rows before they are shown.
        Collections.reverse(wisdomList7);
        adpter = new DailyeWisdomAdpter(wisdomList7);
        checkBoxState = new boolean[wisdomList7.size()];
        for (int i = 0; i < wisdomList7.size(); i++) {
            if (wisdomList7.get(i).isFav == 1) {
                checkBoxState[i] = true;
            } else {
                checkBoxState[i] = false;
            }
        }
        // Indexes the full list at dayNumber + 1, so dayNumber 0 shows index 1; this throws
        // IndexOutOfBoundsException once dayNumber + 1 reaches the list size.
        txtDailyPrayer.setText(wisdomList.get(dayNumber + 1).describe);
        // Name and chapter are joined with no separator, so book_name "X", chapter 3, verse 5
        // gives "X3:5".
        txtChapter.setText(wisdomList.get(dayNumber + 1).book_name + wisdomList.get(dayNumber + 1).chapter_id + ":" + wisdomList.get(dayNumber + 1).verse_id);
        listviewPrayers.setAdapter(adpter);
    }

    /**
     * Replaces wisdomList with the favorites and leaves the top text and title as the daily entry
     * set them; setUIdata reloads the full list when switching back.
     */
    private void setUIFavdata() {
        dbHelaper.openDataBase();
        wisdomList = dbHelaper.getDailyWisdomFavList();
        adpter = new DailyeWisdomAdpter(wisdomList);
        checkBoxState = new boolean[wisdomList.size()];
        for (int i = 0; i < wisdomList.size(); i++) {
            if (wisdomList.get(i).isFav == 1) {
                checkBoxState[i] = true;
            } else {
                checkBoxState[i] = false;
            }
        }
        listviewPrayers.setAdapter(adpter);
    }

    /**
     * colorText is the text color for every row and starts as the parsed hex value; isFav is 0
     * while the daily list shows and 1 while favorites show.
     */
    int saveProgress = 0;
    int colorText = Color.parseColor("#D2691E");
    int isFav = 0;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imgBtnBack:
                onBackPressed();
                break;

            case R.id.imgColor:
                showColorOption();
                break;

            case R.id.imgFav:
                // Each tap flips isFav and reloads the list from the database, so favorites
                // changed in one view appear when switching to the other.
                if (isFav == 0) {
                    isFav = 1;
                    setUIFavdata();
                    imgFavrit.setImageResource(R.drawable.icon_favorite_white);
                } else {
                    isFav = 0;
                    imgFavrit.setImageResource(R.drawable.icon_unfivorite_white);
                    setUIdata();
                }
                break;

            case R.id.imgRadMore:
                // The title travels through the static CommonUtils.title field and the body
                // through the "readmore" extra, so the title must be set before startActivity.
                CommonUtils.title = txtChapter.getText().toString();
                startActivity(new Intent(DailyeWisdomActivity.this, DailyReadMoreActivty.class).putExtra("readmore", txtDailyPrayer.getText().toString()));
                break;

            case R.id.imgShare:
                // Shares the reference line, a blank line, then the text as plain text through the
                // system chooser.
                ShareCompat.IntentBuilder.from(this)
                        .setText(txtChapter.getText().toString() + "\n\n" + txtDailyPrayer.getText().toString())
                        .setType("text/plain")
                        .setChooserTitle(getResources().getString(R.string.sharewith))
                        .startChooser();
                break;

            default:
                break;
        }
    }


    /**
     * Not cancelable, so it closes only through the close icon or one of the two options; each
     * option dismisses it before opening its color picker.
     */
    public void showColorOption() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_color);
        dialog.setCancelable(false);
        TextView txtBackground = (TextView) dialog.findViewById(R.id.txtBackground);
        TextView txtText = (TextView) dialog.findViewById(R.id.txtText);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                colorBackgroundPicker();
            }
        });
        txtText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                colorTextPicker();
            }
        });
        dialog.show();
    }

    void colorBackgroundPicker() {
        ColorPickerDialog dialog = ColorPickerDialog.createColorPickerDialog(this);
        dialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
            @Override
            public void onColorPicked(int color, String hexVal) {
                // Applies to the main layout only and is not stored, so it is lost when the
                // activity is recreated.
                mainRelative.setBackgroundColor(color);
            }
        });
        dialog.show();
    }

    void colorTextPicker() {
        final ColorPickerDialog dialog = ColorPickerDialog.createColorPickerDialog(this);

        dialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
            @Override
            public void onColorPicked(int color, String hexVal) {
                // Rows read colorText in getView, so they are redrawn to repaint them in whichever
                // list is on screen. The value lives only in this field.
                colorText = color;
                adpter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Keeps the list it was built with; getView also reads the enclosing activity's checkBoxState
     * and colorText, so those must describe the same list.
     */
    public class DailyeWisdomAdpter extends BaseAdapter {

        ArrayList<DailyWisdomBean> wisdomListAdpter;

        public DailyeWisdomAdpter(ArrayList<DailyWisdomBean> wisdomList) {
            this.wisdomListAdpter = wisdomList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses recycled row views and inflates only when none is given; inflating with a
            // null parent ignores the root layout params of the row layout.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.daily_wisdom_item, null);
            }

            TextView textPrayer = (TextView) convertView.findViewById(R.id.txtPrayer);
            TextView textChapter = (TextView) convertView.findViewById(R.id.txtChapter);
            CheckBox imgFvt = (CheckBox) convertView.findViewById(R.id.imgFav);
            ImageView imgShareItem = (ImageView) convertView.findViewById(R.id.imgShare);
            ImageView imgReadItem = (ImageView) convertView.findViewById(R.id.imgRead);
            // State is re-applied and listeners re-attached on every bind because a recycled row
            // may carry another position's state and handlers.
            imgFvt.setChecked(checkBoxState[position]);
            textPrayer.setText(wisdomListAdpter.get(position).describe);
            textPrayer.setTextColor(colorText);
            textChapter.setText(wisdomListAdpter.get(position).book_name + wisdomListAdpter.get(position).chapter_id + ":" + wisdomListAdpter.get(position).verse_id);

            // A click listener rather than a change listener, so setChecked above does not write
            // to the database while binding.
            imgFvt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox ct = (CheckBox) view;
                    if (ct.isChecked()) {
                        checkBoxState[position] = true;
                        // Stores the flag by entry id; in the favorites view an unchecked row
                        // stays visible until the list is reloaded.
                        dbHelaper.isDailyWisdom(wisdomListAdpter.get(position).id, 1);
                    } else {
                        checkBoxState[position] = false;
                        dbHelaper.isDailyWisdom(wisdomListAdpter.get(position).id, 0);
                    }
                }
            });

            imgReadItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.title = wisdomListAdpter.get(position).book_name + wisdomListAdpter.get(position).chapter_id + ":" + wisdomListAdpter.get(position).verse_id;
                    startActivity(new Intent(DailyeWisdomActivity.this, DailyReadMoreActivty.class).putExtra("readmore", wisdomListAdpter.get(position).describe));
                }
            });


            imgShareItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareCompat.IntentBuilder.from(DailyeWisdomActivity.this)
                            .setText(wisdomListAdpter.get(position).book_name + wisdomListAdpter.get(position).chapter_id + ":" + wisdomListAdpter.get(position).verse_id + "\n\n" + wisdomListAdpter.get(position).describe)
                            .setType("text/plain")
                            .setChooserTitle(getResources().getString(R.string.sharewith))
                            .startChooser();

                }
            });

            // Tapping the text passes the verse location through static CommonUtils fields, which
            // must be set before IsiActivity starts and reads them.
            textPrayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DailyeWisdomActivity.this, IsiActivity.class);
                    CommonUtils.isFromDailyVerse = 1;
                    CommonUtils.dailyBookId =  wisdomListAdpter.get(position).book_id;
                    CommonUtils.dailyChapterId =  wisdomListAdpter.get(position).chapter_id;
                    CommonUtils.dailyVerseId =  wisdomListAdpter.get(position).verse_id;
                    startActivity(intent);
                    // Finishes this screen so back from IsiActivity does not return here.
                    finish();
                }
            });



            return convertView;
        }

        @Override
        public int getCount() {
            return wisdomListAdpter.size();
        }

        @Override
        public Object getItem(int i) {
            return 0;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
    }

}
