/*
 * Robolectric checks that the bundled content is consistent. There must be 14 achievements with
 * distinct unlock times whose articles exist as ContentIds fields, every index group reference
 * must resolve to a group, and every ContentIds field must name a non-empty raw resource.
 */
package ru.dalmera.smokingcessation;

import android.content.res.Resources;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.dalmera.smokingcessation.storage.ArticleIndex;
import ru.dalmera.smokingcessation.storage.ArticleLoader;
import ru.dalmera.smokingcessation.uidata.achievements.AchievementData;
import ru.dalmera.smokingcessation.uidata.achievements.Achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.dalmera.smokingcessation.Screens.app;

/**
 * The bundled content: achievements, the article index and the raw files behind ContentIds.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    @Test
    public void achievementsAndArticleIndexPointAtExistingContent() throws Exception {
        List<AchievementData> achievements = Achievements.load(app()).achievements;
        assertEquals(14, achievements.size());
        Set<Long> unlockTimes = new HashSet<>();
        for (AchievementData achievement : achievements) {
            unlockTimes.add(achievement.unlockTime.getCombinedMilliseconds());
            // getField throws NoSuchFieldException when the article key has no ContentIds field,
            // which fails the test.
            ContentIds.class.getField(achievement.articleKey);
        }
        // Fourteen distinct combined milliseconds means no two achievements unlock at the same
        // moment.
        assertEquals(14, unlockTimes.size());

        assertNotNull(ArticleIndex.findGroup(app(), "root"));
        for (ArticleIndex.ArticleGroup group : ArticleIndex.readIndex(app()).groups)
            for (ArticleIndex.ArticleEntry entry : group.articles)
                if (entry instanceof ArticleIndex.GroupRef)
                    assertNotNull(entry.link, ArticleIndex.findGroup(app(), entry.link));
                else
                    ContentIds.class.getField(entry.link);
    }

    @Test
    public void everyContentIdOpensItsRawFileAndEveryMarkdownLoads() throws Exception {
        Resources resources = app().getResources();
        for (Field field : ContentIds.class.getFields()) {
            String name = field.getName();
            int id = field.getInt(null);
            // The field's name must match its resource's entry name, so article keys and raw file
            // names agree.
            assertEquals(name, resources.getResourceEntryName(id));
            try (InputStream in = resources.openRawResource(id)) {
                // Reading one byte shows that the raw file opens and is not empty.
                assertTrue(name, in.read() >= 0);
            }
            TypedValue value = new TypedValue();
            resources.getValue(id, value, true);
            // Resources whose file path ends in .xml are skipped for the loader check; the others
            // must load as articles with nonzero length.
            if (!value.string.toString().endsWith(".xml"))
                assertNotEquals(name, 0, new ArticleLoader().loadArticle(app(), name).length);
        }
    }
}
