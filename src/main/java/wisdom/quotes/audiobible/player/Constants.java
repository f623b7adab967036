package wisdom.quotes.audiobible.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import wisdom.quotes.debug.R;

public class Constants {
    /**
     * The picture that the player's notification shows for every chapter.
     */
    public static Bitmap getDefaultAlbumArt(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.default_album_art);
    }
}
