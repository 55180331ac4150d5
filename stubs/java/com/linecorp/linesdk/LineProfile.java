// Stand-in for the LINE SDK (com.linecorp.linesdk), whose sign-in runs in the LINE app against LINE servers:
// a LINE user.
package com.linecorp.linesdk;

import android.net.Uri;

public class LineProfile {
    private final String userId, displayName, statusMessage;
    private final Uri pictureUrl;

    public LineProfile(String userId, String displayName, Uri pictureUrl, String statusMessage) {
        this.userId = userId;
        this.displayName = displayName;
        this.pictureUrl = pictureUrl;
        this.statusMessage = statusMessage;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPictureUrl() {
        return pictureUrl;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
