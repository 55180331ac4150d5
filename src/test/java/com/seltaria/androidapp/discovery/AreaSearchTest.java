/*
 * Tests searching temples and monks by area. searchByArea signs in, opens a search screen and its
 * place picker, taps a province row and then a city row by position, and returns the view of
 * results. The tests wait for a name from the picked area and check that one from elsewhere is
 * absent. A third test taps a hot-search province tag and checks the location label it sets.
 */
package com.seltaria.androidapp.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.MonkSearchActivity;
import com.seltaria.androidapp.activitys.TempleSearchActivity;

import org.junit.Test;

/** Search by area: the place picker lists the provinces and cities of assets/city (Beijing, Zhejiang, Shanxi, Henan, in that order). */
public class AreaSearchTest extends AppTestBase {

    /** Opens the search screen, taps a province in its place picker, then one of its cities (0 = all regions); returns the result list. */
    private static View searchByArea(Class<? extends Activity> screen, int results, int province, int city) {
        signIn(USER_PHONE, USER_PASSWORD);
        Activity search = open(screen);
        search.findViewById(R.id.rl_search_location).performClick();
        // Each pair is a list id and a position. The province list is tapped before the city list,
        // in the array's order.
        for (int[] tap : new int[][]{{R.id.province_lv, province}, {R.id.city_lv, city}}) {
            ListView list = search.findViewById(tap[0]);
            // performItemClick needs a row view, so one is built from the adapter at that
            // position. The position also serves as the id.
            list.performItemClick(list.getAdapter().getView(tap[1], null, list), tap[1], tap[1]);
        }
        return search.findViewById(results);
    }

    @Test
    public void templesAreFoundByTheAreaPicked() {
        // Position 1 in the province list is Zhejiang, and city 1 is its first listed city.
        View found = searchByArea(TempleSearchActivity.class, R.id.temple_result_rv, 1, 1);
        assertTrue(await(() -> find(found, "Lingyin Temple") != null));
        // The absence is checked only after the wait above, so the results have loaded by then.
        assertNull(find(found, "Baima Temple"));
    }

    @Test
    public void aHotProvinceTagSearchesAllItsCitiesAndSaysSo() {
        signIn(USER_PHONE, USER_PASSWORD);
        TempleSearchActivity search = open(TempleSearchActivity.class);
        tapText(search.findViewById(R.id.hot_search_flowlayout), "Zhejiang");
        // A hot province tag sets the label to the province followed by "· All cities".
        assertEquals("Zhejiang · All cities", ((TextView) search.findViewById(R.id.tv_search_location)).getText().toString());
        View found = search.findViewById(R.id.temple_result_rv);
        assertTrue(await(() -> find(found, "Lingyin Temple") != null));
    }

    @Test
    public void monksAreFoundByTheAreaPicked() {
        // Position 3 is Henan, and city 0 searches all of its regions.
        View found = searchByArea(MonkSearchActivity.class, R.id.monk_result_rv, 3, 0);
        assertTrue(await(() -> find(found, "Master Jingkong") != null));
        assertNull(find(found, "Master Huiming"));
    }
}
