/*
 * Routes a tap on an article list row: the entry at that position in the activity's entries
 * decides the target. A GroupRef opens another ArticleListActivity, and any other entry opens
 * ArticleReadActivity; both pass the entry's link as the extra.
 */
package ru.dalmera.smokingcessation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ru.dalmera.smokingcessation.storage.ArticleIndex;

/**
 * A group reference opens its group's list; an article opens the reader.
 */
class ArticleEntryClickListener implements AdapterView.OnItemClickListener {
    final ArticleListActivity activity;

    ArticleEntryClickListener(ArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArticleIndex.ArticleEntry entry = activity.entries.get(position);
        Intent intent;
        // A group's link names a group for ArticleIndex.findGroup, and an article's link names the
        // article to show.
        if (entry instanceof ArticleIndex.GroupRef) {
            intent = new Intent(activity, ArticleListActivity.class);
            intent.putExtra("currentArticleListViewed", entry.link);
        } else {
            intent = new Intent(activity, ArticleReadActivity.class);
            intent.putExtra("currentArticleViewed", entry.link);
        }
        activity.startActivity(intent);
    }
}
