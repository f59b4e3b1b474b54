/*
 * Shows the image whose path arrives in the "IMG_PATH" extra as a zoomable background under a
 * StickerView, and lets the user add saved emoji images and text stickers, clear them, and save
 * the composed view to storage. The bottom-sheet grid is rebuilt from storage on every onResume,
 * so emojis made in EmojiCreationActivity appear when the user returns. Text stickers come back
 * through onActivityResult by reading the static TextActivity.textSticker field, which
 * TextActivity fills before returning RESULT_OK. Back first collapses an expanded bottom sheet and
 * only then leaves the screen.
 */
package com.ixlefen.maker.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adapter.SaveEmojiAdapter;
import com.app.anim.ElasticAction;
import com.app.helper.Const;
import com.app.helper.FileUtil;
import com.app.helper.ItemOffsetDecoration;
import com.app.helper.RecyclerItemClickSupport;
import com.app.helper.ShowcaseUtil;
import com.app.helper.Utility;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class PhotoActivity extends BaseActivity {

    RecyclerView recyclerViewSavedEmoji;
    ImageView imgBack;
    public BottomSheetBehavior bottomSheetBehavior;
    PhotoViewAttacher mAttacher;
    StickerView stickerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        // The RecyclerView itself acts as the bottom sheet; BottomSheetBehavior.from below throws
        // IllegalArgumentException unless this view is a direct child of a CoordinatorLayout with
        // a bottom-sheet behavior.
        recyclerViewSavedEmoji = findViewById(R.id.bottomSheetLayout);
        stickerView = findViewById(R.id.sticker_view);
        imgBack = findViewById(R.id.back_img);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseEvent(v);
            }
        });
        findViewById(R.id.btn_addtext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddTextStickerEvent(v);
            }
        });
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteAllStickerEvent(v);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveEvent(v);
            }
        });
        bottomSheetBehavior = BottomSheetBehavior.from(recyclerViewSavedEmoji);
        // Callers must pass the "IMG_PATH" extra; if it is missing, getStringExtra returns null
        // and new File(null) throws NullPointerException before the screen is shown.
        Glide.with(getApplicationContext()).load(new File(getIntent().getStringExtra("IMG_PATH"))).into(imgBack);
        // Adds pinch-zoom and pan to the background image view.
        mAttacher = new PhotoViewAttacher(imgBack);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        recyclerViewSavedEmoji.setLayoutManager(new GridLayoutManager(getApplicationContext(), Utility.calculateNoOfColumns(getApplicationContext(), 74)));
        recyclerViewSavedEmoji.setHasFixedSize(true);
        recyclerViewSavedEmoji.addItemDecoration(new ItemOffsetDecoration(getApplicationContext(), R.dimen.grid_spacing));
        RecyclerItemClickSupport.addTo(recyclerViewSavedEmoji).setOnItemClickListener(new RecyclerItemClickSupport.OnItemClickListener<File>() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v, File file) {
                ElasticAction.doAction(v, 200, .85f, .85f);
                // Null entries are the padding slots that setAdapter appends, so tapping an empty
                // cell opens emoji creation, and onResume rebuilds the grid on return.
                if(file == null) {
                    startActivity(new Intent(getApplicationContext(), EmojiCreationActivity.class));
                } else {
                    // Collapses an expanded sheet so the sticker added next is not hidden under
                    // the grid.
                    if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    stickerView.addSticker(new DrawableSticker(Drawable.createFromPath(file.getAbsolutePath())), true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setAdapter();
    }

    /**
     * Lists saved files, reverses their order and pads the list with nulls up to 16 cells; e.g. 5
     * files show the showcase, are reversed and get 11 nulls for 16 cells, while 20 files get no
     * padding.
     */
    private void setAdapter() {
        List<File> emojiList = FileUtil.getAllFiles(Const.DEFAULT_STORAGE_LOCATION);
        // The showcase hint appears only when more than 4 emojis are saved.
        if(emojiList.size() > 4) {
            ShowcaseUtil.showSaveEmojiCase(this, recyclerViewSavedEmoji);
        }
        Collections.reverse(emojiList);

        if(emojiList.size() < 16) {
            for (int i = emojiList.size(); i < 16; i++) {
                emojiList.add(null);
            }
        }
        recyclerViewSavedEmoji.setAdapter(new SaveEmojiAdapter(getApplicationContext(), emojiList));
    }

    public void onCloseEvent(View v) {
        ElasticAction.doAction(v, 200, .85f, .85f);
        super.onBackPressed();
    }

    public void onAddTextStickerEvent(View v) {
        ElasticAction.doAction(v, 200, .85f, .85f);
        startActivityForResult(new Intent(getApplicationContext(), TextActivity.class), 1);
    }

    public void onDeleteAllStickerEvent(View v) {
        ElasticAction.doAction(v, 200, .85f, .85f);
        stickerView.removeAllStickers();
    }

    public void onSaveEvent(View v) {
        ElasticAction.doAction(v, 200, .85f, .85f);
        // Clears the current sticker selection before the view is written to a file, so the
        // capture is taken with no sticker selected.
        stickerView.removeStickerFocus();
        File file = FileUtil.saveEmoji(getApplicationContext(), stickerView, Const.DEFAULT_STORAGE_LOCATION_PICTURE);
        // A null result or a file that does not exist skips both the toast and the dialog.
        if(file != null && file.exists()) {
            showToast("Saved location :" + file.getAbsolutePath());
            showSaveEmojiAlert(file);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in onAddTextStickerEvent.
        if(requestCode == 1 && resultCode == RESULT_OK) {
            stickerView.addSticker(TextActivity.textSticker);
        }
    }

    @Override
    public void onBackPressed() {
        if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    private void showSaveEmojiAlert(File file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Views in a layout set through setView exist only once the dialog is shown, which is why
        // the lookups below come after show().
        builder.setView(R.layout.save_emoji_dialog);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Glide.with(getApplicationContext()).load(file).into((ImageView)dialog.findViewById(R.id.iv_emoji));
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
