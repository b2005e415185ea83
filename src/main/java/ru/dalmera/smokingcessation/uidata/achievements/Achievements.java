package ru.dalmera.smokingcessation.uidata.achievements;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import ru.dalmera.smokingcessation.R;

public class Achievements
{
    @ElementList(entry="item", name="list", required = true)
    public List<AchievementData> achievements;

    /**
     * загрузить файл
     * @param ctx контекст
     * @return объект либо null, если не получилось загрузить
     */
    public static Achievements load(Context ctx)
    {
        // Reads the raw achievements_index resource. Any parse or read error is printed and null
        // is returned.
        Serializer persister = new Persister();

        Achievements loaded = null;

        try (InputStream stream = ctx.getResources().openRawResource(R.raw.achievements_index))
        {
            loaded = persister.read(Achievements.class, stream);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return loaded;
    }

    /**
     * получить достижение с таким ключом
     * @param key ключ достижения
     * @return объект достижения, если таковой существует, либо null
     */
    public AchievementData getByKey(String key)
    {
        // Returns the first entry with a matching key; with duplicate keys the later ones are
        // never returned.
        for (AchievementData single : achievements)
            if (single.keyName.equals(key))
                return single;

        return null;
    }

    /**
     * получить предшествующее данному достижение
     * @param next объект, которому должно предшествовать требуемое
     * @return объект, либо null
     */
    public AchievementData getPrevious(AchievementData next)
    {
        // Picks the entry with the largest unlock time still strictly below next's; with equal
        // times the first in the list wins, and none earlier gives null.
        AchievementData buffered = null;

        for (AchievementData single : achievements)
            if (   single.unlockTime.getCombinedMilliseconds()
                    < next.unlockTime.getCombinedMilliseconds()
                )
                if (   buffered == null
                        || buffered.unlockTime.getCombinedMilliseconds()
                            < single.unlockTime.getCombinedMilliseconds()
                    )
                {
                    buffered = single;
                }

        return buffered;
    }

    /**
     * получить ближайшее достижение, разблокировка которого наступает не раньше данного времени
     * @param timeMillis прошедшее время (мс)
     * @return объект, либо null
     */
    public AchievementData getByTime(long timeMillis)
    {
        // Picks the entry with the smallest unlock time at or above timeMillis, so an exact hit
        // counts as the current one; past the last entry the result is null.
        AchievementData buffered = null;

        for (AchievementData single : achievements)
            if (single.unlockTime.getCombinedMilliseconds() >= timeMillis)
                if (   buffered == null
                    || buffered.unlockTime.getCombinedMilliseconds() > single.unlockTime.getCombinedMilliseconds()
                   )
                {
                    buffered = single;
                }

        return buffered;
    }
}
