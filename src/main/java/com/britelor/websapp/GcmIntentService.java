package com.britelor.websapp;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Runs on a worker thread for each GCM intent passed on by GcmBroadcastReceiver, and acts on the
 * "type" extra: "ad" posts a notification, "sc" adds a shortcut, and anything else posts a fixed
 * notification.
 */
public class GcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        
        		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // Notifications stay on when the preference has never been set.
                boolean notificationsOn = prefs.getBoolean("notifications", true);        

        		// With notifications turned off, the incoming message is ignored.
        		if (notificationsOn)
        		{
                Bundle extras = intent.getExtras();
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
                // The getMessageType() intent parameter must be the intent you received
                // in your BroadcastReceiver.
                String messageType = gcm.getMessageType(intent);

                Log.e("EXTRAS",String.valueOf(extras));
                // Only regular GCM messages are turned into notifications.
                if (extras != null && !extras.isEmpty() && GoogleCloudMessaging.
                        MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    sendNotification(extras);
                }
        }
                // Release the wake lock provided by the WakefulBroadcastReceiver.
                GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(Bundle extras) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        			// Each field stays "" when its extra is missing or empty, so later checks
        			// compare with "" instead of null.
        			String type="";
                	String title="";
                	String msg="";
                	String url="";
                	String thumb="";

                    if (extras.getString("type")!=null && !extras.getString("type").equals("")) {
                        type = extras.getString("type");
                    }      
                    if (extras.getString("title")!=null && !extras.getString("title").equals("")) {
                        title = extras.getString("title");
                    }                    
                    if (extras.getString("msg")!=null && !extras.getString("msg").equals("")) {
                        msg = extras.getString("msg");
                    }
                    if (extras.getString("url")!=null && !extras.getString("url").equals("")) {
                        url = extras.getString("url");
                    }   
                    if (extras.getString("thumb")!=null && !extras.getString("thumb").equals("")) {
                        thumb = extras.getString("thumb");
                    }         
      
        		
  				NotificationCompat.Builder mBuilder;
  				mBuilder = new NotificationCompat.Builder(this);
  				
  			// An "ad" message with no url falls through to the generic notification. Tapping an ad
  			// opens its url through ACTION_VIEW.
  			if (type.equals("ad") && !url.equals("")){
  				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)), 0);


  			mBuilder.setSmallIcon(R.drawable.ic_stat_gcm)
            		.setLargeIcon(DownloadBitmap(thumb))
            		.setContentTitle(title)
            		.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
            		.setAutoCancel(true)
            		.setContentText(msg);
            		mBuilder.setContentIntent(contentIntent);
            // Every branch posts under the same NOTIFICATION_ID, so a new message replaces the one
            // already shown.
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());	    
    
	    	}else if (type.equals("sc")){
	    			// A shortcut message without a url uses the shortcut_url resource.
	    			if (url.isEmpty())
	    			{
	    				url = getString(R.string.shortcut_url);
	    			}
	    		((MainActivity) MainActivity.activity).addShortcut(url);
	    	}else{
	    		// Any other type ignores the sent title and text and shows fixed strings, and
	    		// tapping opens MainActivity.
	    		title =  getString(R.string.app_name) +" "+getString(R.string.notification);
	    		msg =   getString(R.string.news_updated);

				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);

 
  			mBuilder.setSmallIcon(R.drawable.ic_stat_gcm)
            		.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher))
            		.setContentTitle(title)
            		.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
            		.setAutoCancel(true)
            		.setContentText(msg);
            		mBuilder.setContentIntent(contentIntent);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());	    


	    }
    }    
     /**
      * Returns the thumbnail scaled to a square, or the launcher icon when the url is empty, is not
      * an absolute url, or gives no image that can be read.
      */
     public Bitmap DownloadBitmap(String url)
    {
            URL newurl = null;
            Bitmap image = null;
            if (!url.equals("")){
                try {
                	URI uri = new URI(url);
                	newurl = uri.toURL();
                } catch (MalformedURLException e) {
                } catch (URISyntaxException e) {
                } catch (IllegalArgumentException e) {
        		}             
                         
                try {
					// COMPLEX_UNIT_PX leaves the value unchanged, so the icon is 96 by 96 pixels
					// on every screen density.
					int wh = toPxs(96);
                    if (newurl == null) throw new MalformedURLException(url);
                    try (InputStream in = newurl.openConnection().getInputStream()) {
                        image = BitmapFactory.decodeStream(in);
                    }
                    if (image == null) throw new IOException("Not an image: " + url);
                    image = Bitmap.createScaledBitmap(image, wh, wh, true);
                } catch (IOException e) {
                    // Fall back to the launcher icon when the thumbnail can't be loaded.
                    image = BitmapFactory.decodeResource(getResources(),
                			R.drawable.ic_launcher);
                    }
            }
        	else {

        			image = BitmapFactory.decodeResource(getResources(),
        			R.drawable.ic_launcher);

        	}
            return image;
    }
    /**
     * Treats the argument as dp and returns pixels, so at density 2.0 an input of 48 gives 96.
     */
    public int toDps(int dp) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
          r.getDisplayMetrics());
    }

    public int toPxs(int px) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, px,
          r.getDisplayMetrics());
    }
}
