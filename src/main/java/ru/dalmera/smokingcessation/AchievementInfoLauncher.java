/*
 * Opens AchievementInfoActivity for the reward screen's current achievement, animating the
 * achievement image as a shared element, then sets the reward activity's infoLaunched flag.
 */
package ru.dalmera.smokingcessation;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;

class AchievementInfoLauncher implements Runnable {
    final AchievementRewardActivity activity;

    AchievementInfoLauncher(AchievementRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityOptionsCompat opts = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, activity.findViewById(R.id.image_achievement),
                activity.getString(R.string.transition_tag_image_achievement)
        );
        Intent intent = new Intent(activity, AchievementInfoActivity.class);
        intent.putExtra("currentAchievementViewed", activity.currentAchievement);
        // startActivity with an options bundle needs Jelly Bean or later; older devices start the
        // activity plainly, without the animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.startActivity(intent, opts.toBundle());
        } else {
            activity.startActivity(intent);
        }
        activity.infoLaunched = true;
    }
}
