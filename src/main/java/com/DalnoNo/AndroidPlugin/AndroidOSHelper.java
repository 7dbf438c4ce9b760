/*
 * Static helpers that Unity calls for device and app tasks: restarting the app, sharing a
 * screenshot, querying and prompting resource downloads through LebianSdk, showing toasts and
 * reading hardware identifiers. Most entry points first get the current Activity from GetContent,
 * then skip their work or return a default when it is null. Asynchronous results, such as the
 * update check, go back to Unity through CallUnityFunc. The private network helpers chain
 * together: the MAC lookup uses the interface of the address that getLocalInetAddress picks.
 */
package com.DalnoNo.AndroidPlugin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.excelliance.lbsdk.IQueryUpdateCallback;
import com.excelliance.lbsdk.LebianSdk;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class AndroidOSHelper   
{	
		
	/**
	 * Reads UnityPlayer's static currentActivity field by reflection, so the object passed to get
	 * is ignored. Any failure is logged and becomes null instead of an exception.
	 */
	private static Activity GetContent()
	{		
	   Activity activity = null;
		try
		{	Class cls=Class.forName("com.unity3d.player.UnityPlayer");
			Field field=cls.getField("currentActivity");  
			activity = (Activity) field.get(cls); 
		} 
		catch(ClassNotFoundException e) {
			Log.e("AndroidOSHelper.Restart", "could not find UnityPlayer class: "+e.getMessage());
			activity = null;
		}  
		catch(NoSuchFieldException e) {
			Log.e("AndroidOSHelper.Restart", "could not find currentActivity field: "+e.getMessage());
			activity = null;
		}
		catch(Exception e) {
			Log.e("AndroidOSHelper.Restart", "unkown exception occurred to get Activity :"+e.getMessage());
			activity = null;
		}

		return activity;
	}
	// duration by mill.
	public static void Restart(int duration)
	{
		Activity activity = AndroidOSHelper.GetContent();
		if ( activity != null )
		{
			// The package's launch intent restarts the app at its entry activity, and CLEAR_TOP
			// removes any activities above it that are still in the task.
			Intent intent = activity.getPackageManager()
				.getLaunchIntentForPackage(activity.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent restartIntent = PendingIntent.getActivity(activity, 0, intent, 
					PendingIntent.FLAG_IMMUTABLE); 
			AlarmManager mgr = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE); 
			
			// RTC uses wall-clock time, so a duration of 500 fires the relaunch 500 ms from now.
			// The system holds the alarm, so it outlives the process killed below.
			mgr.set(AlarmManager.RTC,System.currentTimeMillis()+duration, restartIntent); 
			activity.finish();
			// killProcess does not return, so finish has to come before it.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}


	public static void Share2MM(String imgName)
	{
		Activity activity = GetContent();
		if ( activity != null ){
			// The image is always ScreenShot.png under this package's external files directory.
			// imgName does not pick the file and only travels as the Kdescription extra.
			String spath =  "/storage/emulated/0/Android/data/" + activity.getPackageName() +  "/files/ScreenShot.png"; 
			File file = new File(spath); 
		
			Uri uri = Uri.fromFile(file); 

			Intent intent = new Intent();  
			ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");  
			intent.setComponent(comp);          
			intent.setAction(Intent.ACTION_SEND);                                                  
			intent.putExtra("Kdescription", imgName);  
			intent.putExtra(Intent.EXTRA_STREAM, uri);  
			intent.setType("image/*");                                                                        
			activity.startActivity(Intent.createChooser(intent, "分享图片"));  
		
		}
	
	}
	
	public static boolean IsFinishDownload()
	{
		Activity activity = GetContent();
		if ( activity != null ){				
			return LebianSdk.isDownloadFinished(activity);
		}
		
		return false;
	}
	public static void PopupDownloadTips()
	{
		Activity activity = GetContent();
		if ( activity != null ){				
			 LebianSdk.showDownloadRemainingRes(activity);
		}
	}

	
	public static boolean IsSmallPackage()
	{
		boolean smallPackage = false;
		Activity activity = GetContent();
		if ( activity != null ){				
			smallPackage = LebianSdk.isSmallPkg(activity);
		}
		
		return smallPackage;
	}
	
	public static long GetCurrentDownlaodSize()
	{
		// With no activity, this and the other LebianSdk queries return false or 0, which looks
		// the same as a real negative or empty answer.
		long dlsize = 0;
		Activity activity = GetContent();
		if ( activity != null ){				
			dlsize = LebianSdk.getCurrentDlSize(activity);
		}
		
		return dlsize;
	}
	
	public static long GetTotalSize()
	{
		long size = 0;
		Activity activity = GetContent();
		if ( activity != null ){				
			size = LebianSdk.getTotalSize(activity);
		}
		
		return size;
	}
	
	/**
	 * objname and funcname name the Unity object and method that receive the result. The integer
	 * state is sent as decimal text, so state 2 arrives as "2". Nothing is sent when there is no
	 * activity.
	 */
	public static void CheckResUpdate(final String objname,final String funcname)
	{
		Activity activity = GetContent();
		if ( activity != null ){				
			LebianSdk.queryUpdate(activity, new IQueryUpdateCallback()
			{
					@Override  
					public void onUpdateResult(int state){ 
						CallUnityFunc(objname,funcname,""+state);
					} 
			}, null);
		}
		
	}
	
	public static void CallUnityFunc(String objectName,String methodName,String params)
	{
		UnityPlayer.UnitySendMessage(objectName,methodName,params);
	}
	
	public static void ShowToast(final String content,final boolean islong){
    	// Uses UnityPlayer.currentActivity directly rather than GetContent, and posts to the UI
    	// thread so the toast is created there and not on the calling thread.
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(UnityPlayer.currentActivity, content, islong?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
			}
		});
    }
	public static String GetCPUSerial()
	{   
		String str = "", strCPU= "",cpuAddress =""; 
		try
		{   
			Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo"); 
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			LineNumberReader input= new  LineNumberReader (ir); //读取
			// Reads at most 99 lines, stopping early at end of stream or at the first line
			// containing Serial.
			for ( int i = 1; i < 100; i++)
			{
				str = input.readLine();
				Log.d("AndroidOSHelper", str+","+ i +":"+ str);
				if (str == null)
				{
					break;
				}
				if (str.indexOf("Serial") > -1)
				{   //获取冒号后面的字符
					// Keeps the text after the first colon, trimmed, so "Serial : abc" gives
					// "abc".
					strCPU = str.substring(str.indexOf(":") + 1, str.length()); 
					cpuAddress = strCPU.trim(); //去空格       
					break;
				}
			}
			input.close();
			process.destroy();
		} 
		catch (IOException ex)
		{
			//返回默认值
			ex.printStackTrace();
		}
		return cpuAddress; 
	} 
	public static String GetDeviceIMEI()
	{
		Activity activity = GetContent();
		try {
			// A null activity throws here and is caught like any other failure, so the method
			// returns an empty string instead of throwing. A null id also gives an empty string.
			String str =((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if(str != null)
				return str;
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return "";
	}
	private static String tryGetWifiMac(Context context) {
        String wifiApMAC = null;
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifi.getConnectionInfo();
        if (wifiinfo != null) {
            if (wifiinfo.getMacAddress() != null) {
                if ("02:00:00:00:00:00".equals(wifiinfo.getMacAddress().trim())) {
                    wifiApMAC = null;
                } else {
                    wifiApMAC = wifiinfo.getMacAddress().trim();
                }
            }
        }
        return wifiApMAC;
    }
	private static String getLocalMacAddressFromIp() {
        String mac_s = null;
        try {
            byte[] mac;
            NetworkInterface ne = NetworkInterface.getByInetAddress(getLocalInetAddress());
            mac = ne.getHardwareAddress();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    stringBuffer.append(":");
                }
                // Masking turns the signed byte into 0..255, and single hex digits get a leading
                // zero, so bytes 0x0A and 0xFF end up as "0A:FF" after upper-casing.
                String s = Integer.toHexString(mac[i] & 0xFF);
                stringBuffer.append(s.length() == 1 ? 0 + s : s);
            }
            mac_s = stringBuffer.toString().toUpperCase();
        } catch (Exception e) {
        }
        return mac_s;
	}
	/**
	 * Returns the first address, taking interfaces in enumeration order, that is not loopback and
	 * whose text has no colon, which rules out IPv6. Returns null if there is none or if
	 * enumeration fails.
	 */
	private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        InetAddress inetAddress=null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1){
                        inetAddress=ip;
                        break;
                    }else{
                        // Clearing ip tells the outer check that this interface had no match, so
                        // the scan moves on to the next interface.
                        ip = null;
                    }
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return inetAddress;
    }
}
