/*
 * Turns a named markdown article from the raw resources into HTML paragraphs. The name is resolved
 * to a resource id by reflection on ContentIds, the whole resource is read as UTF-8 and converted
 * by AndDown, and the HTML is cut into paragraph texts.
 */
package ru.dalmera.smokingcessation.storage;

import android.content.Context;

import com.commonsware.cwac.anddown.AndDown;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Scanner;

import ru.dalmera.smokingcessation.ContentIds;

public class ArticleLoader {
    private AndDown markdown = new AndDown();

    /**
     * Walks the HTML from tag to tag, collecting the inner text of each paragraph in document
     * order while skipping other tags and the text outside paragraphs. For example
     * "<h1>T</h1><p>a</p><p>b</p>" yields ["a", "b"], and the loop stops once current reaches the
     * end of the string.
     */
    private static String[] parseParagraphs(String html) {
        final String paragraphStart = "<p>";
        final String paragraphEnd = "</p>";
        LinkedList<String> paragraphs = new LinkedList<>();

        int current = 0;
        while(current != html.length()) {
            int tagPos = html.indexOf('<', current);
            if(tagPos >= 0) {
                char c = html.charAt(tagPos);
                if(c == paragraphStart.charAt(0) && html.charAt(tagPos + 1) == paragraphStart.charAt(1)
                        && html.charAt(tagPos + 2) == paragraphStart.charAt(2)) {
                    // Searches for "</p>" from current, not from tagPos; an unclosed paragraph
                    // gives an index of -1 plus 4.
                    int epos = html.indexOf(paragraphEnd, current) + paragraphEnd.length();
                    paragraphs.addLast(html.substring(tagPos + paragraphStart.length(), epos - paragraphEnd.length()));
                    current = epos;
                } else {
                    ++current;
                }
            } else {
                current = html.length();
            }
        }

        String[] out = new String[paragraphs.size()];
        return paragraphs.toArray(out);
    }

    /**
     * Looks up the name as a public static int field of ContentIds; a missing or inaccessible
     * field is printed and -1 is returned.
     */
    private int getRawResourceId(String mdName) {
        try {
            final Field declaredField = ContentIds.class.getField(mdName);
            return declaredField.getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public String[] loadArticle(Context ctx, String articleName) {
        int rawId = getRawResourceId(articleName);
        InputStream inp = ctx.getResources().openRawResource(rawId);
        Scanner sc = new Scanner(inp, "UTF-8");
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as a single token.
        String allText = sc.useDelimiter("\\A").next();
        sc.close();
        String arthtml = markdown.markdownToHtml(allText);

        return parseParagraphs(arthtml);
    }
}
