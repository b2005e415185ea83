package ru.dalmera.smokingcessation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ru.dalmera.smokingcessation.data.FullUserdata;
import ru.dalmera.smokingcessation.storage.UserdataStorage;
import ru.dalmera.smokingcessation.uidata.achievements.AchievementData;

/**
 * Presents a newly awarded achievement and records that it was shown. After two seconds on screen
 * it starts the achievement's info, then finishes once hidden.
 */
public class AchievementRewardActivity extends BaseActivity {

    String currentAchievement;
    /**
     * Not set in this class. When true, onResume posts no launch and onStop finishes the screen.
     */
    boolean infoLaunched = false;
    private View image;
    private AchievementInfoLauncher launcher = new AchievementInfoLauncher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_reward);

        currentAchievement = getIntent().getStringExtra("currentAchievementAwarded");
        AchievementData achievement = getAchievements().getByKey(currentAchievement);
        ((TextView) findViewById(R.id.text_achievement_name)).setText(achievement.localizedName);
        ((TextView) findViewById(R.id.text_achievement_description)).setText(achievement.localizedDescription);
        image = findViewById(R.id.image_achievement);

        // Shown once: the presentation is confirmed; a failed save is only logged.
        FullUserdata userdata = getUserData();
        userdata.getUserAchievementsSafely().confirmPresentation(currentAchievement);
        try {
            UserdataStorage.save(this, userdata);
        } catch (Exception e) {
            e.printStackTrace();
        }

        applyModeTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The info follows after a moment on screen, unless it was already launched.
        if (!infoLaunched)
            image.postDelayed(launcher, 2000);
    }

    @Override
    protected void onPause() {
        // Dropping the pending launch on pause keeps the info from opening over another screen.
        // onResume posts it again with the full 2000 ms.
        image.removeCallbacks(launcher);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the info is on screen this screen goes, so Back returns past it.
        if (infoLaunched)
            finish();
    }

}
