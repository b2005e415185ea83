package ru.dalmera.smokingcessation.data.fagerstrem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;

/**
 * Only cigarettesPerDay may be absent; the other elements are required when loading.
 */
public class FagerstremResult {
    @ElementArray
    public FagerstremUserSelection[] selections;

    @Element
    public int totalScore;

    /**
     * Only filled if user wanted to specify the amount.
     */
    @Element(required = false)
    public Integer cigarettesPerDay;
}
