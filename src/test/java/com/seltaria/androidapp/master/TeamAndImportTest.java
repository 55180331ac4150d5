/*
 * Exercises a master's temple management and news import. One pair of tests imports a WeChat
 * article link into the news editor, checking the opened title and saving a draft. Another edits
 * monk settings and signs in again to check that the avatar and the new contact number persist.
 * The last adds a team member who then shows in the team list and can sign in. Every path starts
 * from the master's Mine tab given by MasterTest, and the test that adds a news row drops it in
 * finally.
 */
package com.seltaria.androidapp.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.AddTeamMemberActivity;
import com.seltaria.androidapp.activitys.MonkSettingActivity;
import com.seltaria.androidapp.activitys.TeamManagerActivity;
import com.seltaria.androidapp.activitys.TempleManageActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditNewsActivity;
import com.seltaria.androidapp.activitys.masterPublish.WMGuideNewsEditActivity;
import com.seltaria.androidapp.activitys.masterPublish.WMToGuideIntoActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * Every test here runs on a screen 1600dp tall.
 */
@Config(qualifiers = "h1600dp")
public class TeamAndImportTest extends AppTestBase {

    /**
     * Signs in as the master and opens temple management, the common start of the settings and
     * team tests.
     */
    private static TempleManageActivity templeManage() {
        MasterTest.mineTab(MasterTest.MASTER, MasterTest.MASTER_PW).findViewById(R.id.master_temple_manage).performClick();
        return follow(TempleManageActivity.class);
    }

    /**
     * Reads an input field's current text by id. A view of another type would throw a
     * ClassCastException.
     */
    private static String text(MonkSettingActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /** The master's news editor imports the given WeChat link; the import editor opens once its page is shown. */
    private static WMGuideNewsEditActivity importNews(String link) {
        MasterTest.mineTab(MasterTest.MASTER, MasterTest.MASTER_PW).findViewById(R.id.master_publish_news).performClick();
        follow(EditNewsActivity.class).findViewById(R.id.rl_news_to_guide_into).performClick();
        WMToGuideIntoActivity importer = follow(WMToGuideIntoActivity.class);
        type(importer, R.id.et_input_news_link, link);
        importer.findViewById(R.id.affirm_load_tv).performClick();
        WMGuideNewsEditActivity editor = follow(WMGuideNewsEditActivity.class);
        // The import editor shows the link itself once the page is in, so waiting for it comes
        // before callers read any field.
        assertTrue(await(() -> find(editor.getWindow().getDecorView(), link) != null));
        return editor;
    }

    @Test
    public void newsImportedFromAWeChatLinkOpensInTheEditor() {
        WMGuideNewsEditActivity editor = importNews("https://mp.weixin.qq.com/s/Spring-retreat");
        // The imported title is expected to be the link's last path segment: Spring-retreat for
        // /s/Spring-retreat.
        assertEquals("Spring-retreat", ((EditText) editor.findViewById(R.id.edit_new_title_et)).getText().toString());
    }

    @Test
    public void newsImportedFromAWeChatLinkIsSavedAsADraft() {
        WMGuideNewsEditActivity editor = importNews("https://mp.weixin.qq.com/s/Autumn-retreat");
        try {
            // Backing out of the import editor comes first, and then the save-to-drafts button is
            // pressed to store the draft.
            editor.findViewById(R.id.back_rl).performClick();
            editor.findViewById(R.id.save_edit_new_to_drafts_btn).performClick();
            // The news dump is the failure message, so the stored rows show whenever the title is
            // missing.
            assertTrue(BackendServer.dump("news"), await(() -> BackendServer.dump("news").contains("\"title\":\"Autumn-retreat\"")));
        } finally {
            BackendServer.drop("news", "title", "Autumn-retreat");
        }
    }

    @Test
    public void monkSettingsKeepTheSignInAndTheAvatar() {
        templeManage().findViewById(R.id.master_setting).performClick();
        MonkSettingActivity settings = follow(MonkSettingActivity.class);
        // A non-empty intro shows the stored settings have loaded, so the form is filled before
        // the contact field is changed and committed.
        assertTrue(await(() -> !text(settings, R.id.et_monk_intro).isEmpty()));
        type(settings, R.id.et_contact_info, "0571-87654321");
        settings.findViewById(R.id.rl_head_view_commit).performClick();
        assertTrue(await(settings::isFinishing));

        // Signing in again rewrites the stored user info, and the avatar must still be the
        // master's after the settings commit.
        signIn(MasterTest.MASTER, MasterTest.MASTER_PW);
        // getString falls back to an empty string when no avatar is stored, which fails the
        // comparison.
        assertEquals("images/master2.png", app().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("avatar", ""));
        MonkSettingActivity again = open(MonkSettingActivity.class);
        // A fresh settings screen loads the contact number again, showing the commit was stored.
        assertTrue(await(() -> "0571-87654321".equals(text(again, R.id.et_contact_info))));
    }

    @Test
    public void teamMemberAddedShowsInTheTeamAndSignsIn() {
        templeManage().findViewById(R.id.team_manage).performClick();
        TeamManagerActivity team = follow(TeamManagerActivity.class);
        team.findViewById(R.id.add_team_member).performClick();
        AddTeamMemberActivity add = follow(AddTeamMemberActivity.class);
        type(add, R.id.edit_user_name, "monkzhao14");
        type(add, R.id.edit_user_pwd, "zhao14pass");
        type(add, R.id.edit_monastic_name, "Master Zhao");
        // Ticks one permission box; after sign-in the member's voicePermits is expected to read 1.
        add.findViewById(R.id.member_permission_6).performClick();
        add.findViewById(R.id.save_member).performClick();
        assertTrue(await(add::isFinishing));
        // The add screen's result is delivered to the team screen by hand, with the add screen's
        // own intent as the request, so the team list can refresh.
        shadowOf(team).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(await(() -> find(team.getWindow().getDecorView(), team.getString(R.string.realname, "Master Zhao")) != null));
        View member = find(team.getWindow().getDecorView(), team.getString(R.string.realname, "Master Zhao"));
        while (member.findViewById(R.id.btn_disable) == null) member = (View) member.getParent();
        // A freshly added member's button reads the forbid label.
        assertEquals(team.getString(R.string.forbid), ((android.widget.TextView) member.findViewById(R.id.btn_disable)).getText().toString());

        signIn("monkzhao14", "zhao14pass");
        // The stored type and voicePermits show that the new account signs in as a master with the
        // permission ticked above.
        assertEquals("master", app().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("type", ""));
        assertEquals("1", app().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("voicePermits", ""));
    }
}
