/*
 * Robolectric tests that save a returning user with a chosen achievement index and then drive the
 * achievements list, the reward screen and the info screen. They check the extras each screen
 * passes on and what the reward saves. The reward test advances the main looper past the delayed
 * launch, and the info test calls the registered shared-element callback directly.
 */
package ru.dalmera.smokingcessation;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.dalmera.smokingcessation.data.AchievementsIndex;
import ru.dalmera.smokingcessation.data.FullUserdata;
import ru.dalmera.smokingcessation.data.UserMode;
import ru.dalmera.smokingcessation.storage.UserdataStorage;
import ru.dalmera.smokingcessation.uidata.achievements.AchievementData;
import ru.dalmera.smokingcessation.uidata.achievements.Achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.dalmera.smokingcessation.Screens.app;

/**
 * The achievements list, the reward for a new achievement and the achievement's info.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementScreensTest {
    private static final List<String> NONE = Collections.emptyList();

    /**
     * A returning user whose last cigarette was 30 minutes ago ("start" and "artpr" reached).
     */
    private static void quitter(List<String> acquired, List<String> awaiting) throws Exception {
        // 30 * 60_000L is 30 minutes in milliseconds, so the last cigarette is half an hour back.
        FullUserdata userdata = Screens.user(UserMode.RETURNING_USER, System.currentTimeMillis() - 30 * 60_000L);
        AchievementsIndex index = userdata.getUserAchievementsSafely();
        // Cleared first so that only the given keys count as acquired or awaiting presentation,
        // whatever Screens.user put there.
        index.clear();
        index.acquired.addAll(acquired);
        index.awaitingPresentation.addAll(awaiting);
        // Saved so that activities opened afterwards read this index through their user data.
        UserdataStorage.save(app(), userdata);
    }

    private static AchievementData achievement(String key) {
        return Achievements.load(app()).getByKey(key);
    }

    private static String name(android.app.Activity screen) {
        return Screens.texts(screen.findViewById(R.id.text_achievement_name)).get(0);
    }

    @Test
    public void listMarksLockedOnesAndOpensTheChosenOne() throws Exception {
        // Only "start" is acquired, so row 0 shows its plain name and row 1, "artpr", shows the
        // locked label.
        quitter(Arrays.asList("start"), NONE);
        AchievementsListActivity list = Screens.open(AchievementsListActivity.class, (Intent) null);
        ListView view = (ListView) list.findViewById(R.id.list_achievements);
        assertEquals(achievement("start").localizedName, view.getItemAtPosition(0));
        assertEquals(list.getString(R.string.text_achievement_locked, achievement("artpr").localizedName),
                view.getItemAtPosition(1));

        view.performItemClick(null, 1, 1);
        Intent info = Screens.next(list, AchievementInfoActivity.class);
        assertEquals("artpr", info.getStringExtra("currentAchievementViewed"));
    }

    @Test
    public void rewardIsConfirmedThenGivesWayToTheInfo() throws Exception {
        quitter(Arrays.asList("start", "artpr"), Arrays.asList("artpr"));
        // setup runs create, start and resume, so the save in onCreate and the delayed post in
        // onResume both happen before the checks.
        ActivityController<AchievementRewardActivity> controller = Robolectric.buildActivity(
                AchievementRewardActivity.class,
                new Intent(app(), AchievementRewardActivity.class).putExtra("currentAchievementAwarded", "artpr"))
                .setup();
        AchievementRewardActivity reward = controller.get();
        assertEquals(achievement("artpr").localizedName, name(reward));

        // The cache is cleared before loading, so the assertions check the saved user data.
        UserdataStorage.clearCache();
        AchievementsIndex saved = UserdataStorage.load(app()).getUserAchievementsSafely();
        // The confirmed reward must leave the awaiting list and stay acquired.
        assertFalse(saved.awaitingPresentation.contains("artpr"));
        assertTrue(saved.isAcquired("artpr"));

        // Nothing has started yet, because the 2000 ms delay posted in onResume has not elapsed.
        assertNull(shadowOf(reward).getNextStartedActivity());
        // Idling the main looper for two seconds runs the posted launcher, which must start the
        // info screen for the same key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent info = Screens.next(reward, AchievementInfoActivity.class);
        assertEquals("artpr", info.getStringExtra("currentAchievementViewed"));
        // Stopping after the info has been launched must finish the reward screen, so Back skips
        // it.
        controller.pause().stop();
        assertTrue(reward.isFinishing());
    }

    @Test
    public void achievementsButtonPresentsTheFirstAwaitingOneElseTheList() throws Exception {
        // With an empty index, the button is expected to present "start" as a reward.
        quitter(NONE, NONE);
        MainActivity main = Screens.open(MainActivity.class, (Intent) null);
        Screens.click(main, R.string.text_button_achievements);
        Intent reward = Screens.next(main, AchievementRewardActivity.class);
        assertEquals("start", reward.getStringExtra("currentAchievementAwarded"));

        // Once both reached achievements are acquired and none awaits, the button opens the list
        // instead.
        quitter(Arrays.asList("start", "artpr"), NONE);
        main = Screens.open(MainActivity.class, (Intent) null);
        Screens.click(main, R.string.text_button_achievements);
        Screens.next(main, AchievementsListActivity.class);
    }

    @Test
    public void infoShowsTheArticleAndDropsTheSharedImageOnBack() {
        AchievementData lowco = achievement("lowco");
        AchievementInfoActivity info = Screens.open(AchievementInfoActivity.class, "currentAchievementViewed", "lowco");
        assertEquals(lowco.localizedName, name(info));
        Screens.assertShowsArticle(info, lowco.articleKey);

        // The callback the screen registered for its entering shared elements.
        SharedElementCallback callback = ReflectionHelpers.getField(info, "mEnterTransitionListener");
        // The image is mapped under the transition tag string, as a shared-element transition
        // would pass it.
        String shared = info.getString(R.string.transition_tag_image_achievement);
        View image = info.findViewById(R.id.image_achievement);
        Map<String, View> views = new HashMap<>();
        views.put(shared, image);
        // Before Back, the callback leaves the mapped image in place.
        callback.onMapSharedElements(Arrays.asList(shared), views);
        assertSame(image, views.get(shared));

        // After Back, the same mapping keeps the key but maps it to null, so the image takes no
        // part in the return transition.
        info.onBackPressed();
        assertTrue(info.dropSharedElement);
        callback.onMapSharedElements(Arrays.asList(shared), views);
        assertTrue(views.containsKey(shared));
        assertNull(views.get(shared));
    }
}
