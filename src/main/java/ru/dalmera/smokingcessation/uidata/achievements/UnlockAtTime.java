/*
 * Describes an achievement's unlock point as a duration split into optional XML attributes, folded
 * into one millisecond count for comparing and ordering achievements.
 */
package ru.dalmera.smokingcessation.uidata.achievements;

import org.simpleframework.xml.Attribute;

public class UnlockAtTime
{
    @Attribute(name="milliseconds", required = false)
    public int millisecond;

    @Attribute(name="seconds", required = false)
    public int second;

    @Attribute(name="minutes", required = false)
    public int minute;

    @Attribute(name="hours", required = false)
    public int hour;

    @Attribute(name="days", required = false)
    public int day;

    @Attribute(name="months", required = false)
    public int month;

    @Attribute(name="years", required = false)
    public int year;

    /**
     * сложить данную дату как миллисекунды
     * @return число миллисекунд
     */
    public long getCombinedMilliseconds()
    {
        // Uses fixed 30-day months and 12-month years, so years=1 counts as 360 days: 360 ×
        // 86,400,000 = 31,104,000,000 ms. The L literals make each product a long before it can
        // overflow int.
        return    millisecond
                + second * 1000L
                + minute * 60L * 1000L
                + hour * 60L * 60L * 1000L
                + day * 24L * 60L * 60L * 1000L
                + month * 30L * 24L * 60L * 60L * 1000L
                + year * 12L * 30L * 24L * 60L * 60L * 1000L;
    }
}
