/*
 * Root of the stored user profile, mapped to XML by Simple XML; every element is optional, so
 * fields absent from the stored data stay null after loading.
 */
package ru.dalmera.smokingcessation.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.dalmera.smokingcessation.data.fagerstrem.FagerstremResult;

@Root
public class FullUserdata {
    @Element(required = false)
    public Long lastCigaretteMilliseconds;

    @Element(required = false)
    public SmokeComposition smokeComposition;

    @Element(required = false)
    public CigarettePrice smokePrice;

    @Element(required = false)
    public AchievementsIndex userAchievements;

    @Element(required = false)
    public Integer totdDiscardedDay;

    /**
     * Fagerstrem test result.
     */
    @Element(required = false)
    public FagerstremResult fagerstrem;

    /**
     * Creates the index on first use and stores it back in the field so later saves include it;
     * synchronization keeps two threads from creating separate indexes.
     */
    public synchronized AchievementsIndex getUserAchievementsSafely() {
        AchievementsIndex achievements = userAchievements;
        if (achievements == null) {
            userAchievements = achievements = new AchievementsIndex();
        }
        return achievements;
    }
}
