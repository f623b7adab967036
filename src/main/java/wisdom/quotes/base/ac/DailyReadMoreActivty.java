/*
 * Displays a text passed in by the starting intent over a selectable background, lets the user
 * restyle it, and shares the styled layout as a JPEG image. onCreate reads the "readmore" extra
 * and intitUI wires the views, the background strip, the seek bar and the four buttons to this
 * activity's own listeners. Font size lives in the static CommonUtils.fontSize, which the seek bar
 * shifts and every exit path resets to 8. Sharing runs in order: SaveImageTask shows a progress
 * dialog and grabs the layout's drawing cache on the UI thread, then saveCaptureImage writes the
 * bitmap to external storage and opens a share chooser.
 */
package wisdom.quotes.base.ac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.azeesoft.lib.colorpicker.ColorPickerDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.lucasr.twowayview.TwoWayView;

import wisdom.quotes.base.adpter.CustomFontAdpter;
import wisdom.quotes.base.adpter.ReadMoreBackgroundAdpter;
import wisdom.quotes.base.util.AdMobUtils;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.debug.R;

/**
 * Shows the read-more text with selectable background, font, color and size, and shares it as an image.
 *
 */
public class DailyReadMoreActivty extends Activity implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    TwoWayView listHorizantal;
    ReadMoreBackgroundAdpter adpter;
    String strReadMore;
    RelativeLayout relativeBackground;
    TextView txtReadMore, txtTitle;
    SeekBar seekBar;
    /**
     * Last progress value seen, so each seek bar change applies only the difference to the shared
     * font size.
     */
    int saveProgress = 0;
    ImageView imgShare, imgColor, imgFont;
    /**
     * Folder and file name of the most recent capture, kept static and rewritten by
     * saveCaptureImage.
     */
    public static File savepicdir;
    ImageButton imgBtnBack;
    public static String path;
    Bitmap bitmap;
    ProgressDialog pdia;
    public static String imagename = "bible";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_readmore);
        strReadMore = getIntent().getStringExtra("readmore");
        intitUI();
    }

    private void intitUI() {
        AdMobUtils.loadBannerAdd(this);
        listHorizantal = (TwoWayView) findViewById(R.id.listHorizantal);
        txtReadMore = (TextView) findViewById(R.id.txtReadmore);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        relativeBackground = (RelativeLayout) findViewById(R.id.relativeBackground);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
        imgColor = (ImageView) findViewById(R.id.imgColor);
        imgFont = (ImageView) findViewById(R.id.imgFont);
        imgShare.setOnClickListener(this);
        imgBtnBack.setOnClickListener(this);
        imgColor.setOnClickListener(this);
        imgFont.setOnClickListener(this);
        txtReadMore.setText(strReadMore);
        txtReadMore.setMovementMethod(new ScrollingMovementMethod());
        adpter = new ReadMoreBackgroundAdpter(this, CommonUtils.prayerReadMoreBackgroundThum);
        listHorizantal.setAdapter(adpter);
        listHorizantal.setOnItemClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        txtTitle.setText(CommonUtils.title);
        // The title is hidden when it reads "none" in any letter case; INVISIBLE keeps its layout
        // space, so the text does not move up.
        if (CommonUtils.title.equalsIgnoreCase("none")) {
            txtTitle.setVisibility(View.INVISIBLE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the full-size background array, which must stay parallel to the
        // thumbnail array given to the adapter.
        relativeBackground.setBackgroundResource(CommonUtils.prayerReadMoreBackground[position]);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applies only the change since the last callback. For example, with a size of 8 and a
        // saved progress of 0, moving to 5 gives 13, and moving back to 3 then gives 11.
        CommonUtils.fontSize = CommonUtils.fontSize + (progress - saveProgress);
        saveProgress = progress;
        txtReadMore.setTextSize(CommonUtils.fontSize);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgShare:
                new SaveImageTask().execute();
                break;
            case R.id.imgBtnBack:
                // The size is reset before leaving, and onBackPressed resets it again.
                CommonUtils.fontSize = 8;
                onBackPressed();
                break;
            case R.id.imgColor:
                colorPicker();
                break;
            case R.id.imgFont:
                fontPicker();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The size is static and shared, so every way out resets it to 8.
        CommonUtils.fontSize = 8;
        super.onBackPressed();
    }

   public void saveCaptureImage(Bitmap value) {
        path = Environment.getExternalStorageDirectory().toString();
        // The target folder is external storage plus two string resources joined as a path,
        // created below if it is missing.
        savepicdir = new File(path + getResources().getString(R.string.cardfolder) + getResources().getString(R.string.cardPath));
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (!savepicdir.exists()) {
            savepicdir.mkdirs();
        }
        // The name comes from the current time in milliseconds, so repeated shares do not
        // overwrite each other; it is also stored in the static imagename.
        File file = new File(savepicdir, imagename = System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fileoutputstream = new FileOutputStream(file);
            value.compress(Bitmap.CompressFormat.JPEG, 100, fileoutputstream);
            fileoutputstream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(intent, "Share Image"));
    }


    class SaveImageTask extends AsyncTask<byte[], Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(DailyReadMoreActivty.this);
            pdia.setMessage("Preparing...");
            pdia.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected Void doInBackground(byte[]... params) {
            // The drawing cache must be read on the UI thread, so the background step only posts
            // the capture there and returns.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    relativeBackground.setDrawingCacheEnabled(true);
                    bitmap = relativeBackground.getDrawingCache();
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            saveCaptureImage(bitmap);
            pdia.cancel();
        }
    }

    void colorPicker() {
        ColorPickerDialog dialog = ColorPickerDialog.createColorPickerDialog(this);
        dialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
            @Override
            public void onColorPicked(int color, String hexVal) {
                // Only the text color changes; the hex string is ignored.
                txtReadMore.setTextColor(color);
            }
        });
        dialog.show();
    }

    void fontPicker() {
        ContextThemeWrapper ctw;
        // Uses the Holo light dialog theme from Honeycomb on and the plain light theme below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            ctw = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
        }
        final Dialog dialog = new Dialog(ctw);
        View dialogView = getLayoutInflater().inflate(R.layout.font_dailog, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.custom_list);
        CustomFontAdpter fontAdpter = new CustomFontAdpter(this, CommonUtils.fontArrya);
        listView.setAdapter(fontAdpter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the typeface from the assets "font/" folder, using the file name at the
                // same position the adapter showed, then closes the dialog.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "font/" + CommonUtils.fontArrya[position]);
                txtReadMore.setTypeface(typeface);
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }
}
