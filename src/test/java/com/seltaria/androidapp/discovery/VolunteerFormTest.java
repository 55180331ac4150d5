/*
 * Walks a new account through volunteer sign-up. The event screen's sign dialog takes a name and a
 * phone, its confirm button starts the questionnaire, and the filled questionnaire is sent to the
 * backend. The test then hands the questionnaire's result back to the event screen by hand and
 * checks that the event screen shows the applicant.
 */
package com.seltaria.androidapp.discovery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.activitys.DiscoveryVolunteerInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

public class VolunteerFormTest extends AppTestBase {

    @Test
    public void aVolunteerFormIsSentOnceEachQuestionIsAnswered() throws Exception {
        newAccount("13700000133", "start1234");
        signIn("13700000133", "start1234");
        // The extras select event 2 and the volunteer kind of event screen. The title reaches the
        // screen from the backend after it opens, so the check is passed to await.
        DiscoverExerciseActivity event = open(DiscoverExerciseActivity.class, new Intent(app(), DiscoverExerciseActivity.class)
                .putExtra("id", "2").putExtra("type", "volunteer"));
        assertTrue(await(() -> texts(event).contains("Garden volunteers")));
        event.findViewById(R.id.discovery_exercise_sign).performClick();
        Dialog sign = ShadowDialog.getLatestDialog();
        ((EditText) sign.findViewById(R.id.sign_name)).setText("Zhao Min");
        ((EditText) sign.findViewById(R.id.sign_phone)).setText("13700000134"); // not the account's name and phone
        sign.findViewById(R.id.sign_confirm).performClick();
        // The intent that the confirm button started carries what the form needs, so the form is
        // opened from that intent rather than from a new one.
        Intent toForm = nextStarted();
        DiscoveryVolunteerInfoActivity form = open(DiscoveryVolunteerInfoActivity.class, toForm);
        LinearLayout questions = form.findViewById(R.id.volunteer_linear);
        assertTrue(await(() -> find(questions, "Gardening") != null));
        for (String option : new String[]{"No", "Gardening", "Morning"}) find(questions, option).performClick();
        // Every free-text answer in the question list gets the same text, so the dump check below
        // finds it however many text fields the form has.
        for (int i = 0; i < questions.getChildCount(); i++) {
            if (questions.getChildAt(i) instanceof EditText) ((EditText) questions.getChildAt(i)).setText("Weekends too");
        }
        form.findViewById(R.id.volunteer_push).performClick();
        assertTrue(texts(form), await(() -> texts(form).contains(form.getString(R.string.sign_up_successfully))));
        String registrations = BackendServer.dump("registrations");
        assertTrue(registrations, registrations.contains("Gardening") && registrations.contains("Weekends too")
                && registrations.contains("\"applicant\":\"Zhao Min\",\"contact\":\"13700000134\""));

        // Robolectric does not deliver a finished activity's result to its caller. The form's
        // result code is therefore handed back with the intent that started the form.
        shadowOf(event).receiveResult(toForm, shadowOf(form).getResultCode(), null);
        assertTrue(await(() -> texts(event).contains("Zhao Min")));
        // The event screen must not show a time formatted from a zero timestamp, which would fall
        // in 1970.
        assertFalse(texts(event), texts(event).contains("1970"));
    }
}
