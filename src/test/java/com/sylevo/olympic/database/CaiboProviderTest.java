package com.sylevo.olympic.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaiboProviderTest {

    @Test
    public void keepsAnAccountAndGivesItBack() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("accountid", "1001");
        values.put("username", "runner");
        values.put("password", "secret");
        values.put("savepwd", 1);
        // the app writes account rows straight through the helper, and reads them through the provider
        CaiboDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert("accounts", null, values);

        values.put("password", "changed");
        assertEquals(1, resolver.update(CaiboProvider.accountsUri, values, "accountid=?", new String[] {"1001"}));

        Cursor cursor = resolver.query(CaiboProvider.accountsUri, new String[] {"username", "password"},
                "accountid=?", new String[] {"1001"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("runner", cursor.getString(0));
        assertEquals("changed", cursor.getString(1));
        cursor.close();

        assertEquals(1, resolver.delete(CaiboProvider.accountsUri, "accountid=?", new String[] {"1001"}));
    }
}
