package com.ixlefen.maker.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.db.DatabaseManager;
import com.app.helper.Const;

/**
 * Parent of every screen: opens the database once and offers the helpers the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseManager.initializeInstance(getApplicationContext(), Const.DATABASE_NAME);
    }

    /**
     * The id of the drawable with the given name, or 0 when there is none.
     */
    public int getResourceId(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public Typeface getTypeface() {
        return Typeface.createFromAsset(getAssets(), "font/font1.ttf");
    }

    public void showBackOnToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow shown by showBackOnToolbar closes the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
