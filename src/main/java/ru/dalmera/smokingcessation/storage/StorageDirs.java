/*
 * Returns an app-private directory with the given name through Context.getDir, which creates the
 * directory when it does not exist.
 */
package ru.dalmera.smokingcessation.storage;

import android.content.Context;

import java.io.File;

/**
 * Provides access to storage directories.
 */
public final class StorageDirs {
    public static File getPrivateDir(Context ctx, String name) {
        return ctx.getDir(name, Context.MODE_PRIVATE);
    }
}
