/*
 * Lists every achievement from getAchievements(), marking those the user's index has not acquired
 * with the locked label, and hands taps to AchievementClickListener, which reads the achievements
 * field by row position.
 */
package ru.dalmera.smokingcessation;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ru.dalmera.smokingcessation.data.AchievementsIndex;
import ru.dalmera.smokingcessation.uidata.achievements.AchievementData;

public class AchievementsListActivity extends BaseActivity {

    /**
     * Kept as a field so the click listener can map a row position back to its achievement; its
     * order matches the labels list.
     */
    List<AchievementData> achievements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements_list);

        achievements = getAchievements().achievements;
        AchievementsIndex index = getUserData().getUserAchievementsSafely();
        // Achievements not acquired yet are listed with the locked mark.
        List<String> labels = new ArrayList<>();
        for (AchievementData achievement : achievements) {
            // For example, a user who has acquired only "start" sees its plain name, while "artpr"
            // shows as text_achievement_locked formatted with its name.
            labels.add(index.isAcquired(achievement.keyName) ? achievement.localizedName
                    : getString(R.string.text_achievement_locked, achievement.localizedName));
        }
        ListView list = (ListView) findViewById(R.id.list_achievements);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AchievementClickListener(this));

        applyModeTheme();
        enableHomeUp();
    }

}
