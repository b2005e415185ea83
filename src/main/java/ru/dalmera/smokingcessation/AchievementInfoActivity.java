/*
 * Shows one achievement's name, description and linked article, found by the key in the
 * "currentAchievementViewed" extra, and registers an enter shared-element callback that reads
 * dropSharedElement, which Back sets before the screen closes.
 */
package ru.dalmera.smokingcessation;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import ru.dalmera.smokingcessation.uidata.achievements.AchievementData;

public class AchievementInfoActivity extends BaseActivity {

    /**
     * Set when the screen is left: the reward screen that shared the image is gone by then.
     */
    boolean dropSharedElement = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_info);
        ActivityCompat.setEnterSharedElementCallback(this, new AchievementInfoTransitionCallback(this));

        // The extra must name a known achievement, since the result is used below without a null
        // check.
        AchievementData achievement = getAchievements().getByKey(getIntent().getStringExtra("currentAchievementViewed"));
        ((TextView) findViewById(R.id.text_achievement_name)).setText(achievement.localizedName);
        ((TextView) findViewById(R.id.text_achievement_description)).setText(achievement.localizedDescription);
        showArticle(achievement.articleKey);

        applyModeTheme();
        enableHomeUp();
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed so the flag is in place when the return transition asks
        // the callback to map its shared elements.
        dropSharedElement = true;
        super.onBackPressed();
    }

}
