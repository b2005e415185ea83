package ru.dalmera.smokingcessation.b;

import android.net.Uri;

/**
 * Envelop for call URIs.
 */
public class CallEnvelope {
    /**
     * Envelop down the phone number.
     * The number must follow the format suitable for tel URLs;
     * it is not checked.
     */
    public CallEnvelope(String number) {
        // The number is pasted into the URI as given, so spaces or letters reach the dialer
        // unchecked.
        this(Uri.parse("tel:" + number));
    }

    private Uri uri = null;

    public CallEnvelope(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
