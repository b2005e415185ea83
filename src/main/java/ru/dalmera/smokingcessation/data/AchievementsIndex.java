/*
 * Keeps achievement progress as two name lists serialized by Simple XML: acquired names and names
 * still waiting to be shown. fillNewTimePresentations appends newly unlocked names to both lists.
 * Callers read the queue head with getFirstPresentation and remove it with confirmPresentation
 * once it has been shown.
 */
package ru.dalmera.smokingcessation.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

import ru.dalmera.smokingcessation.uidata.achievements.AchievementData;
import ru.dalmera.smokingcessation.uidata.achievements.Achievements;

public class AchievementsIndex {
    @ElementList(required = true, name = "acquired")
    public List<String> acquired = new ArrayList<String>();

    @ElementList(required = true, name = "awaitingPresentation")
    public List<String> awaitingPresentation = new ArrayList<String>();

    /**
     * Find and insert acquired achievements.
     * @return true if new acquired achievements are found.
     */
    public boolean fillNewTimePresentations(Achievements achievements, long elapsedTimeMilliseconds) {
        // Example: with 2 hours elapsed and achievements unlocking at 1 and 3 hours, only the
        // 1-hour one is added and true is returned; a repeat call returns false because that name
        // is now acquired.
        boolean anythingNew = false;
        for (AchievementData achievement: achievements.achievements) {
            if (elapsedTimeMilliseconds >= achievement.unlockTime.getCombinedMilliseconds()) {

                boolean alreadyPresented = false;
                for (String acquiredName: acquired) {
                    if (acquiredName.equals(achievement.keyName)) {
                        alreadyPresented = true;
                        break;
                    }
                }

                if (alreadyPresented) continue;

                boolean alreadyQueued = false;
                for (String queuedName: awaitingPresentation) {
                    if (queuedName.equals(achievement.keyName)) {
                        alreadyQueued = true;
                        break;
                    }
                }

                if (alreadyQueued) continue;

                // Because the name also goes into acquired, a later call will not queue it again
                // after its presentation is confirmed.
                awaitingPresentation.add(achievement.keyName);
                acquired.add(achievement.keyName);

                anythingNew = true;
            }
        }
        return anythingNew;
    }

    public void clear() {
        acquired.clear();
        awaitingPresentation.clear();
    }

    public boolean hasAwaitingPresentations() {
        return awaitingPresentation.size() != 0;
    }

    public String getFirstPresentation() {
        if (awaitingPresentation.size() > 0)
            return awaitingPresentation.get(0);
        else
            return null;
    }

    public boolean isAcquired(String keyName) {
        for (String acquiredName: acquired) {
            if (acquiredName.equals(keyName)) {
                return true;
            }
        }
        return false;
    }

    public void confirmPresentation(String keyName) {
        // List.remove drops only the first matching entry; the contains check means this call
        // never adds a second copy to acquired.
        awaitingPresentation.remove(keyName);
        if (!acquired.contains(keyName)) {
            acquired.add(keyName);
        }
    }
}
