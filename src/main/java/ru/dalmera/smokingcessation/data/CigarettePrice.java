/*
 * Holds the required per-cigarette price as a Simple XML element.
 */
package ru.dalmera.smokingcessation.data;

import org.simpleframework.xml.Element;

public class CigarettePrice {
    /**
     * Price per cigarette.
     */
    @Element(required = true)
    public double pricePerUnit;
}
