package ru.dalmera.smokingcessation.storage;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.BitSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import ru.dalmera.smokingcessation.ContentIds;
import ru.dalmera.smokingcessation.IntRange;

/**
 * <p>Allows to select random articles by index names.
 */
public final class ArticleSelector {
    private final BitSet usedBits;
    private final List<String> articleNames;
    private final ArticleReadFlags readFlags;

    /**
     * Read flags persist in the private directory shared with the user data file.
     */
    public ArticleSelector(Context ctx) {
        usedBits = new BitSet();
        articleNames = Arrays.asList(collectArticleNames());
        File cdir = StorageDirs.getPrivateDir(ctx, "private");
        readFlags = new ArticleReadFlags(usedBits, articleNames, cdir);
    }

    /**
     * Takes every public ContentIds field whose name contains "article_", but the article index
     * itself; a ".md" suffix is stripped.
     */
    private String[] collectArticleNames() {
        Field[] rawfields = ContentIds.class.getFields();
        LinkedList<String> collected = new LinkedList<>();
        for(Field rawField : rawfields) {
            if(rawField.getName().contains("article_") && !rawField.getName().equals("article_index")) {
                collected.add(rawField.getName().replace(".md", ""));
            }
        }
        String[] res = new String[collected.size()];
        return collected.toArray(res);
    }

    /**
     * Returns an unread article name, or null when every candidate checked is already marked read.
     */
    public String nextArticle() {
        Random rand = new Random();
        IntRange irange = new IntRange(0, articleNames.size() - 1);

        // pick a random index from a slice of the range
        IndexRange irnd = new IndexRange(irange, irange.sliceRange(0.25f).lerp(rand.nextFloat()));

        if(!usedBits.get(irnd.current)) {
            return articleNames.get(irnd.current);
        }

        int lower = irnd.pickLower(rand);
        int upper = irnd.pickUpper(rand);
        if(usedBits.get(lower)) {
            if(usedBits.get(upper)) {
                // Fallback scan from index 0 for any unread article.
                for(int i = 0; irnd.contains(i); ++i) {
                    if(!usedBits.get(i)) {
                        return articleNames.get(i);
                    }
                }
                return null;
            } else {
                return articleNames.get(upper);
            }
        } else {
            return articleNames.get(lower);
        }
    }

    /**
     * Names not in the list give a negative index and are ignored.
     */
    public void markArticle(String articleName, boolean read) {
        int idx = articleNames.indexOf(articleName);
        if(idx >= 0) {
            usedBits.set(idx, read);
            readFlags.save();
        }
    }

    /**
     * Splits an index range at a chosen point so a lower or upper neighbour can be drawn.
     */
    public static class IndexRange {
        public final int min;
        public final int max;
        public final int current;

        /**
         * <p>Create a range from the interval with the current value inside it.</p>
         * @param interval Range to search in.
         * @param where Current value that splits the range.
         */
        public IndexRange(IntRange interval, int where) {
            min = interval.min;
            max = interval.max;
            current = where;
        }

        public int pickLower(Random rand) {
            // Candidates exclude both the ends and the current index; a random non-negative int is
            // wrapped into this span.
            IntRange lowerRng = new IntRange(min + 1, current - 1);
            int val = rand.nextInt(Integer.MAX_VALUE);
            return lowerRng.wrap(val);
        }

        public boolean contains(int val) {
            // Non-short-circuit & is fine here since both sides are plain comparisons.
            return val >= min & val <= max;
        }

        public int pickUpper(Random rand) {
            IntRange upperRng = new IntRange(current + 1, max - 1);
            int val = rand.nextInt(Integer.MAX_VALUE);
            return upperRng.wrap(val);
        }
    }
}
