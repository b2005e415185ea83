/*
 * Turns an array of HTML fragments into Android views, one per non-null fragment and in input
 * order. parseEnvelopes first sorts each fragment into plain HTML text or a CallEnvelope taken
 * from its call tag. buildViews then renders text as styled TextViews and envelopes as dial
 * buttons wired to DialClickListener.
 */
package ru.dalmera.smokingcessation.b;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.LinkedList;

import ru.dalmera.smokingcessation.R;

/**
 * Builds views from HTML pieces, allowing to insert
 * callbacks on specific linking tags.
 */
public class CallViewBuilder {
    /**
     * Returns a parallel array where each slot is null, the original String, or a CallEnvelope;
     * buildViews branches on the runtime type.
     */
    private Object[] parseEnvelopes(final String[] html) {
        Object[] tagStructure = new Object[html.length];

        for (int stringI = 0; stringI < html.length; ++stringI) {
            String pieceString = html[stringI];

            if (pieceString == null) {
                tagStructure[stringI] = null;
                continue;
            }

            int callStart = pieceString.indexOf("<call>"), callEnd;
            if (callStart >= 0) {
                final String callEndTag = "</call>";
                callEnd = pieceString.indexOf(callEndTag);
                // Only the first "<call>" and the first "</call>" are used, and text around them
                // is dropped; for example "Dial <call>+100</call> now" becomes an envelope for
                // "tel:+100". The closing tag must come after the opening one for substring to
                // succeed.
                if (callEnd >= 0) {
                    // skip the opening "<call>" tag
                    callStart += 6;

                    String callContents = pieceString.substring(callStart, callEnd);

                    CallEnvelope envelope = new CallEnvelope(callContents);
                    tagStructure[stringI] = envelope;
                }
                else {
                    // An opening tag without a closing one leaves the piece as plain HTML text.
                    tagStructure[stringI] = pieceString;
                }
            }
            else {
                tagStructure[stringI] = pieceString;
            }
        }

        return tagStructure;
    }

    public View[] buildViews(Context context, String[] html) {
        Object[] tagStructure = parseEnvelopes(html);
        LinkedList<View> views = new LinkedList<View>();

        for (Object tagObject: tagStructure) {
            View result;
            if (tagObject instanceof String) {
                TextView layout = new TextView(context);

                Spanned tagSpanned = Html.fromHtml((String)tagObject);
                layout.setText(tagSpanned);

                result = layout;
            }
            else if (tagObject == null) {
                // Null fragments produce no view, so the result can be shorter than the input.
                continue;
            }
            else if (tagObject instanceof CallEnvelope) {
                CallEnvelope envelope = (CallEnvelope)tagObject;
                Button button = new Button(context);
                button.setText(R.string.text_button_dial);
                button.setOnClickListener(new DialClickListener(this, envelope, context));
                result = button;
            }
            else {
                throw new IllegalStateException("Undefined type of envelope");
            }

            views.addLast(result);
        }

        return views.toArray(new View[views.size()]);
    }
}
