/*
 * Shows the entries of the article group named by the "currentArticleListViewed" extra, one label
 * per entry's localized name, and lets ArticleEntryClickListener open the tapped entry.
 */
package ru.dalmera.smokingcessation;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ru.dalmera.smokingcessation.storage.ArticleIndex;

public class ArticleListActivity extends BaseActivity {

    /**
     * Held so the click listener can look up the entry at a tapped row; the labels are built from
     * it in the same order.
     */
    List<ArticleIndex.ArticleEntry> entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);

        entries = ArticleIndex.findGroup(this, getIntent().getStringExtra("currentArticleListViewed")).articles;
        List<String> labels = new ArrayList<>();
        for (ArticleIndex.ArticleEntry entry : entries) {
            labels.add(entry.localizedName);
        }
        ListView list = (ListView) findViewById(R.id.list_articles);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new ArticleEntryClickListener(this));

        applyModeTheme();
        enableHomeUp();
    }

}
