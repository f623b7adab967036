/*
 * Presents a rating dialog whose animated face, message and visible button follow the star rating
 * the user picks. The constructor builds the window and calls initializeComp, which starts in the
 * unhappy state with the feedback path offered. Ratings above 3 switch to the happy face and the
 * store button, and 3 or below switch back. Submitting opens the app's store listing and sending
 * feedback opens an email chooser; both first record through SharedPref that the dialog was
 * answered, while cancel only dismisses.
 */
package wisdom.quotes.base.ac;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.app.ShareCompat;

import com.medialablk.easygifview.EasyGifView;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import wisdom.quotes.base.util.SharedPref;
import wisdom.quotes.debug.R;

public final class RateUsDialog extends Dialog {

    private Context mContext;
    private EasyGifView easyGifView;

    public RateUsDialog(Context context) {
        super(context);
        this.mContext = context;
        // The title feature must be requested before setContentView, because the window rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_us_dialog);
        getWindow().setBackgroundDrawableResource(R.drawable.round_rect_shape1);
        initializeComp();
    }

    /**
     * The back key does nothing here, so the dialog is closed through its buttons rather than by
     * going back.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    private void initializeComp() {
        easyGifView = (EasyGifView) findViewById(R.id.easyGifView);
        loadMood(R.drawable.sad_fae);

        final TextView messageLabel = (TextView) findViewById(R.id.messageLabel);
        messageLabel.setText("We have realized you were not happy with the app. Help us improve.");

        final TextView submitButton = (TextView) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToPlaystore();
                RateUsDialog.this.dismiss();
            }
        });

        final TextView feedbackButton = (TextView) findViewById(R.id.feedbackButton);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
                RateUsDialog.this.dismiss();
            }
        });

        final TextView cancelButton = (TextView) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateUsDialog.this.dismiss();
            }
        });

        ScaleRatingBar scaleRatingBar = (ScaleRatingBar) findViewById(R.id.ratingBar);
        scaleRatingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                // The rating is a float, so 3.5 or 4 takes this branch and 3 takes the other; each
                // branch sets the visibility of both buttons so that only one action shows.
                if (rating > 3) {
                    loadMood(R.drawable.happy_face);
                    submitButton.setVisibility(View.VISIBLE);
                    feedbackButton.setVisibility(View.GONE);

                    messageLabel.setText("Tap the number of stars to rate it on the play store.");
                } else {
                    messageLabel.setText("We have realized you were not happy with the app. Help us improve.");
                    loadMood(R.drawable.sad_fae);
                    submitButton.setVisibility(View.GONE);
                    feedbackButton.setVisibility(View.VISIBLE);
                }
            }
        });

    }



    private void loadMood(int resourceID) {
        easyGifView.setGifFromResource(resourceID);
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    /**
     * Both the store path and the feedback path call this before leaving the dialog; cancel does
     * not, so cancelling records nothing.
     */
    private void neverShowRateDialog() {
        SharedPref sharedPref = new SharedPref(mContext);
        sharedPref.setRateUsDialogOpen();
    }

    private void sendFeedback() {
        neverShowRateDialog();
        // The context is cast to Activity, so this dialog must be built with an Activity context
        // or this path throws ClassCastException.
        ShareCompat.IntentBuilder.from((Activity) mContext)
                .setType("message/rfc822")
                .addEmailTo("feedback@mail.example")
                .setSubject("")
                .setText("")
                .setChooserTitle("Feedback")
                .startChooser();
    }

    private void sendToPlaystore() {
        neverShowRateDialog();
        String packageName = mContext.getPackageName();
        try {
            // The market URI opens the installed store app; when no activity can handle it, the
            // catch retries with the store's web page for the same package name.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }


}
