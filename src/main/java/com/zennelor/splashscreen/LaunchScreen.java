/*
 * Decides at launch whether to offer an update before moving on to SplashScreen. onCreate reads
 * the installed versionName and, when a network is available, scrapes the published version from
 * the store page on a worker thread. The worker posts a message to the handler, which either shows
 * UpdateDialog or opens SplashScreen on the main thread. A "cancelUpdate" broadcast also leads to
 * SplashScreen, and the destroyed flag plus onDestroy's cleanup keep late messages from acting
 * after teardown.
 */
package com.zennelor.splashscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.zennelor.insightapp.R;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.UpdateDialog;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class LaunchScreen extends Activity{
	String tag = "LaunchScreen";
	String lastestVersion = "";
	String currentVersion = "";
	UpdateDialog updateDialog;
	/**
	 * Set in onDestroy and checked first in the handler, so a late message from the network thread
	 * is dropped.
	 */
	boolean destroyed = false;
	
    final int SHOW_UPDATE_DIALOG = 0;
    final int NEXT_TO_SPLASHSCREEN = 1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch_screen);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		checkLastestAppVersion();
		
		// Any broadcast with the "cancelUpdate" action skips straight to SplashScreen.
		registerReceiver(mReceiverNextToSplashScreen,new IntentFilter("cancelUpdate"));
	}
	
	@Override
	public void onBackPressed() {
		// Back ends the whole process instead of only finishing this activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	  /**
	   * Built during field setup on the main thread, so the worker thread's results reach the UI
	   * only through these message codes.
	   */
	  private Handler handler = new Handler() {
		  @Override
		  public void handleMessage(Message msg) {
			  if (destroyed) {
				  return;
			  }
			  switch (msg.what) {
			  case SHOW_UPDATE_DIALOG:
				  updateDialog.showDialog("A new version of MyZennelor(" + lastestVersion + ") is available. Would you like to update it now?");
				  break;
			  case NEXT_TO_SPLASHSCREEN:
				  nextToSplashScreen();
				  break;
			  default:
				  break;
			  }
		  }
	  };
	
	  private void checkLastestAppVersion(){
		updateDialog = new UpdateDialog(this);
		  	try {
		  		PackageManager manager = getPackageManager();
		  		PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
		  		currentVersion = info.versionName; // Version Name
		  		Log.e(tag, "currentVersion: " + currentVersion);
		  		// With no network the remote check is skipped and startup continues through the
		  		// handler.
		  		if(!Utilities.isNetworkAvailable(LaunchScreen.this)){
		  			handler.sendMessage(handler.obtainMessage(NEXT_TO_SPLASHSCREEN));
		  			return;
		  		}
		  		// Read the latest published version from the store page in the background
		  		new Thread(){
		  	        public void run() {
		  	         super.run();
		  	         try {
		  	        	 Connection jsoupCon = Jsoup
		 		                .connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "")
		 		                .timeout(30000)
		 		                .userAgent(
		 		                      "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
		 		                      .referrer("http://www.google.com");
		 		        org.jsoup.nodes.Document webPage = jsoupCon.get();
		 		        Elements versionElements = webPage.select(".hAyfc .htlgb");
		 		       
		 		        // Index 7 of the matched elements is taken as the published version; too
		 		        // few matches make get throw, which the catch below handles.
		 		        lastestVersion = versionElements.get(7).ownText();
		 		        Log.e(tag, "lastestVersion: " + lastestVersion);
		 		        // Any text difference shows the dialog, not only a higher number: "1.2"
		 		        // against "1.2.0" counts as different.
		 		        if(!lastestVersion.equals(currentVersion)){
		 		        	handler.sendMessage(handler.obtainMessage(SHOW_UPDATE_DIALOG));
		 		        }
		 		        else{
		 		        	handler.sendMessage(handler.obtainMessage(NEXT_TO_SPLASHSCREEN));
		 		        }
	 	        	} catch (Exception e) {
						// Connection, parsing and index errors all continue to SplashScreen, so a
						// failed check does not hold startup here.
						Log.e(tag, "Err1: " +e.toString());
						handler.sendMessage(handler.obtainMessage(NEXT_TO_SPLASHSCREEN));
	 	        	}
		  		}}.start();
		  	} catch (Exception e) {
		  		// Errors at this level are only logged; no message is sent in that case.
		  		Log.e(tag, "Err2: " +e.toString());
			}
	  }
	  
	  private void nextToSplashScreen(){
			Intent i = new Intent(LaunchScreen.this,SplashScreen.class);
			startActivity(i);
			// Zero resource IDs turn off the enter and exit animations.
			overridePendingTransition(0, 0);
			// Finishing removes this screen from the back stack, so Back from SplashScreen does
			// not return here.
			finish();
	  }

		private BroadcastReceiver mReceiverNextToSplashScreen = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
					nextToSplashScreen();
			};
		};
	
	@Override
	protected void onDestroy() {
		destroyed = true;
		// Passing null clears every queued message and callback for this handler.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		try {
			// Unregistering a receiver that is not registered throws, so the exception is caught
			// and ignored.
			unregisterReceiver(mReceiverNextToSplashScreen);
		} catch (Exception e) {
		}
	}
}
