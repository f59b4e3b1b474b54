/*
 * Runs the home screen: a full-screen layout with a toolbar, a navigation drawer, four shortcut
 * tiles and a bottom-sheet grid of saved files read from Const.DEFAULT_STORAGE_LOCATION. onResume
 * rebuilds the grid through setAdapter, and tapping a tile runs a shrink animation whose end
 * handler may show an ad through AdManager before opening the next screen. A long press on a file
 * starts a contextual action mode. multiselect_list, isMultiSelect and mActionMode are state
 * shared by multi_select, refreshAdapter, setShareIntent and deleteSelectedEmoji, and
 * onDestroyActionMode resets all three. onPause ends any open action mode, so a selection never
 * survives leaving the screen.
 */
package com.ixlefen.maker.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.module.AdCallBack;
import com.ad.adcoresdk.tools.PrivacyDialog;
import com.ad.adcoresdk.tools.SharedPreferencesTools;
import com.app.adapter.SaveEmojiAdapter;
import com.app.anim.ElasticAction;
import com.app.db.DelFileDataIntentService;
import com.app.helper.AlertManager;
import com.app.helper.Const;
import com.app.helper.FileUtil;
import com.app.helper.ItemOffsetDecoration;
import com.app.helper.RecyclerItemClickSupport;
import com.app.helper.ShowcaseUtil;
import com.app.helper.Utility;
import com.google.android.gms.ads.VideoController;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeActivity extends BaseActivity
        implements  PopupMenu.OnMenuItemClickListener, NavigationView.OnNavigationItemSelectedListener{

    /**
     * A new provider is created in each onCreateActionMode call, and setShareIntent writes to it,
     * so it is only usable while an action mode is open.
     */
    public ShareActionProvider myShareActionProvider;
    /**
     * Controls the saved-file grid as a bottom sheet; the drawer toggle collapses it when the
     * drawer opens.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * True while the action mode is active; it decides whether a tap on a grid cell toggles
     * selection or opens a screen.
     */
    boolean isMultiSelect=false;
    TextView tvNew, tvRandom, tvAlbum, tvKeyboard;
    RecyclerView recyclerViewSavedEmoji;
    /**
     * Non-null only between startActionMode in the long-click handler and onDestroyActionMode;
     * multi_select ignores input while it is null.
     */
    public ActionMode mActionMode;
    public ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.home_multi_selection, menu);

            // Get the menu item.
            MenuItem myShareMenuItem = menu.findItem(R.id.action_share);
            // Get the provider and hold onto it to set/change the share intent.
            myShareMenuItem.setActionView((myShareActionProvider = new ShareActionProvider(HomeActivity.this)).onCreateActionView());
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Delete does not remove any files here; it only opens an alert from
                    // AlertManager with this activity.
                    AlertManager.showAlertDeleteEmoji(HomeActivity.this);
                    return true;
                default:
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the mode, the flag and the list together returns the grid to tap-to-open
            // behaviour, and refreshAdapter then passes the empty list so no cell stays marked.
            HomeActivity.this.mActionMode = null;
            isMultiSelect =false;
            multiselect_list= new ArrayList<>();
            refreshAdapter();
        }
    };

    LinearLayout layoutNativeAdView;

    private VideoController mVideoController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature and fullscreen flags are set before setContentView, since
        // requestWindowFeature must be called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);


        // The privacy dialog is considered only when AdManager reports no ad, and then only if the
        // stored preference says it should be shown.
        if (!AdManager.getInstance().hasAd()) {
            if (SharedPreferencesTools.getIsShowPrivacyDialog(getApplicationContext())) {
                PrivacyDialog.showPrivacyDialog(getApplicationContext(), HomeActivity.this);
            }
        }

        ViewGroup bannerContainer = findViewById(R.id.banner_container);
        // With ads available, ad type 2 is shown into banner_container, with the extra arguments
        // passed as an Object array.
        if (AdManager.getInstance().hasAd()) {
            AdManager.getInstance().showAd(2, HomeActivity.this, null, new Object[]{bannerContainer, 500, 0});
        }

        recyclerViewSavedEmoji = findViewById(R.id.bottomSheetLayout);
        tvNew = findViewById(R.id.tv_new);
        tvRandom = findViewById(R.id.tv_random);
        tvAlbum = findViewById(R.id.tv_album);
        tvKeyboard = findViewById(R.id.tv_keyboard);
        // All four tiles route to onActionEvent, which tells them apart by view id only after the
        // click animation ends.
        findViewById(R.id.layout_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionEvent(v);
            }
        });

        findViewById(R.id.layout_random).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionEvent(v);
            }
        });
        findViewById(R.id.layout_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionEvent(v);
            }
        });
        findViewById(R.id.layout_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionEvent(v);
            }
        });

        // recyclerViewSavedEmoji is itself the bottom sheet view, so the behaviour is taken
        // directly from it.
        bottomSheetBehavior = BottomSheetBehavior.from(recyclerViewSavedEmoji);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // An empty title leaves the toolbar with no visible text before it becomes the action bar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The same getTypeface() result from BaseActivity is applied to all four tile labels.
        tvNew.setTypeface(getTypeface());
        tvRandom.setTypeface(getTypeface());
        tvAlbum.setTypeface(getTypeface());
        tvKeyboard.setTypeface(getTypeface());

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                HomeActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // An expanded bottom sheet is collapsed whenever the drawer finishes opening;
                // other sheet states are left as they are.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

        };
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer indicator to the drawer's current open or closed
        // state.
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
    }


    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Columns come from Utility.calculateNoOfColumns with 74 as its argument, and spacing from
        // R.dimen.grid_spacing. This runs in onPostCreate, after onCreate has found the view; the
        // adapter itself is set later in onResume.
        recyclerViewSavedEmoji.setLayoutManager(new GridLayoutManager(getApplicationContext(), Utility.calculateNoOfColumns(getApplicationContext(), 74)));
        recyclerViewSavedEmoji.setHasFixedSize(true);
        recyclerViewSavedEmoji.addItemDecoration(new ItemOffsetDecoration(getApplicationContext(), R.dimen.grid_spacing));


        // In the tap handler, a null file is one of the padding cells added by setAdapter.
        RecyclerItemClickSupport.addTo(recyclerViewSavedEmoji)
                .setOnItemClickListener(new RecyclerItemClickSupport.OnItemClickListener<File>() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View view, File file) {
                        ElasticAction.doAction(view, 200, .85f, .85f);
                        // In multi-select mode a tap toggles the file's selection and empty cells
                        // do nothing; otherwise an empty cell opens EmojiCreationActivity and a
                        // file opens ImageViewerActivity with the File under the "File" extra.
                        if(isMultiSelect){
                            if (file != null) {
                                multi_select(file);
                            }
                        }else {
                            if (file==null){
                                startActivity(new Intent(getApplicationContext(), EmojiCreationActivity.class));
                            }else
                            startActivity(new Intent(getApplicationContext(), ImageViewerActivity.class).putExtra("File", file));
                        }

                    }
                });
        // A long press on a real file starts selection: the list is reset and the action mode
        // started only on the first long press, then the file is toggled just as a tap would
        // toggle it. Long presses on padding cells change nothing.
        RecyclerItemClickSupport.addTo(recyclerViewSavedEmoji)
                .setOnItemLongClickListener(new RecyclerItemClickSupport.OnItemLongClickListener<File>() {
                    @Override
                    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View view, File file) {
                        if (file != null) {

                            if (!isMultiSelect) {
                                multiselect_list = new ArrayList<>();
                                isMultiSelect = true;
                                // startActionMode runs onCreateActionMode, which sets
                                // myShareActionProvider before multi_select below calls
                                // setShareIntent.
                                mActionMode = startActionMode(mActionModeCallback);
                            }
                            multi_select(file);
                        }

                        // Consumed, so the release after a long press is not also taken as a tap.
                        return true;
                    }
                });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Each drawer item launches its intent or helper, then the drawer is closed for every item,
     * including ids that match no branch; returning true marks the item as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_like_us) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            startActivity(intent);

        } else if (id == R.id.nav_gallery) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intent);
        } else if (id == R.id.nav_manage) {
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        } else if (id == R.id.nav_invite) {
            // Reorders Const.messageList in place, so later readers of that list see a new random
            // order.
            Collections.shuffle(Const.messageList);
        } else if (id == R.id.nav_share) {
           Utility.shareApp(this);
        } else if (id == R.id.nav_rate) {
            Utility.rateUsApp(this);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Lists the files in the storage folder, and more than four files triggers the showcase hint.
     * The list is reversed and then padded with nulls up to 16 cells. For example, 5 files give 5
     * file cells plus 11 empty ones, while 20 files give 20 cells and no padding. Each call
     * replaces the previous adapter with a new one.
     */
    private void setAdapter() {
        List<File> files = FileUtil.getAllFiles(Const.DEFAULT_STORAGE_LOCATION);

        if(files.size()>4){
            ShowcaseUtil.showSaveEmojiCase(HomeActivity.this,recyclerViewSavedEmoji);
        }
        // Reversing before padding keeps the null cells at the end of the grid.
        Collections.reverse(files);
        // Pad with empty cells so the grid always shows at least 16 slots
        if(files.size()<16){
            for (int i = files.size();i<16;i++){
                files.add(null);
            }
        }

        recyclerViewSavedEmoji.setAdapter(new SaveEmojiAdapter(getApplicationContext(), files));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here picks up files added or removed while another screen was in front.
        setAdapter();
    }


    @Override
    public void onPause() {
        // Finishing the mode runs onDestroyActionMode, which clears the selection before the
        // screen goes to the background.
        if (mActionMode != null) {
            mActionMode.finish();
        }
        super.onPause();

    }

    /**
     * Files currently selected; contains and remove use File equality, which compares paths, so
     * the same path is never added twice.
     */
    List<File> multiselect_list=new ArrayList<>();
    public void multi_select(File file) {
       // Input is ignored unless an action mode is open. The file is toggled: present means
       // remove, absent means add. With at least one file left, the title shows the count, for
       // example "3", and the share intent and cell highlights are rebuilt; removing the last file
       // finishes the mode instead, which resets everything through onDestroyActionMode.
       if(mActionMode!=null) {
            if (multiselect_list.contains(file))
                multiselect_list.remove(file);
            else
                multiselect_list.add(file);
            if (multiselect_list.size() > 0) {
                mActionMode.setTitle("" + multiselect_list.size());
                setShareIntent();
                refreshAdapter();
            } else {
                mActionMode.finish();
            }
        }
    }

    /**
     * FUNCTION TO REFRESH THE ADAPTER
     */
    public void refreshAdapter(){
        // getAdapter returns null until setAdapter has run, and in that case no update is made.
        SaveEmojiAdapter adapter = (SaveEmojiAdapter)recyclerViewSavedEmoji.getAdapter();
        if(adapter!=null)
            adapter.updateSelectedFile(multiselect_list);
    }

    /**
     * The loop must run before finish, because finishing triggers onDestroyActionMode, which
     * replaces multiselect_list with an empty list. Afterwards the grid is rebuilt from storage so
     * deleted files disappear.
     */
    public void deleteSelectedEmoji(){
        for (File f:multiselect_list)  f.delete();
        if(mActionMode!=null){
            mActionMode.finish();
        }
        setAdapter();

        showToast("emojis deleted");
    }

    /**
     * Builds an ACTION_SEND_MULTIPLE intent with one content URI per selected file. It relies on
     * myShareActionProvider having been set in onCreateActionMode.
     */
    private void setShareIntent() {
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (File file: multiselect_list){
            // Each file becomes a content URI from the FileProvider registered under the package
            // name plus ".fileprovider"; getUriForFile throws IllegalArgumentException if the
            // provider's configured paths do not cover the file.
            imageUris.add(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        // The intent is replaced on every selection change, so the share targets always receive
        // the current set of files.
        myShareActionProvider.setShareIntent(shareIntent);
    }

    public void exitApp(){
        finish();
    }

    public void onActionEvent(View view) {
        // Each tile shrinks toward 85% scale and back over 100 ms. A CycleInterpolator with half a
        // cycle follows sin(pi*t), rising from 0 to 1 and back to 0, so the scale goes 1 to 0.85
        // to 1 and the view ends at its original size. withLayer uses a hardware layer during the
        // animation.
        ViewCompat.animate(view)
                .setDuration(100)
                .scaleX(0.85f).scaleY(0.85f)
                .setInterpolator(new CycleInterpolator(.5f))
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {}
                    @Override
                    public void onAnimationEnd(View view)
                    {
                        // The ended view's id selects the action; ids with no case here do nothing
                        // after the animation.
                        switch (view.getId()) {
                            case R.id.layout_album:
                                {
                                    // With an ad available, ad type 1 is shown, and
                                    // ImageViewerActivity opens once the ad closes, is skipped or
                                    // fails; without ads it opens at once.
                                    if (AdManager.getInstance().hasAd()) {
                                        AdManager.getInstance().showAd(1, HomeActivity.this, new AdCallBack() {
                                            @Override
                                            public void onClick(View view, int errCode) {

                                            }

                                            @Override
                                            public void onClose() {
                                                startActivity(new Intent(getApplicationContext(), ImageViewerActivity.class));
                                            }

                                            @Override
                                            public void onSkip() {
                                                startActivity(new Intent(getApplicationContext(), ImageViewerActivity.class));
                                            }

                                            @Override
                                            public void onError(int errCode, String message) {
                                                startActivity(new Intent(getApplicationContext(), ImageViewerActivity.class));
                                            }

                                            @Override
                                            public void onLoaded() {

                                            }

                                            @Override
                                            public void onShow(View view, int errCode) {

                                            }
                                        }, null);
                                    } else {
                                        startActivity(new Intent(getApplicationContext(), ImageViewerActivity.class));
                                    }
                                }
                                break;
                            case R.id.layout_new: {

                                // Ad type 4 is requested and shown with showFullAd once it loads;
                                // EmojiCreationActivity opens when the ad closes or fails, or at
                                // once when no ad is available.
                                if (AdManager.getInstance().hasAd()) {
                                    AdManager.getInstance().showAd(4, HomeActivity.this, new AdCallBack() {
                                        @Override
                                        public void onClick(View view, int errCode) {

                                        }

                                        @Override
                                        public void onClose() {
                                            startActivity(new Intent(getApplicationContext(), EmojiCreationActivity.class));
                                        }

                                        @Override
                                        public void onSkip() {

                                        }

                                        @Override
                                        public void onError(int errCode, String message) {
                                            startActivity(new Intent(getApplicationContext(), EmojiCreationActivity.class));
                                        }

                                        @Override
                                        public void onLoaded() {
                                            AdManager.getInstance().showFullAd(HomeActivity.this);
                                        }

                                        @Override
                                        public void onShow(View view, int errCode) {

                                        }
                                    }, null);
                                } else {
                                    startActivity(new Intent(getApplicationContext(), EmojiCreationActivity.class));
                                }

                            }break;
                            case R.id.layout_picture:
                                // The picture tile opens SelectImageActivity directly, with no ad.
                                startActivity(new Intent(getApplicationContext(), SelectImageActivity.class));
                                break;
                        }
                    }
                    @Override
                    public void onAnimationCancel(View view) {}
                }).withLayer()
                .start();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return true;
    }

    /**
     * The popup is anchored at v, uses this activity as its click listener and takes its items
     * from R.menu.main2.
     */
    public void showMenu(View v){
        PopupMenu popupMenu = new PopupMenu(HomeActivity.this, v);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.getMenuInflater().inflate(R.menu.main2, popupMenu.getMenu());
        popupMenu.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // DelFileDataIntentService is started from the application context, which outlives this
        // activity.
        startService(new Intent(getApplicationContext(), DelFileDataIntentService.class));
    }
}
