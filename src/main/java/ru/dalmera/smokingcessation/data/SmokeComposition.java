package ru.dalmera.smokingcessation.data;

import org.simpleframework.xml.Element;

/**
 * Both values are optional and may be null after loading.
 */
public class SmokeComposition {
    /**
     * Nicotine of the cigarette mass.
     */
    @Element(required = false)
    public Double nicotineComposition;

    /**
     * Resin of the cigarette mass.
     */
    @Element(required = false)
    public Double resinComposition;
}
