// Stand-in for the LINE SDK (com.linecorp.linesdk), whose sign-in runs in the LINE app against LINE servers:
// how a LINE call ended.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR
}
