package com.seltaria.androidapp.qa;

import android.content.Intent;
import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.activitys.PersonalActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ScratchTest extends AppTestBase {
    @Test
    public void t() throws Exception {
        signIn(USER_PHONE, USER_PASSWORD);
        ShadowLog.stream = System.out;
        PersonalActivity home = open(PersonalActivity.class, new Intent(app(), PersonalActivity.class).putExtra("visit_userid", "1"));
        await(() -> false);
        System.out.println("DBG " + texts(home));
    }
}
