package ru.dalmera.smokingcessation;

import android.os.Bundle;
import android.widget.TextView;

import ru.dalmera.smokingcessation.storage.ArticleIndex;
import ru.dalmera.smokingcessation.storage.ArticleSelector;

public class ArticleReadActivity extends BaseActivity {

    private String currentArticle;

    /**
     * The key of the article on screen, as read from the intent; null before onCreate.
     */
    public String getCurrentArticleTag() {
        return currentArticle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_read);

        // This key is used both to look up the title and to load the text, so it must be an
        // article key.
        currentArticle = getIntent().getStringExtra("currentArticleViewed");
        // Articles outside the index, such as the special ones, are shown without a title.
        ArticleIndex.ArticleEntry entry = ArticleIndex.readIndex(this).findEntry(currentArticle);
        if (entry != null)
            ((TextView) findViewById(R.id.text_article_title)).setText(entry.localizedName);
        showArticle(currentArticle);
        // A read article is not offered again by the article notification.
        new ArticleSelector(this).markArticle(currentArticle, true);

        applyModeTheme();
        enableHomeUp();
    }

}
