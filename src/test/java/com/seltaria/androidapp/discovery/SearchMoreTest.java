/*
 * Tests for the global search's "more" screens for activities and gifts. Each test opens the
 * screen with the keyword in the "search" extra and waits for a matching row in its RecyclerView.
 * The paging test seeds 25 extra gifts tagged with batch "pages" and drops them by that tag in a
 * finally block, so even a failed run leaves the backend as seeded for the other tests.
 */
package com.seltaria.androidapp.discovery;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.discoverySearch.DiscoverySearchMoreExerciseActivity;
import com.seltaria.androidapp.activitys.discoverySearch.DiscoverySearchMoreKarmaActivity;

import org.junit.Before;
import org.junit.Test;

import backend.BackendServer;

/** The global search's "more" lists, opened as its "more" links open them (the keyword in "search"). */
public class SearchMoreTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn(USER_PHONE, USER_PASSWORD);
    }

    private static <T extends Activity> T more(Class<T> screen, String keyword) {
        // The intent is built here because every "more" screen takes the same single "search"
        // extra.
        return open(screen, new Intent(app(), screen).putExtra("search", keyword));
    }

    @Test
    public void moreActivitiesListsTheMatches() {
        DiscoverySearchMoreExerciseActivity more = more(DiscoverySearchMoreExerciseActivity.class, "Lantern");
        assertTrue(await(() -> find(more.findViewById(R.id.goodkarma_recycler), "Lantern festival") != null));
    }

    @Test
    public void moreGiftsListsTheMatches() {
        DiscoverySearchMoreKarmaActivity more = more(DiscoverySearchMoreKarmaActivity.class, "Sandalwood");
        assertTrue(await(() -> find(more.findViewById(R.id.karma_rv), "Sandalwood beads") != null));
    }

    /** Scrolled to its end again and again, the list of matching gifts loads one page after another. */
    @Test
    public void moreGiftsLoadPageAfterPage() {
        // Twenty-five gifts share the keyword, so the 25th appears only after later pages have
        // been loaded.
        for (int i = 1; i <= 25; i++) {
            BackendServer.put("gifts", "templeId", "1", "masterId", "2", "name", "Prayer flag " + i, "price", "5.00", "img", "images/gift1.jpg",
                    "intro", "A flag for the wind.", "amount", "10", "type", "1", "cid", "1", "batch", "pages");
        }
        try {
            DiscoverySearchMoreKarmaActivity more = more(DiscoverySearchMoreKarmaActivity.class, "Prayer flag");
            RecyclerView rows = more.findViewById(R.id.karma_rv);
            assertTrue(await(() -> find(rows, "Prayer flag 1") != null));
            // Each poll scrolls 2000 pixels further down, driving the list's load-more until the
            // last gift appears; the row dump is the failure message.
            assertTrue(texts(rows), await(() -> {
                rows.scrollBy(0, 2000);
                return find(rows, "Prayer flag 25") != null;
            }));
        } finally {
            BackendServer.drop("gifts", "batch", "pages");
        }
    }
}
