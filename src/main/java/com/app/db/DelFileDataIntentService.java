/*
 * On a worker thread, reads every Sticker row and deletes all rows for any file name whose file is
 * missing from the saved-emoji folder. DatabaseManager is initialised before the first query.
 */
package com.app.db;

import android.app.IntentService;
import android.content.Intent;

import com.app.collection.StickerInfo;
import com.app.helper.Const;

import java.io.File;

/**
 * Deletes the Sticker rows of saved emojis whose files no longer exist.
 */
public class DelFileDataIntentService extends IntentService {

    public DelFileDataIntentService() {
        super("DelFileDataIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DatabaseManager.initializeInstance(getApplicationContext(), Const.DATABASE_NAME);
        try {
            for (StickerInfo sticker : DbHelper.getAllData("Sticker", "", StickerInfo.class)) {
                // The rows were read up front, so a name with several rows is checked once per
                // row; after its first delete, the rest delete nothing.
                if (!new File(Const.DEFAULT_STORAGE_LOCATION, sticker.FileName).exists()) {
                    DatabaseManager.getInstance().openDatabase().delete("Sticker", "FileName = ?", new String[]{sticker.FileName});
                    DatabaseManager.getInstance().closeDatabase();
                }
            }
        } catch (Exception e) {
            // A failure ends the sweep, and rows not yet reached stay.
            e.printStackTrace();
        }
    }
}
