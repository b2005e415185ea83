/*
 * Stand-in for CWAC-AndDown's AndDown, which no package registry serves: only the member the app
 * calls, handing the work on to commonmark-java. Inline HTML such as <call>...</call> is kept.
 */
package com.commonsware.cwac.anddown;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class AndDown {
    public String markdownToHtml(String raw) {
        return HtmlRenderer.builder().build().render(Parser.builder().build().parse(raw));
    }
}
