/*
 * Acts on the replies to the two requests CaiboActivity sends. For arg1 292 it may download a
 * splash image from the Address logo URL into the file the activity reads, then store the Address
 * nickname as loadimage_version. For arg1 294 it marks device registration done when the result is
 * "0". A what other than 0 is only logged.
 */
package com.sylevo.olympic;

import android.os.Message;

import com.sylevo.olympic.activity.SettingsStore;
import com.sylevo.olympic.activity.MessageForwardingHandler;
import com.sylevo.olympic.model.Address;
import com.zentarex.common.util.log.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

final class ImageUpdateHandler extends MessageForwardingHandler{
	
	private CaiboActivity activity;
	
	ImageUpdateHandler(CaiboActivity caiboActivity){
		this.activity = caiboActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		{	
			switch(msg.arg1){
			case	292:
				Address address = (Address)msg.obj;
				String url = address.logo;
				
				String arg = address.nickname;
				// Only a url field equal to "1" starts the download; any other value is logged and
				// skipped.
				if(address.url.equals("1")){
						
					
					if(url==null||url.length()==0)break;
					try {
						if(this.activity.packageName==null)
							this.activity.packageName = "com.sylevo.olympic";
						String path = CaiboActivity.getPhotoDirectory(this.activity.packageName);
						CaiboApp app = CaiboApp.getInstance();
						File file = null;
						if(app.getString(R.string.SWITCHCODE).equals("1"))
							file = new File(path,this.activity.euroLoadingImage);
						else if(app.getString(R.string.SWITCHCODE).equals("2"))
							file = new File(path,this.activity.olympicLoadingImage);
						else
						    file = new File(path,this.activity.defaultLoadingImage);
						// The old file is deleted before the download. After a non-200 reply no
						// file remains, and loadSplashDrawable falls back to the bundled image.
						if(file.exists())
						file.delete();
						InputStream inputStream = CaiboActivity.openImageStream(url);
						if(inputStream != null){
							FileOutputStream fos = new FileOutputStream(file);
							byte[] buffer = new byte[1024];
							int len = 0;
							while((len= inputStream.read(buffer))!=-1){
								fos.write(buffer, 0, len);
								fos.flush();
								
							}
							fos.close();
							inputStream.close();
							// The version is saved only after the whole file is written. A failed
							// download therefore sends the old version again on the next launch.
							SettingsStore.putString(this.activity, "loadimage_version", arg);
							return;
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					AppLog.debug("CaiboActivity", "not need update ");
					break;
				}
                break;
			case 294:
            	String result = (String)msg.obj;
            	AppLog.debug("CaiboActivity", "result:"+result);
            	// Storing "1" makes new_maccode non-empty, so CaiboActivity skips registration on
            	// later launches.
            	if (result.equals("0"))
            	SettingsStore.putString(this.activity, "new_maccode", "1");
            	break;
            }
			}
		break;
			default:
			{
				AppLog.debug("CaiboActivity", "Response Fail");
			}
			break;
		}
	}

}
