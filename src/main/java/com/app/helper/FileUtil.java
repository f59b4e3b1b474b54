package com.app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileUtil {

    /**
     * The files of the folder, oldest first; empty when the folder does not exist. The list can be
     * changed by the caller.
     */
    public static List<File> getAllFiles(String dir) {
        File[] files = new File(dir).listFiles(File::isFile);
        List<File> list = new ArrayList<>(files == null ? new ArrayList<>() : Arrays.asList(files));
        list.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
        return list;
    }

    /**
     * Draws the view into a PNG file in the folder, which is made if needed. Returns the file, or
     * null when the view has no size or the file cannot be written.
     */
    public static File saveEmoji(Context context, View view, String dir) {
        if (view.getWidth() == 0 || view.getHeight() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File folder = new File(dir);
        folder.mkdirs();
        long time = System.currentTimeMillis();
        File file = new File(folder, "Emoji_" + time + ".png");
        while (file.exists()) file = new File(folder, "Emoji_" + (++time) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
