// Stand-in for the LINE SDK (com.linecorp.linesdk), whose sign-in runs in the LINE app against LINE servers:
// getLoginIntent asks the LINE app to sign in (no such app here, so nothing answers);
// getLoginResultFromIntent reads the answer: an account only when the answering intent carries one
// (EXTRA_USER_ID and EXTRA_DISPLAY_NAME, as a test's own result may), else CANCEL.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_PICTURE_URL = "picture_url";

    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent(ACTION_LOGIN).putExtra(EXTRA_CHANNEL_ID, channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_USER_ID) == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null);
        }
        String picture = intent.getStringExtra(EXTRA_PICTURE_URL);
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile(intent.getStringExtra(EXTRA_USER_ID),
                intent.getStringExtra(EXTRA_DISPLAY_NAME), picture == null ? null : Uri.parse(picture), null));
    }
}
