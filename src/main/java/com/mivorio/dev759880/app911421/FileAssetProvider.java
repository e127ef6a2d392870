/*
 * Serves application assets read-only by mapping a URI's path to an asset name. openAssetFile and
 * openTypedAssetFile open the asset's descriptor through the AssetManager. A missing path or an
 * IOException becomes a FileNotFoundException carrying a localized message. query reports a single
 * row with the display name, the size when it is known and a fixed JPEG type. delete, insert and
 * update change nothing, and openFile returns null. onCreate must run before the open and query
 * methods, since they use the AssetManager it stores.
 */
package com.mivorio.dev759880.app911421;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A read-only ContentProvider that serves files from the application's assets.
 */
public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    /**
     * Formats the application's string resource with the URI as its argument, for both open
     * methods.
     */
    private static String getOpenErrorMessage(final Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * The asset that a URI names, or null where its path is missing or empty.
     */
    private static String getAssetPath(final Uri uri) {
        final String path = uri.getPath();
        // Drops the first character, so a path of "/images/a.jpg" becomes the asset name
        // "images/a.jpg".
        return path == null || path.isEmpty() ? null : path.substring(1); // the leading '/' must be stripped
    }

    @Override
    public int delete(final Uri uri, final String s, final String[] strings) {
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        // Reports JPEG for every URI, whatever the asset holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Stores the AssetManager that the open and query methods read.
        assetManager = getContext().getAssets();

        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String type) throws FileNotFoundException {
        final String assetPath = getAssetPath(uri);

        // Make sure the path is valid, e.g., it is not null
        if (assetPath == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }

        try {
            // An IOException from openFd, such as for an absent asset, is rethrown as the
            // FileNotFoundException this method declares.
            return assetManager.openFd(assetPath);
        } catch (final IOException e) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String s) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String type, final Bundle bundle) throws FileNotFoundException {
        final String assetPath = getAssetPath(uri);

        // Make sure the path is valid, e.g., it is not null
        if (assetPath == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }

        try {
            // Opens the asset the same way as openAssetFile; the requested type and the bundle are
            // ignored.
            return assetManager.openFd(assetPath);
        } catch (final IOException e) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        final String assetPath = getAssetPath(uri);
        // Zero marks an unknown size. A null path, a failed open or an empty asset all leave it at
        // zero, and the size column is then omitted.
        long length = 0L;

        try {
            if (assetPath != null) {
                final AssetFileDescriptor aFD = assetManager.openFd(assetPath);

                if (aFD != null) {
                    length = aFD.getLength();
                    // The descriptor is opened only to read its length, so it is closed at once.
                    aFD.close();
                }
            }
        } catch (final IOException e) {
            // Unable to figure out the length
        }

        final String[] columns = length == 0L ? new String[]{
                "_display_name",
                "mime_type",
                "_data"
        } : new String[]{
                "_display_name",
                "_size",
                "mime_type",
                "_data"
        };

        final MatrixCursor cursor = new MatrixCursor(columns);

        // The values follow the chosen column order. Both the name and _data take the last path
        // segment, so "/images/a.jpg" gives "a.jpg".
        cursor.addRow(length == 0L ? new Object[]{
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()
        } : new Object[]{
                uri.getLastPathSegment(),
                length,
                "image/jpeg",
                uri.getLastPathSegment()
        });

        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues contentValues, final String s, final String[] strings) {
        return 0;
    }
}
