package com.ixlefen.maker.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.helper.Const;
import com.app.helper.FileUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Pages through the images of one folder, newest first. With a "File" extra it shows that file's
 * folder, opened at the file, and offers to edit it; without one it shows the saved pictures.
 */
public class ImageViewerActivity extends BaseActivity {

    ViewPager viewPager;
    List<File> files;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        viewPager = findViewById(R.id.view_pager);

        File file = (File) getIntent().getSerializableExtra("File");
        View btnEdit = findViewById(R.id.btn_edit);
        btnEdit.setVisibility(file == null ? View.GONE : View.VISIBLE);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), EmojiCreationActivity.class)
                        .putExtra("File", files.get(viewPager.getCurrentItem())), 1);
            }
        });
        showFiles(file == null ? new File(Const.DEFAULT_STORAGE_LOCATION_PICTURE) : file);
    }

    /**
     * Lists the folder of the given file (or the given folder itself) and opens it at that file.
     */
    private void showFiles(File file) {
        files = FileUtil.getAllFiles(file.isDirectory() ? file.getAbsolutePath() : file.getParent());
        Collections.reverse(files);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageViewerActivity.this);
                Glide.with(getApplicationContext()).load(files.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(Math.max(files.indexOf(file), 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor replaces the shown file with a new one and returns it as "File".
        if (requestCode == 1 && resultCode == RESULT_OK) {
            showFiles((File) data.getSerializableExtra("File"));
        }
    }
}
