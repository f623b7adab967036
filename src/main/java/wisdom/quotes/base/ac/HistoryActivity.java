/*
 * Shows the quote history kept in the "History" shared preferences as a list with the newest entry
 * first, and reopens a chosen entry. fillData reads the stored strings, binds them to the list,
 * and sets the preferences field that both click listeners read, so it runs before either listener
 * can fire. Tapping a row opens the reader for that entry's stored id; the clear button resets the
 * count and rebuilds the list.
 */
package wisdom.quotes.base.ac;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Collections;

import wisdom.afw.V;
import wisdom.quotes.base.App;
import wisdom.quotes.base.IsiActivity;
import wisdom.quotes.base.ac.base.BaseActivity;
import wisdom.quotes.base.util.AdMobUtils;
import wisdom.quotes.debug.R;

public class HistoryActivity extends BaseActivity {
    ListView history;
    SharedPreferences sharedPreferences;
    ImageButton clearHistory;

    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        Toolbar toolbar = V.get(this, R.id.toolbar);
        history = V.get(this, R.id.history);

        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menu_History));

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(view -> navigateUp());

        fillData();
        history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is shown reversed, so row positions count down from history_count: with
                // a count of 5, the top row (position 0) maps to index 5, the last-written entry.
                int next =  sharedPreferences.getInt("history_count", 0) - position;
                // The flags start the reader in a fresh task, so this screen is not left behind
                // it.
                HistoryActivity.this.startActivity(IsiActivity.createIntent(sharedPreferences.getInt("history_ari_" + next, 0)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
        clearHistory = V.get(this, R.id.menuClearHistory);
        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the count shrinks the range fillData scans, and the list is rebuilt
                // right away so the view matches.
                sharedPreferences.edit().putInt("history_count", 0).apply();
                fillData();
            }
        });
        AdMobUtils.loadBannerAdd(this);
    }

    private void fillData() {
        ArrayList<String> list = new ArrayList<>();
        // Assigning the field here gives the click listeners a preferences object once the list is
        // first filled.
        sharedPreferences = getSharedPreferences("History", Context.MODE_PRIVATE);
        int max = sharedPreferences.getInt("history_count", 0);
        // The bound is inclusive: a count of 3 reads history_0 through history_3, and a missing
        // key yields "empty" and is skipped.
        for (int i = 0; i < max+1; i++) {
            String s = sharedPreferences.getString("history_" + i, "empty");
            if (!s.equals("empty"))
                list.add(s);
        }
        Collections.reverse(list);

        adapter = new ArrayAdapter<>(this, R.layout.history_list_item, list);
        history.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

    }

    /**
     * Built from the application context, so callers need no Context of their own.
     */
    public static Intent createIntent() {
        return new Intent(App.context, HistoryActivity.class);
    }
}
