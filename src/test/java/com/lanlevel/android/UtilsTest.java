/*
 * Robolectric tests of the Utils helpers against the application context: a user and a
 * verification code are each stored through the context and read back equal, generated codes and
 * names are checked against character patterns, and an image put into the media store is resolved
 * from its documents-provider URI to the path the store itself reports.
 */
package com.lanlevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Utils' public helpers
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Every store and read in these tests goes through this one application context, so a value
     * set with it can be read back with it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void keptUserComesBackTheSame() {
        Utils.setUser(new User("42", "Ann", "ann@example.com", "2026-12-01"), app);
        User user = Utils.getUser(app);

        assertEquals("42", user.getId());
        assertEquals("Ann", user.getName());
        assertEquals("ann@example.com", user.getEmail());
        assertEquals("2026-12-01", user.getLastLoginTime());
    }

    @Test
    public void verificationCodeIsDigitsOfTheLengthAskedAndIsKept() {
        String code = Utils.generateVerificationCode(8);
        assertTrue(code, code.matches("[0-9]{8}"));

        Utils.setVerificationCode(code, app);
        assertEquals(code, Utils.getVerificationCode(app));
    }

    @Test
    public void hexAndRandomNames() {
        // Each byte becomes two lowercase digits, including a leading zero: 0x0A gives "0a", while
        // 0xFF (stored as -1) gives "ff" rather than a sign-extended value, and 0x80 gives "80".
        assertEquals("0aff7f80", Utils.bytesToHexString(new byte[]{0x0A, (byte) 0xFF, 0x7F, (byte) 0x80}));
        String name = Utils.randomString(15);
        assertTrue(name, name.matches("[A-Za-z0-9]{15}"));
    }

    @Test
    public void libraryDocumentResolvesToItsFilePath() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "storm.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri inserted = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Uri document = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:" + inserted.getLastPathSegment());

        // The expected path comes from the DATA column of the row just inserted, so the test
        // doesn't depend on where Robolectric places media files.
        try (Cursor cursor = app.getContentResolver().query(inserted, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(cursor.getString(0), Utils.getRealPathFromURI_API19(app, document));
        }
    }
}
