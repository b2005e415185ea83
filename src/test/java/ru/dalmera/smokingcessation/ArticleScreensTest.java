/*
 * Robolectric tests for a returning user one day into quitting. They follow the main screen's
 * buttons into the article lists, the reader, the contacts page and the legal menu item, checking
 * the extras of each started intent. One test marks articles read through ArticleSelector to check
 * which article is offered next.
 */
package ru.dalmera.smokingcessation;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import ru.dalmera.smokingcessation.data.UserMode;
import ru.dalmera.smokingcessation.storage.ArticleIndex;
import ru.dalmera.smokingcessation.storage.ArticleSelector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.dalmera.smokingcessation.Screens.app;

/**
 * The article lists, reading an article, the contacts with the help line, and the licences.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {
    /**
     * Extra keys read by ArticleListActivity and ArticleReadActivity.
     */
    private static final String LIST = "currentArticleListViewed";
    private static final String READ = "currentArticleViewed";

    @Before
    public void returningUser() throws Exception {
        // Runs before each test, so every screen finds a saved returning user.
        Screens.user(UserMode.RETURNING_USER, System.currentTimeMillis() - Screens.DAY);
    }

    private static ListView list(ArticleListActivity screen) {
        return (ListView) screen.findViewById(R.id.list_articles);
    }

    @Test
    public void rootListLeadsThroughASectionToAnArticle() {
        MainActivity main = Screens.open(MainActivity.class, (Intent) null);
        Screens.click(main, R.string.text_button_articles);
        Intent root = Screens.next(main, ArticleListActivity.class);
        assertEquals("root", root.getStringExtra(LIST));

        ArticleListActivity rootList = Screens.open(ArticleListActivity.class, root);
        // Row 1 of the root list is the "myths" group, whose label comes from its index entry.
        assertEquals(ArticleIndex.readIndex(app()).findEntry("myths").localizedName, list(rootList).getItemAtPosition(1));
        // Clicking a group row opens another list with the group's name as the extra, not the
        // reader.
        list(rootList).performItemClick(null, 1, 1);
        Intent myths = Screens.next(rootList, ArticleListActivity.class);
        assertEquals("myths", myths.getStringExtra(LIST));

        ArticleListActivity mythList = Screens.open(ArticleListActivity.class, myths);
        // Row 0 of the myths group is an article, so this click opens the reader with its link.
        list(mythList).performItemClick(null, 0, 0);
        Intent read = Screens.next(mythList, ArticleReadActivity.class);
        assertEquals("article_group_mihts_pipesigar", read.getStringExtra(READ));
    }

    @Test
    public void articleShowsUnderItsTitleAndIsNoLongerOffered() {
        String chosen = "article_group_science_spine";
        ArticleSelector selector = new ArticleSelector(app());
        // Every ContentIds field whose name contains "article_", except the index and the chosen
        // one, is marked read, leaving the chosen article as the only one nextArticle can offer.
        for (Field field : ContentIds.class.getFields())
            if (field.getName().contains("article_") && !field.getName().equals("article_index")
                    && !field.getName().equals(chosen))
                selector.markArticle(field.getName(), true);
        // A new selector must agree, so the read marks outlast the instance that made them.
        assertEquals(chosen, new ArticleSelector(app()).nextArticle());

        // Opening the reader marks the article read, which empties the offer checked below.
        ArticleReadActivity read = Screens.open(ArticleReadActivity.class, READ, chosen);
        assertEquals(ArticleIndex.readIndex(app()).findEntry(chosen).localizedName,
                Screens.texts(read.findViewById(R.id.text_article_title)).get(0));
        Screens.assertShowsArticle(read, chosen);
        // Every article is read now; the article index is no article to offer.
        assertNull(new ArticleSelector(app()).nextArticle());
    }

    @Test
    public void contactsDialTheHelpLineThroughAChooser() {
        MainActivity main = Screens.open(MainActivity.class, (Intent) null);
        Screens.click(main, R.string.text_button_contacts);
        Intent contacts = Screens.next(main, ArticleReadActivity.class);
        // The contacts button opens the reader on a special article that lies outside the index.
        assertEquals("article_special_root_info", contacts.getStringExtra(READ));

        ArticleReadActivity read = Screens.open(ArticleReadActivity.class, contacts);
        Screens.click(read, R.string.text_button_dial);
        // The dial intent is wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent chooser = shadowOf(read).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent dial = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:88002000200"), dial.getData());
    }

    @Test
    public void legalItemOpensTheLicencesUnlessTheyAreShown() {
        ArticleReadActivity contacts = Screens.open(ArticleReadActivity.class, READ, "article_special_root_info");
        // From the contacts page, the legal item opens the licences article.
        shadowOf(contacts).clickMenuItem(R.id.action_show_legal);
        Intent licences = Screens.next(contacts, ArticleReadActivity.class);
        assertEquals("article_special_root_licenses", licences.getStringExtra(READ));

        ArticleReadActivity shown = Screens.open(ArticleReadActivity.class, licences);
        // On the licences page itself, the same item starts nothing.
        shadowOf(shown).clickMenuItem(R.id.action_show_legal);
        assertNull(shadowOf(shown).getNextStartedActivity());
    }
}
