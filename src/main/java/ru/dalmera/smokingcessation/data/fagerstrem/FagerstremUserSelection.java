/*
 * Stores one chosen answer's ordinal as a required XML element.
 */
package ru.dalmera.smokingcessation.data.fagerstrem;

import org.simpleframework.xml.Element;

public class FagerstremUserSelection {
    @Element
    public short selectedAnswerOrdinal;
}
