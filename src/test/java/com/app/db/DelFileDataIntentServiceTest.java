/*
 * Checks that closing the home screen starts the cleanup service, and that running it drops
 * Sticker rows whose file is missing. The test writes one real file and seeds three rows: one for
 * that file and two duplicate rows naming a file that was never written. It then stops the
 * activity, takes the service intent Robolectric recorded and runs its handler directly.
 */
package com.app.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.app.collection.StickerInfo;
import com.app.helper.Const;
import com.ixlefen.maker.android.HomeActivity;
import com.ixlefen.maker.android.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DelFileDataIntentServiceTest {

    @Test
    public void leavingHomeStartsCleanupThatKeepsOnlyRowsOfExistingFiles() throws Exception {
        HomeActivityTest.save(Const.DEFAULT_STORAGE_LOCATION, "kept.png");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Emptying the table first means the final count sees only the three rows inserted here.
        db.delete("Sticker", null, null);
        for (String name : new String[]{"kept.png", "gone.png", "gone.png"}) {
            ContentValues row = new ContentValues();
            row.put("FileName", name);
            row.put("Type", "BASE");
            row.put("ImageName", "base_2");
            db.insert("Sticker", null, row);
        }
        DatabaseManager.getInstance().closeDatabase();
        home.pause().stop().destroy();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DelFileDataIntentService.class.getName(), start.getComponent().getClassName());
        // Robolectric records started services without running them, so the handler is called by
        // hand with the same intent.
        Robolectric.buildIntentService(DelFileDataIntentService.class, start).create().get().onHandleIntent(start);
        List<StickerInfo> rows = DbHelper.getAllData("Sticker", "", StickerInfo.class);
        // Both duplicate rows for the missing file are removed, leaving exactly the one row whose
        // file exists.
        assertEquals(1, rows.size());
        assertEquals("kept.png", rows.get(0).FileName);
    }
}
