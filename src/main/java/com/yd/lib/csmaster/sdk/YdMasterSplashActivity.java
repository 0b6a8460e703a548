/*
 * Abstract full-screen splash activity. After calling the onSplashBefore hook, it shows a bitmap
 * from resources looked up by name, waits 2000 ms, shows the privacy dialog and then calls
 * onSplashFinish. If the layout or drawable is missing, it calls onSplashFinish at once.
 */
package com.yd.lib.csmaster.sdk;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yd.master.api.CSMasterActivity;
import com.yd.master.callback.CSMasterPrivateCallBack;
import com.yd.master.utils.PrivacyUtils;

public abstract class YdMasterSplashActivity extends CSMasterActivity {

  private ImageView imageView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Android requires window features to be requested before content is set, so this comes before
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

    onSplashBefore(this,savedInstanceState);

    int splashLayoutId = getResources().getIdentifier("csmaster_splash_9377", "layout", getPackageName());
    int splashImageId = getResources().getIdentifier("bg_master_splash_land", "drawable", getPackageName());
    // getIdentifier returns 0 for a name it cannot find, so a missing layout or image skips the
    // splash and the privacy dialog.
    if (splashLayoutId == 0 || splashImageId == 0) {
      onSplashFinish();

      return;
    }
    setContentView(splashLayoutId);
    imageView = findViewById(getResources().getIdentifier("iv_splash", "id", getPackageName()));
    imageView.setImageBitmap(
            BitmapFactory.decodeResource(this.getResources(), getResources()
                    .getIdentifier("bg_master_splash_land", "drawable", getPackageName())));
    // The Handler belongs to the creating thread's looper, so the dialog opens on the UI thread
    // 2000 ms later, and onSplashFinish waits for the dialog's onFinish.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        PrivacyUtils.showPrivacyDailog(YdMasterSplashActivity.this, new CSMasterPrivateCallBack() {
          @Override
          public void onFinish() {
            onSplashFinish();
          }
        });
      }
    }, 2000);
  }
}
