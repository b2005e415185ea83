/*
 * Turns a tap on the achievements list into the info screen: the row position indexes the
 * activity's achievements, and that achievement's key travels as the "currentAchievementViewed"
 * extra.
 */
package ru.dalmera.smokingcessation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the info of the chosen achievement, acquired or not.
 */
class AchievementClickListener implements AdapterView.OnItemClickListener {
    final AchievementsListActivity activity;

    AchievementClickListener(AchievementsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, AchievementInfoActivity.class);
        // The position matches only because the list's labels are built from activity.achievements
        // in the same order.
        intent.putExtra("currentAchievementViewed", activity.achievements.get(position).keyName);
        activity.startActivity(intent);
    }
}
