/*
 * Checks MainActivity's contentAdapter rows after a full first run synced from the list API
 * server. It covers which of the five text views show, their texts, title colours, and how opening
 * a row, recycling a view and changing settings alter them. Rows come from getView() against
 * lvRecords directly, so no scrolling or layout is needed.
 */
package com.valmetro.sanatansanskriti;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentAdapterTest {
    /** The shown texts of a row, as title|subtitle|content1|content2|content3, "-" for hidden. */
    private static String row(MainActivity main, int position) {
        // A null convertView makes each call build a new row, so nothing carries over from an
        // earlier row.
        View row = main.contentAdapter.getView(position, null, (ListView) main.findViewById(R.id.lvRecords));
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.tvTitle, R.id.tvSubTitle, R.id.tvContent1, R.id.tvContent2, R.id.tvContent3}) {
            TextView text = row.findViewById(id);
            // Fields are joined with "|", and anything INVISIBLE or GONE shows as "-". For
            // example, "Stotras|Hymns of praise|-|-|-" means only title and subtitle are shown.
            shown.append(shown.length() > 0 ? "|" : "").append(text.getVisibility() == View.VISIBLE ? text.getText() : "-");
        }
        return shown.toString();
    }

    private static int titleColor(MainActivity main, int position) {
        View row = main.contentAdapter.getView(position, null, (ListView) main.findViewById(R.id.lvRecords));
        return ((TextView) row.findViewById(R.id.tvTitle)).getCurrentTextColor();
    }

    @Test
    public void rowsShowTheirTypesTextsAndStyles() throws Exception {
        MainActivity main = AppDriver.mainWithContent();
        assertEquals("Stotras|Hymns of praise|-|-|-", row(main, 0));
        assertEquals(0xFF0D47A1, titleColor(main, 0));
        assertEquals(0xFF616161, titleColor(main, 2));

        // Clicking row 0 opens it, so the rows read afterwards are its children.
        main.contentAdapter.getView(0, null, (ListView) main.findViewById(R.id.lvRecords)).performClick();
        assertEquals("-|-|Sanskrit verse of the Shiva stotra|-|-", row(main, 0));
        // Expects U+FFFC, the Unicode object replacement character, after the verse text.
        assertEquals("-|-|Sanskrit verse \uFFFC|-|-", row(main, 1));
        assertEquals("Manage credits|-|-|-|-", row(main, 2));
        // a recycled link row (type 5) shown again as a type 2 row loses the link style
        ListView list = main.findViewById(R.id.lvRecords);
        // Row 2 is built first and then handed back as the convertView for position 0, so every
        // style that row 2 set has to be reset by the type 2 binding.
        View recycled = main.contentAdapter.getView(0, main.contentAdapter.getView(2, null, list), list);
        assertEquals(0xFF212121, ((TextView) recycled.findViewById(R.id.tvContent1)).getCurrentTextColor());

        // The rows below are rebuilt after commit(), so getView() sees the new settings without a
        // restart.
        AppDriver.app().getSharedPreferences("GeneralSettings", 0).edit()
                .putBoolean("sanskrit", false).putBoolean("hinditext", true).putBoolean("durgaupasana", true).commit();
        // type 2 shows one text, durga upasana before hindi; type 4 shows every text that is on
        assertEquals("-|-|-|-|Durga upasana of the Shiva stotra", row(main, 0));
        assertEquals("-|-|-|Hindi meaning of the vandana|Durga upasana of the vandana", row(main, 1));
    }
}
