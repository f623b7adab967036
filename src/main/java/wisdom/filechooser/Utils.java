package wisdom.filechooser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wisdom.quotes.base.bean.PrayerImageBean;

public class Utils {
    /**
     * The pictures that the prayer server lists under "data", in its order; null when the body is
     * not such a list.
     */
    public static ArrayList<PrayerImageBean> getPrayerImagedata(String response) {
        try {
            JSONArray data = new JSONObject(response).getJSONArray("data");
            ArrayList<PrayerImageBean> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                PrayerImageBean bean = new PrayerImageBean();
                bean.id = item.getString("id");
                bean.title = item.optString("title");
                bean.image = item.getString("image");
                list.add(bean);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
