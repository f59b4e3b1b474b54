/*
 * Lets the user choose an image from the gallery or the camera through the CamaraActivity helpers,
 * then hands the chosen file path to PhotoActivity and finishes. The button handlers go through
 * callMethod, which runs a private no-argument method of this class by name through reflection.
 * The result of either request comes back in onActivityResult under the "file_path" extra.
 */
package com.ixlefen.maker.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.app.helper.CamaraActivity;

public class SelectImageActivity extends BaseActivity {
	
	private Uri imageUri;
	private Animation animation;
	private RelativeLayout step_number, top_holder, bottom_holder;
	/**
	 * Guards flyOut so its exit animations and the callback after them run only on the first call.
	 */
	private boolean click_status = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_img);		
		top_holder = findViewById(R.id.top_holder);
		bottom_holder = findViewById(R.id.bottom_holder);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		overridePendingTransition(0, 0);
		super.onStop();
	}
	
	public void startGallery(View v) {		
		callMethod("displayGallery");
	}
	
	public void startCamera(View v) {
		callMethod("displayCamera");
	}
	
	private void displayGallery(){ 
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				&& !Environment.getExternalStorageState().equals("checking")) {
			CamaraActivity.pickImage(SelectImageActivity.this);
        }
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks and captures are dropped without calling super.
		if ( resultCode != RESULT_OK ) return;
		String photoPath = null;
		switch ( requestCode ) {
		// Gallery and camera results both carry the path in the same "file_path" extra.
		case CamaraActivity.PICK_IMAGE:
			photoPath = data.getStringExtra("file_path");
			break;
		case CamaraActivity.CAPTURE_IMAGE:
			photoPath = data.getStringExtra("file_path");
			break;
		}
		// A result without a path leaves the user on this screen.
		if ( photoPath != null )
			displayPhotoActivity(photoPath);
	}
	
    private void displayCamera() {
		// The capture is requested with the file name "Test.png".
		CamaraActivity.captureImage(SelectImageActivity.this, "Test.png");
    }
   
    private void displayPhotoActivity(String path) {
    	Intent intent = new Intent( getApplicationContext(), PhotoActivity.class);
		intent.putExtra("IMG_PATH", path);
		intent.setData(imageUri);
		startActivity(intent);
		// The zero animation resources turn off the transition into PhotoActivity.
		overridePendingTransition(0, 0);
		finish();
    }
    
    /**
     * Starts three exit animations and calls the named method when the bottom holder's animation
     * ends, because the listener is attached only to the last animation loaded.
     */
    private void flyOut(final String method) {
		if(click_status) {
			click_status = false;
			animation = AnimationUtils.loadAnimation(this, R.anim.step_number_back);
			step_number.startAnimation(animation);			
			animation = AnimationUtils.loadAnimation(this, R.anim.holder_top_back);
			top_holder.startAnimation(animation);			
			animation = AnimationUtils.loadAnimation(this, R.anim.holder_bottom_back);
			bottom_holder.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {					
				@Override public void onAnimationStart(Animation animation) {}					
				@Override public void onAnimationRepeat(Animation animation) {}					
				@Override
				public void onAnimationEnd(Animation animation) {						
					callMethod(method);
				}
			});
		}
	}
	
    /**
     * "finish" is handled directly. Any other name is looked up with getDeclaredMethod and no
     * parameter types, which finds private methods of the runtime class, and every exception is
     * caught, so an unknown name does nothing.
     */
    public void callMethod(String method) {
		if(method.equals("finish")) {
			overridePendingTransition(0, 0);
			finish();
			return;
		}
		try {
			getClass().getDeclaredMethod(method).invoke(SelectImageActivity.this);
		} catch (Exception e) {}
	}
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
