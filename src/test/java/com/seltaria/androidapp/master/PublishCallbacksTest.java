/*
 * Checks what screens show after the emulated backend answers. In the first test a master fills in
 * a karma product with a title, count, price, photo and description, then publishes it. The test
 * waits for the finished message and checks the product reached the gifts table. In the second
 * test a plain user's temple search that finds nothing shows the keyword inside the not-found
 * message. MasterTest supplies the master's credentials and the Mine-tab and view-search helpers.
 */
package com.seltaria.androidapp.master;

import static com.seltaria.androidapp.master.MasterTest.MASTER;
import static com.seltaria.androidapp.master.MasterTest.MASTER_PW;
import static com.seltaria.androidapp.master.MasterTest.first;
import static com.seltaria.androidapp.master.MasterTest.mineTab;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.MasterPublishActivity;
import com.seltaria.androidapp.activitys.masterAuthentic.TempleRegisterSearchActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditKarmaProductActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyKarmaActivity;

import org.junit.Test;

import backend.BackendServer;

/** What the publishing and search screens say once the server has answered. */
public class PublishCallbacksTest extends AppTestBase {

    @Test
    public void aPublishedKarmaProductIsReportedPublished() throws Exception {
        mineTab(MASTER, MASTER_PW).findViewById(R.id.master_publish).performClick();
        follow(MasterPublishActivity.class).findViewById(R.id.tv_karma).performClick();
        follow(MyKarmaActivity.class).findViewById(R.id.add_karma_product_tv).performClick();
        EditKarmaProductActivity edit = follow(EditKarmaProductActivity.class);
        type(edit, R.id.edit_title_et, "Lotus lamp");
        type(edit, R.id.number_et, "20");
        type(edit, R.id.price_et, "12");
        pickPhoto(edit, edit.findViewById(R.id.item_img));
        // The rich editor has no field id for its body, so the description goes into the first
        // EditText found inside it.
        first(edit.findViewById(R.id.richEditor), EditText.class).setText("Hand made in the temple.");
        edit.findViewById(R.id.publish_karma_tv).performClick();
        // Cleanup runs in finally, so the added gift is removed even when an assertion fails.
        try {
            assertTrue(await(() -> texts(edit).contains(edit.getString(R.string.finish_publish))));
            // The gifts dump is read once without await, relying on the row being stored by the
            // time the finished message appears.
            assertTrue(BackendServer.dump("gifts").contains("Lotus lamp"));
        } finally {
            BackendServer.drop("gifts", "name", "Lotus lamp"); // the other tests' gift lists stay as seeded
        }
    }

    @Test
    public void aTempleSearchThatFindsNothingNamesTheKeyword() {
        signIn("13800000004", "user456");
        TempleRegisterSearchActivity search = open(TempleRegisterSearchActivity.class);
        type(search, R.id.search_content, "Cloud Gate");
        // The expected text is the not_searched string formatted with the keyword, so it follows
        // the current language. No search button is pressed, so typing alone must start the
        // search.
        assertTrue(await(() -> texts(search).contains(search.getString(R.string.not_searched, "Cloud Gate"))));
    }
}
