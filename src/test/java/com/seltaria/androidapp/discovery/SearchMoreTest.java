package com.seltaria.androidapp.discovery;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.discoverySearch.DiscoverySearchMoreExerciseActivity;
import com.seltaria.androidapp.activitys.discoverySearch.DiscoverySearchMoreKarmaActivity;

import org.junit.Before;
import org.junit.Test;

/** The global search's "more" lists, opened as its "more" links open them (the keyword in "search"). */
public class SearchMoreTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn(USER_PHONE, USER_PASSWORD);
    }

    private static <T extends Activity> T more(Class<T> screen, String keyword) {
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
}
