package com.dorraro.quotes.hindi.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/** The rules under the lists: decoding, the category store and the row's language. */
public class RulesTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    private static String status(String id, String hindi, String english) {
        return "{\"s_id\":\"" + id + "\",\"s_cid\":\"1\",\"s_date\":\"d\",\"s_hindi\":\"" + hindi
                + "\",\"like\":\"0\",\"s_hen\":\"" + english + "\"}";
    }

    @Test
    public void jsonDecodeNumbersAcrossPagesAndStopsAtABrokenRow() {
        String json = "{\"result\":[" + status("1", "", "one") + "," + status("2", "दो", " ") + ","
                + "{\"s_id\":\"3\"}," + status("4", "चार", "four") + "]}";
        ArrayList<HashMap<String, String>> rows = new Methods(app).jsonDecode(json, 2, 10);
        assertEquals(2, rows.size());
        assertEquals("21", rows.get(0).get("s_count"));
        assertEquals("22", rows.get(1).get("s_count"));
        assertEquals("Status Not Available", rows.get(0).get("s_hindi"));
        assertEquals("Status Not Available", rows.get(1).get("s_hen"));
        assertEquals(0, new Methods(app).jsonDecode("not json", 0, 10).size());
    }

    @Test
    public void categoryStoreFindsAndRemovesRows() {
        DatabaseCategory categories = new DatabaseCategory(app);
        categories.addContact("7", "Love", "url", "11", "category");
        assertTrue(categories.exists(7));
        assertFalse(categories.exists(8));
        assertEquals(0, categories.removeAllData());
        assertEquals(0, categories.getDataCount());
        assertFalse(categories.exists(7));
    }

    @Test
    public void rowShowsTheOtherTextWhenTheChosenOneIsMissing() {
        ArrayList<HashMap<String, String>> rows = new Methods(app).jsonDecode(
                "{\"result\":[" + status("1", "", "only english") + "," + status("2", "केवल हिंदी", "") + "]}", 0, 10);
        ListViewAdapter adapter = new ListViewAdapter(app, rows);
        FrameLayout parent = new FrameLayout(app);
        assertEquals(View.VISIBLE, adapter.getView(0, null, parent).findViewById(R.id.txtenglish).getVisibility());
        app.getSharedPreferences("status", Context.MODE_PRIVATE).edit().putInt("id", 1).commit();
        assertEquals(View.VISIBLE, adapter.getView(1, null, parent).findViewById(R.id.txthindi).getVisibility());
        assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.txtenglish).getVisibility());
    }
}
