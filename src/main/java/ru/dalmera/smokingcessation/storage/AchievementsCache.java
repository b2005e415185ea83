/*
 * Keeps the loaded achievements list behind a soft reference, so the garbage collector may drop it
 * under memory pressure and it is loaded again on the next request.
 */
package ru.dalmera.smokingcessation.storage;

import android.content.Context;

import java.lang.ref.SoftReference;

import ru.dalmera.smokingcessation.uidata.achievements.Achievements;

public class AchievementsCache {
    private SoftReference<Achievements> cache;

    /**
     * When the soft reference has been cleared, the cache is reset and the method calls itself
     * once with retried set; a cleared reference on that second pass throws IllegalStateException
     * instead of recursing again.
     */
    private Achievements loadAchievements(Context context, boolean retried) {
        Achievements res;
        if(cache == null) {
            res = Achievements.load(context);
            cache = new SoftReference<>(res);
            return res;
        } else {
            res = cache.get();
            if(res == null) {
                cache = null;
                if(retried) {
                    throw new IllegalStateException("Unable to acquire achievements list");
                } else {
                    return loadAchievements(context, true);
                }
            }
            return res;
        }
    }

    public Achievements getAchievements(Context context) {
        return loadAchievements(context, false);
    }
}
