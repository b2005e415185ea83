/*
 * Reads the article index from a raw XML resource with Simple XML and looks up groups by name and
 * entries by link. The index is a list of named groups, each holding articles and references to
 * other groups, and both kinds carry a link attribute and a localizedName element. Every lookup
 * parses the resource again, since nothing is cached.
 */
package ru.dalmera.smokingcessation.storage;

import android.content.Context;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import ru.dalmera.smokingcessation.R;

/**
 * <p>Index of smokecessation articles.</p>
 */
public final class ArticleIndex {
    public static class IndexRoot {
        @ElementList(entry = "group", required = true, name = "groups")
        public List<ArticleGroup> groups;

        /**
         * Scans the groups in order and returns the first entry whose link equals the argument, or
         * null when none does.
         */
        public ArticleEntry findEntry(String link) {
            Iterator<ArticleGroup> groupIterator = groups.iterator();
            while(groupIterator.hasNext()) {
                for(ArticleEntry ae : groupIterator.next().articles) {
                    if(ae.link.equals(link)) {
                        return ae;
                    }
                }
            }
            return null;
        }
    }

    public static class ArticleGroup {
        @Attribute(name = "name", required = true)
        public String name;

        /**
         * Articles and group references share one inline list in document order, and the element
         * name decides which subclass is created.
         */
        @ElementListUnion({
                @ElementList(required = true, inline = true, entry = "article", type = Article.class),
                @ElementList(required = true, inline = true, entry = "groupref", type = GroupRef.class),
        })
        public List<ArticleEntry> articles;
    }

    public static abstract class ArticleEntry {
        @Element(required = true, name = "localizedName")
        public String localizedName;

        @Attribute(required = true, name = "link")
        public String link;
    }

    public static class Article extends ArticleEntry {

    }

    public static class GroupRef extends ArticleEntry {

    }

    /**
     * Returns the first group whose name matches exactly, or null when no group has that name.
     */
    public static ArticleGroup findGroup(Context ctx, String name) {
        IndexRoot iroot = readIndex(ctx);
        for(ArticleGroup grp : iroot.groups) {
            if(grp.name.equals(name)) {
                return grp;
            }
        }
        return null;
    }

    /**
     * Any parse or I/O failure is printed and null is returned, and try-with-resources closes the
     * stream in both cases.
     */
    public static IndexRoot readIndex(Context ctx) {
        Serializer s = new Persister();
        IndexRoot ir = null;
        try (InputStream stream = ctx.getResources().openRawResource(R.raw.article_index)) {
            ir = s.read(IndexRoot.class, stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ir;
    }
}
