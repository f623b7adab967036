package wisdom.quotes.audiobible.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import wisdom.quotes.audiobible.bean.BooksInfoBean;

/**
 * The names of a volume's books, for a spinner.
 */
public class AudioBookSpinnerAdapter extends ArrayAdapter<String> {
    public AudioBookSpinnerAdapter(Context context, List<BooksInfoBean> books) {
        super(context, android.R.layout.simple_spinner_item);
        for (BooksInfoBean book : books) {
            add(book.book_name);
        }
    }
}
