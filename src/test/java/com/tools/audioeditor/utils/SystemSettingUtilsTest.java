/*
 * Registers a fake media provider under MediaStore's authority and checks how SystemSettingUtils
 * sets the ringtone, the alarm and the notification sound. A path that the provider's query finds
 * is set by that record's id. A path that the query does not find is inserted first, and the URI
 * returned by the insert becomes the default. Each result is read back through
 * RingtoneManager.getActualDefaultRingtoneUri for its type.
 */
package com.tools.audioeditor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A file of the media library becomes the ringtone, notification sound or alarm. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingUtilsTest {

    /** The media library holding one audio file, /music/song.mp3, as record 42. */
    public static class MediaLibrary extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The row carries one value, so it fits only a one-column projection; MatrixCursor
            // rejects a row whose length differs from its column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the first selection argument is compared. Any path other than /music/song.mp3
            // gets an empty cursor, and that empty cursor is what makes /music/new.mp3 count as a
            // new file.
            if ("/music/song.mp3".equals(args[0])) {
                cursor.addRow(new Object[]{42L});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert answers record 43 under the URI it was given, so an insert into
            // EXTERNAL_CONTENT_URI yields EXTERNAL_CONTENT_URI/43.
            return Uri.withAppendedPath(uri, "43");
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aLibraryFileIsSetByItsRecordAndANewFileIsAddedFirst() {
        // Robolectric routes content calls for MediaStore.AUTHORITY to this provider, so the
        // lookups and inserts made by SystemSettingUtils reach MediaLibrary.
        Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        Uri song = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "42");

        assertTrue(SystemSettingUtils.setRingtone(context, "/music/song.mp3"));
        assertEquals(song, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
        assertTrue(SystemSettingUtils.setAlarmRing(context, "/music/song.mp3"));
        assertEquals(song, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM));

        // This path is not in the library, so the expected URI ends in 43, from the insert, rather
        // than 42.
        assertTrue(SystemSettingUtils.setNotificationRing(context, "/music/new.mp3"));
        assertEquals(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "43"),
                RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));
    }
}
