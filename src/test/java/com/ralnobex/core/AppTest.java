/*
 * Checks App's static helpers under Robolectric: time and decimal formatting, density scaling,
 * colour strings turned into NvsColor, visibility toggling, and turning a file, bare-path or
 * content URI into a file path. Where a check changes shared static state (App.density, the
 * default Locale), it puts the old value back so later tests see it unchanged.
 */
package com.ralnobex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.meicam.sdk.NvsColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Locale;

/** The App helpers whose comments state rules, with the examples the comments give. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void timesPixelsAndRounding() {
        // 75430 ms is 75 s, shown as 01:15, and the remaining 430 ms gives the tenths digit 4.
        assertEquals("01:15.4", App.formatVideoTimeSS(75430));
        // 3720000 ms is 62 minutes; the minutes are not carried into hours.
        assertEquals("62:00.0", App.formatVideoTimeSS(3720000));
        assertEquals("01:15", App.formatVideoTime(75430));

        // The old density is saved because App.density is static and would leak into other tests.
        float density = App.density;
        App.density = 2.75f;
        // 10 × 2.75 = 27.5, and the result is 28, so the product is rounded rather than cut to 27.
        assertEquals(28, App.px(10));
        App.density = density;

        // 1.256 at two places gives exactly 1.26 (delta 0): the third digit 6 carries up instead
        // of leaving 1.25.
        assertEquals(1.26f, App.floor(1.256f, 2), 0f);
        // A locale writing a decimal comma rounds the same.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(1.26f, App.floor(1.256f, 2), 0f);
        } finally {
            // Restored in finally so a failed assertion cannot leave GERMANY as the default for
            // later tests.
            Locale.setDefault(locale);
        }
        // The float form pads to the requested places, so 0.5 becomes "0.50"; the double form with
        // one place gives "0.5".
        assertEquals("0.50", App.floorString(0.5f, 2));
        assertEquals("0.5", App.floorString(0.5d, 1));
    }

    @Test
    public void nvsColorScalesEachChannel() {
        // In "#80FF0000" the first byte is alpha: 0x80 = 128 gives 128/255, and each channel is
        // its byte divided by 255, so FF gives 1 and 00 gives 0.
        NvsColor c = App.nvsColor("#80FF0000");
        assertEquals(128 / 255f, c.a, 1e-6);
        assertEquals(1f, c.r, 0f);
        assertEquals(0f, c.g, 0f);
        assertEquals(0f, c.b, 0f);
        // A six-digit string has no alpha byte and comes out fully opaque.
        assertEquals(1f, App.nvsColor("#00ff00").a, 0f);
        // Empty and null strings give null rather than a default colour.
        assertNull(App.nvsColor(""));
        assertNull(App.nvsColor(null));
    }

    /** VISIBLE goes GONE; GONE and INVISIBLE go VISIBLE; the result is the new visible state. */
    @Test
    public void switchItTogglesVisibleAndGone() {
        View view = new View(RuntimeEnvironment.getApplication());
        // A new View is VISIBLE, so the first switch hides it and answers false.
        assertFalse(App.switchIt(view));
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(App.switchIt(view));
        assertEquals(View.VISIBLE, view.getVisibility());
        view.setVisibility(View.INVISIBLE);
        assertTrue(App.switchIt(view));
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /** file: and scheme-less URIs give their path, content: URIs their DATA column; no column or another scheme gives null. */
    @Test
    public void realFilePathBySchemeAndDataColumn() {
        Context context = RuntimeEnvironment.getApplication();
        // The provider's one column is named by the URI's last segment.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                // The cursor holds whatever column the URI's last segment names, so only a URI
                // ending in the DATA column's name has the column the lookup reads.
                MatrixCursor cursor = new MatrixCursor(new String[]{uri.getLastPathSegment()});
                cursor.addRow(new Object[]{"/sdcard/DCIM/c.mp4"});
                return cursor;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });

        assertEquals("/sdcard/DCIM/a.mp4", App.getRealFilePath(context, Uri.parse("file:///sdcard/DCIM/a.mp4")));
        assertEquals("/sdcard/b.jpg", App.getRealFilePath(context, Uri.parse("/sdcard/b.jpg")));
        assertEquals("/sdcard/DCIM/c.mp4", App.getRealFilePath(context, Uri.parse("content://media/external/" + MediaStore.Images.ImageColumns.DATA)));
        // The cursor's only column is _display_name, so there is no DATA column and the result is
        // null.
        assertNull(App.getRealFilePath(context, Uri.parse("content://media/external/_display_name")));
        assertNull(App.getRealFilePath(context, Uri.parse("http://host/c.mp4")));
        assertNull(App.getRealFilePath(context, null));
    }
}
