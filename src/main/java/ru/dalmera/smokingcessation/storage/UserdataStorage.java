/*
 * Keeps user data in memory and on disk, as userdata.xml in the private directory, with
 * userdata.xml.bak holding the previous copy. Loading tries the main file, then the backup, and
 * otherwise creates an empty FullUserdata, caching the result in a static field. Saving replaces
 * the cache, checks free space, renames the current file to the backup name and writes the cache
 * afresh, so a failed read of the newest file can still recover the one before it.
 */
package ru.dalmera.smokingcessation.storage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.NodeException;
import org.xmlpull.v1.XmlPullParserException;

import ru.dalmera.smokingcessation.data.FullUserdata;

/**
 * <p>Implements storage for user's data.
 */
public final class UserdataStorage {
    /**
     * Shared by all callers: once set, load returns it without touching disk until clearCache or
     * save replaces it.
     */
    private static FullUserdata cached;

    /**
     * Never returns null, because when neither file yields data a new empty FullUserdata is cached
     * and later loads return that same object.
     */
    public static FullUserdata load(Context ctx) {
        if(cached == null) {
            FullUserdata rs = loadUserdata(StorageDirs.getPrivateDir(ctx, "private"));
            if(rs == null) {
                cached = new FullUserdata();
            } else {
                cached = rs;
            }
        }
        return cached;
    }

    private static FullUserdata loadBackup(File dir) {
        File bakfile = new File(dir, "userdata.xml.bak");
        if(bakfile.exists()) {
            return readFile(bakfile);
        } else {
            return null;
        }
    }

    public static void clearCache() {
        cached = null;
    }

    /**
     * <p>Save a cached profile on the application's private storage. The previously saved profile
     * gets to be renamed from <tt>userdata.xml</tt> to <tt>userdata.xml.bak</tt> file.</p>
     * @param ctx The current context.
     * @param userdata User's data structure.
     */
    public static void save(Context ctx, FullUserdata userdata)
            throws IOException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, XMLStreamException,
            ConvertException, PersistenceException, NodeException, XmlPullParserException {
        // The cache is replaced before the space check, so a save that throws still leaves the new
        // data in memory.
        cached = userdata;
        File dir = StorageDirs.getPrivateDir(ctx, "private");
        if(!hasEnoughSpace(dir.getUsableSpace())) {
            throw new IOException("Not enough free internal space");
        }

        rotateAndWrite(dir);
    }

    /**
     * Requires at least 1048576 bytes (1 MiB) of usable space.
     */
    private static boolean hasEnoughSpace(long avail) {
        return avail >= (1048576);
    }

    /**
     * Any read error is printed and null is returned, which loadUserdata takes as the signal to
     * try the backup.
     */
    private static FullUserdata readFile(File f){
        Serializer sx = new Persister();
        FullUserdata full = null;
        try {
            full = sx.read(FullUserdata.class, f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return full;
    }

    private static FullUserdata loadUserdata(File dir) {
        File dataFile = new File(dir, "userdata.xml");
        FullUserdata full;

        if(dataFile.exists()) {
            full = readFile(dataFile);
            if(full == null) {
                // try to load the backup
                return loadBackup(dir);
            }
        } else {
            return loadBackup(dir);
        }

        return full;
    }

    private static void writeFile(File f)
            throws IOException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, XMLStreamException,
            ConvertException, PersistenceException, NodeException, XmlPullParserException {
        Serializer sx = new Persister();
        // Simple XML's write declares plain Exception; a failure is passed on as IOException.
        try {
            // Writes the cached object rather than a parameter; save sets the cache first, so this
            // is the data just passed in.
            sx.write(cached, f);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void rotateAndWrite(File dir)
            throws IOException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, XMLStreamException,
            ConvertException, PersistenceException, NodeException, XmlPullParserException {
        File dataFile = new File(dir, "userdata.xml");
        // Any existing backup is deleted, then the current file is renamed to the backup name, and
        // each failing step throws IllegalStateException before anything is written. On the first
        // save there is no file, so nothing is rotated.
        if(dataFile.exists())
        {
            File bakfile = new File(dir, "userdata.xml.bak");
            if(bakfile.exists()) {
                if(!bakfile.delete()) {
                    throw new IllegalStateException("Backup is persistent");
                }
            }
            if(!dataFile.renameTo(bakfile)) {

                throw new IllegalStateException("Unable to promote old data to backup");
            } else {
                if(dataFile.exists()) {
                    throw new IllegalStateException("Data is promoted to backup, but still persists");
                }
            }

        }

        writeFile(dataFile);
    }
}
