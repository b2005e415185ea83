/*
 * Holds one achievement entry as mapped from XML by Simple XML: the required key, localized name
 * and description, plus an optional article key, short name and unlock time.
 */
package ru.dalmera.smokingcessation.uidata.achievements;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class AchievementData
{
    @Attribute(name="key", required = true)
    public String keyName;

    @Element(name="article", required = false)
    public String articleKey;

    @Element(name="localized", required = true)
    public String localizedName;

    @Element(name="localized_descr", required = true)
    public String localizedDescription;

    @Element(name="timeunlock", required = false)
    public UnlockAtTime unlockTime;

    @Element(name="localizedShort", required = false)
    public String localizedNameShort;
}
