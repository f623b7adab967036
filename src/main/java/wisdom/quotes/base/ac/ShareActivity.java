package wisdom.quotes.base.ac;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import wisdom.quotes.base.App;

/**
 * Lists the apps that take an intent and returns the one chosen, as that intent aimed at it.
 */
public class ShareActivity extends Activity {
    private static final String EXTRA_intent = "intent";
    private static final String EXTRA_title = "title";
    private static final String EXTRA_chosenIntent = "chosenIntent";

    public static class Result {
        public Intent chosenIntent;
    }

    public static Intent createIntent(Intent intent, String title) {
        return new Intent(App.context, ShareActivity.class).putExtra(EXTRA_intent, intent).putExtra(EXTRA_title, title);
    }

    /**
     * Null when there is no result data.
     */
    public static Result obtainResult(Intent data) {
        if (data == null) return null;
        Result result = new Result();
        result.chosenIntent = data.getParcelableExtra(EXTRA_chosenIntent);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_title));
        final Intent intent = getIntent().getParcelableExtra(EXTRA_intent);
        PackageManager pm = getPackageManager();
        final List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo app : apps) {
            labels.add(app.loadLabel(pm));
        }

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ActivityInfo chosen = apps.get(position).activityInfo;
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_chosenIntent, new Intent(intent).setClassName(chosen.packageName, chosen.name)));
            finish();
        });
        setContentView(list);
    }
}
