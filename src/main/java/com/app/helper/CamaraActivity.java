package com.app.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a photo from the gallery or the camera into a file of the app's own, and returns its path
 * as "file_path" to the activity that asked for it.
 */
public class CamaraActivity extends Activity {

    public static final int PICK_IMAGE = 4660;
    public static final int CAPTURE_IMAGE = 17185;

    private File file;

    public static void pickImage(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CamaraActivity.class), PICK_IMAGE);
    }

    public static void captureImage(Activity activity, String fileName) {
        activity.startActivityForResult(new Intent(activity, CamaraActivity.class).putExtra("file_name", fileName), CAPTURE_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fileName = getIntent().getStringExtra("file_name");
        // A new file each time: Glide caches by path, so a reused name would show the last photo.
        file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "IMG_" + System.currentTimeMillis() + (fileName == null ? ".jpg" : "_" + fileName));
        if (fileName == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        } else {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)), CAPTURE_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                // A picked image is copied from its content URI; the camera wrote into the file.
                if (requestCode == PICK_IMAGE) {
                    try (InputStream in = getContentResolver().openInputStream(data.getData());
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                }
                if (file.exists()) setResult(RESULT_OK, new Intent().putExtra("file_path", file.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
