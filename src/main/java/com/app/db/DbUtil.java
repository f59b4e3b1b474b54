/*
 * Writes the placement of each drawable sticker in a StickerView to the Sticker table, one row per
 * sticker, under the saved file name with the given type and number. It borrows the shared
 * database from DatabaseManager and hands it back in finally.
 */
package com.app.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

public class DbUtil {

    /**
     * Stores a Sticker row for each drawable sticker of the layer: its image name, rotation,
     * scale and position, under the saved emoji's file name.
     */
    public static void saveStickerState(String fileName, StickerView stickerView, String type, int random) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            for (Sticker sticker : stickerView.getStickers()) {
                // Other sticker kinds have no drawable resource to name, so they get no row.
                if (!(sticker instanceof DrawableSticker)) continue;
                ContentValues values = new ContentValues();
                values.put("FileName", fileName);
                values.put("Type", type);
                // Stores the resource entry name rather than the numeric id, so a row can be
                // matched to its drawable by name.
                values.put("ImageName", stickerView.getResources().getResourceEntryName(((DrawableSticker) sticker).getDrawableResId()));
                values.put("Random", random);
                values.put("Rotation", sticker.getRotation());
                values.put("Scale", sticker.getScale());
                values.put("X", sticker.getX());
                values.put("Y", sticker.getY());
                db.insert("Sticker", null, values);
            }
        } finally {
            // Paired with openDatabase above, and it runs even when the loop throws.
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
