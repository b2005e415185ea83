/*
 * Shared-element callback for AchievementInfoActivity that, while the activity's dropSharedElement
 * flag is set, maps the achievement image's transition name to no view, leaving nothing to animate
 * under that name.
 */
package ru.dalmera.smokingcessation;

import android.support.v4.app.SharedElementCallback;
import android.view.View;

import java.util.List;
import java.util.Map;

class AchievementInfoTransitionCallback extends SharedElementCallback {
    final AchievementInfoActivity activity;

    AchievementInfoTransitionCallback(AchievementInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> views) {
        if (activity.dropSharedElement) {
            views.put(activity.getString(R.string.transition_tag_image_achievement), null);
        }
    }
}
