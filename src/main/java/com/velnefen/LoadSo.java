/*
 * Updates the installed app by downloading a binary patch, merging it with the current APK,
 * checking the merged file's MD5 and handing it to the system package installer. A static block
 * loads the "apkupdate" native library when the class loads, and only prints the error if that
 * fails. ThreadCheckNewVersion or the no-argument UpdateNewVersion each start a thread with its
 * own Looper, which is saved in updateLooper. That thread reads the server's version code, builds
 * a patch URL and runs UpdateNewVersion(String, String), which ends by starting the installer for
 * a result. onActivityResult then shows the outcome and quits that Looper so the thread ends.
 * CheckClientVersion separately reports the installed version and APK MD5 through API once the
 * user is logged in.
 */
package com.velnefen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.jaltanex.api.API;
import com.jaltanex.api.modules.loginAndReg.beans.UpdateResource;
import com.utils.PatchUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Relies on logTag, isLogined, myApiCallback and MainActivity.instance from MainActivity.
 */
public abstract class LoadSo extends MainActivity {
	/**
	 * CheckNewVersion appends "<current>/<new>.patch" to this base; for example, current 5 and new
	 * 7 give ".../5/7.patch".
	 */
	public static final String patchURL = "http://10.1.1.2:8080/hlgame/apk_updates/9961/";
	/**
	 * The response body must be only a decimal integer, because Integer.parseInt fails on any
	 * extra character such as a trailing newline, which leaves the new version at 0.
	 */
	public static final String versionCodeURL = "http://10.1.1.2:8080/hlgame/apk_updates/9961/curVersionCode";

	public static final String fileExtansion = ".patch";
	public static final String path_replace = "@version";
	public static String logTag_Update = "Update";
	static {
		try {
			// we need to load so first
			System.loadLibrary("apkupdate");
	    	Log.i(logTag, "loadLibrary......");
		} catch (Throwable e) {
			// load failed!!
			e.printStackTrace();
		}

	}
	public int newVersionCode;  			//新版本号
	/**
	 * Set from Content-Length, which is -1 when the server sends none, and passed as the total to
	 * the progress callback.
	 */
	private int fileLength = 0;				//新版本文件大小
	private int downedFileLength = 0;			//已下载好的文件大小
    /**
     * updateURL and md5 are read only by the no-argument UpdateNewVersion, so they must be set
     * before it is called.
     */
    public String updateURL = "";
    public String md5 = "";
    /**
     * Holds the Looper of the update thread started last, and only that thread is stopped by
     * onActivityResult.
     */
    private Looper updateLooper = null;		//升级线程的Looper

	public void UpdateNewVersion(){
		Log.i(logTag, "UpdateNewVersion");
		new Thread(new Runnable() {
			@Override
			public void run() {
			    // Toast.makeText needs a Looper on the calling thread; loop() then keeps this
			    // thread alive until onActivityResult calls quit.
			    Looper.prepare();
			    updateLooper = Looper.myLooper();
			    UpdateNewVersion(updateURL, md5);
			    Looper.loop();
			}
		}).start();
	}

    /**
     * 获取客户端信息，用于数据交互
     * @param clientVersion 统计用的客户端版本号
     */
    public void CheckClientVersion(String clientVersion){
    	// Reports the installed versionName and a single resource entry holding the APK path and
    	// its MD5; when the user is not logged in, it only shows a toast.
    	Log.i(logTag_Update, "CheckClientVersion: " + clientVersion);
    	if(isLogined){
    		
        	String clientVer = "1.0";
        	int versionCode = 1;    //code 必须为整形
        	ArrayList<UpdateResource> updateResources =  new ArrayList<UpdateResource>();
        	String newVersionFileFullName =    "9961-Android-99-init.apk";
        	PackageManager packageManager = getPackageManager();
    		try   {  
    		    PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);  
    		    versionCode = packInfo.versionCode;
    		    clientVer = packInfo.versionName;
    		    // If getPackageInfo throws, the default "1.0", versionCode 1 and the bare file
    		    // name above are kept, and that relative name is hashed instead.
    		    newVersionFileFullName = packInfo.applicationInfo.publicSourceDir;
    		}   
    		catch(Exception e)   {   
    		    e.printStackTrace();
    		}
    		
    		UpdateResource updatefile = new UpdateResource();
    		updatefile.fileName = newVersionFileFullName;
    		File readFile = new File(newVersionFileFullName);
    		updatefile.MD5 = MD5Util.getFileMD5String(readFile);
    		updateResources.add(updatefile);
    		Log.i(logTag_Update, "Check client version: "+clientVer
        			+ ";apkName:" + newVersionFileFullName
    				+ ";versionCode:" + versionCode
    				+ ";MD5:" + updatefile.MD5);
    		
        	// The same APK MD5 goes both inside the resource list and as its own argument.
        	API.updateClientVersion(clientVer, updateResources, updatefile.MD5);
        	
    	}else{
    		Toast toast = Toast.makeText(MainActivity.instance, "请先登录", Toast.LENGTH_SHORT);
    	    toast.show();
    	}
    }


	/**
	 * 新线程检查新版本，避免阻塞主线程
	 */
	public void ThreadCheckNewVersion(){
		Log.i(logTag, "ThreadCheckNewVersion");
		new Thread(new Runnable() {
			@Override
			public void run() {
			    Looper.prepare();
			    // Uses the same Looper thread pattern as UpdateNewVersion(), so CheckNewVersion
			    // and the patch download both run off the main thread.
			    updateLooper = Looper.myLooper();
			    CheckNewVersion();
			    Looper.loop();
			}
		}).start();
	}
	
	/**
	 * 从服务器读取最新版本号，有新版本时下载对应的补丁
	 */
	public void CheckNewVersion(){
		Log.i(logTag, "CheckNewVersion running");
		int versionCode = 1;					//code 必须为整形
		String apkName = "com-soulgame-mdl.apk";
		int newVersionCode = 0;
    	PackageManager packageManager = getPackageManager();
		try {  
		    PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);  
		    versionCode = packInfo.versionCode;
		    apkName = packInfo.applicationInfo.sourceDir;
		}   
		catch(Exception e) {   
		    e.printStackTrace();
		}

		// Failures are only logged; the decision in finally depends on newVersionCode alone, which
		// stays 0 after any failure or the early return, so no download starts.
		boolean error = false;
		try {
			URL url = new URL(versionCodeURL);
			HttpURLConnection conn = null;
			conn = (HttpURLConnection) url.openConnection();
			if(conn.getReadTimeout() == 4){
				Toast.makeText(MainActivity.instance, "连接更新服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
				return ;
			}
			InputStream is = conn.getInputStream();
			byte[] tmpbuf = new byte[4096];
			int nr = -1;
			StringBuilder bdrstr = new StringBuilder(64);
			// Reads the whole body in 4096-byte chunks until read returns -1, then decodes each
			// chunk with the platform default charset.
			while ((nr = is.read(tmpbuf)) > 0) {
			    String oneStrAry = new String(tmpbuf, 0 ,nr);
			    bdrstr.append(oneStrAry);
			}
			is.close();

			newVersionCode = Integer.parseInt( bdrstr.toString() );
			Log.i(logTag_Update, "download versionCode ok!"
					+ ",length:" + conn.getContentLength()
					+ ",newVersion:" + newVersionCode
	    			+ ",apkName:" + apkName);
			conn.disconnect();
		}catch (MalformedURLException e) {
			e.printStackTrace();
			error = true;
		} catch (IOException e) {
			error = true;
			Log.i(logTag_Update, "---------IOException------------------");
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
			error = true;
		}finally{
			Log.i(logTag_Update, "newVersionCode: "+newVersionCode+" ;versionCode: "+versionCode);
			if(error){
				Log.i(logTag_Update, "download file error! newVersionCode: "+newVersionCode+" ;versionCode: "+versionCode);
			}
			// Only a strictly higher server version triggers a download, which runs on this same
			// thread with an empty md5, so the MD5 check in UpdateNewVersion is skipped.
			if(newVersionCode > versionCode){
				String downURL = patchURL + versionCode + "/" +newVersionCode + fileExtansion;
				UpdateNewVersion(downURL,"");
			}
		}
	}

    /**
     * 调整升级状态
     * @param upgradStatus 升级状态
     */
	public void ClientVersionDone(int upgradStatus) {
		// Forwards the status unchanged to API.setUpgradStatus.
		API.setUpgradStatus(upgradStatus);
	}


	/**
	 * Returns true only when the install intent is started. The steps are: download the patch into
	 * external "tmp", run PatchUtils.patch(old APK, new APK, patch), delete the patch, compare the
	 * merged file's MD5 with md5 when one is given, chmod the file and open the installer. Each
	 * failure path after the download shows a toast, and most report onDownloadFile(1, -1).
	 */
	@SuppressLint("DefaultLocale")
	public boolean UpdateNewVersion(String updateURL , String md5) {
		Log.i(logTag_Update, "download URL :"+updateURL);
		InputStream in;
		String delete_tempFile = "";
		String apkFileFullName = "";
		String newApkFileName = "";
		String endFileMD5 = "";
		int versionCode = 0;
		// Sends an initial 0-of-1 progress so the caller can show progress before the connection
		// opens.
		myApiCallback.onDownloadFile(0,1);
		try {
			PackageManager packageManager = getPackageManager();
			try   {  
			    PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);  
			    versionCode = packInfo.versionCode;
			    apkFileFullName = packInfo.applicationInfo.sourceDir;
			}   
			catch(Exception e)   {  
			    e.printStackTrace();
			}
			
			updateURL = updateURL.replaceAll(path_replace,""+versionCode);		

			URL realURL = new URL(updateURL);
			HttpURLConnection conn = (HttpURLConnection)realURL.openConnection();
			// Asks for an uncompressed response, so Content-Length is the patch's real byte count
			// and the progress totals match the bytes written.
			conn.setRequestProperty("Accept-Encoding",
			"identity");
			if(conn.getReadTimeout() == 4){
				Toast.makeText(MainActivity.instance, "连接更新服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
				return false;
			}
			
			// 这里要创建tmp目录
			File tmpDir = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"tmp");
			tmpDir.mkdirs();
			fileLength = conn.getContentLength();
			in = conn.getInputStream();
		  	// Creates a unique file such as "mdlpatch123.apk" in tmpDir, which mkdirs above makes
		  	// sure exists.
		  	File file = File.createTempFile("mdlpatch", ".apk", tmpDir);
		  	      		
			Log.i(logTag_Update, "download real URL :"+updateURL+",fileLength is "+fileLength);
			downedFileLength = 0;
			OutputStream outStream = new FileOutputStream(file);

			byte[] tmpbuf = new byte[4096];
			int nr = -1;
			
			// 每写入若干块回调一次下载进度
			int maxBfL = 10;
			// Starting at maxBfL makes the first chunk report at once (bfL becomes 11). After the
			// reset to 0, every 11th chunk reports again, which is about 44 KB with full 4096-byte
			// reads.
			int bfL = maxBfL;
			while ((nr = in.read(tmpbuf)) > 0) {
			    outStream.write(tmpbuf, 0, nr);
			    downedFileLength += nr;
			    bfL++;
			    if(bfL > maxBfL){
				    bfL = 0;
				    myApiCallback.onDownloadFile(downedFileLength, fileLength);
			    }
			}
			// Passing the downloaded count as both values signals completion even when
			// Content-Length was -1.
			myApiCallback.onDownloadFile(downedFileLength, downedFileLength);
			outStream.flush();
			outStream.close();
			in.close();
			Log.i(logTag_Update, "download tempfile ok!"+"file.getNam():"+file.getName()+",file.getPath():"+file.getPath()+",file.length():"+file.length());

			// This hash is only logged; verification uses the merged file's MD5 further down.
			String tempFileMD5 = MD5Util.getFileMD5String(file);				//取md5
			Log.i(logTag_Update, "tempFile MD5:"+tempFileMD5+",filesize="+file.length());
			
			conn.disconnect();

			File apkfile = new File(apkFileFullName);
			String oldfileMD5 = MD5Util.getFileMD5String(apkfile);				//取md5
			conn.disconnect();
			
			delete_tempFile = file.getPath();
			newApkFileName = file.getPath();
			// Output path is the patch path with ".apk" replaced by "-t.apk"; for example,
			// mdlpatch123.apk becomes mdlpatch123-t.apk.
			newApkFileName = newApkFileName.replace(".apk", "-t.apk");
			
			Log.i(logTag_Update, "old File: "+apkFileFullName+" MD5:"+oldfileMD5+",filesize="+apkfile.length()
					+";new file: "+newApkFileName
					+";tmp file: "+delete_tempFile
					);

		}catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.i(logTag_Update, "---------IOException------------------");
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 用补丁与当前安装包合成新的安装包
	    	try{
	    		if(apkFileFullName.length() > 0 
	    				&& newApkFileName.length() > 0
	    				&& delete_tempFile.length() > 0){
	    			Log.i(logTag_Update, "apkName=" + apkFileFullName
	    	    			+ ":newApkName=" + newApkFileName
	    	    			+ ":patchName=" + delete_tempFile);

	    	    	PatchUtils.patch(apkFileFullName,newApkFileName,delete_tempFile);
		    		//重新获取新的合成后的文件MD5
		    		File endFile = new File(newApkFileName);
		    		endFileMD5 = MD5Util.getFileMD5String(endFile);				//取md5
		    		Log.i(logTag_Update, "endFile MD5:"+endFileMD5+",filesize="+endFile.length());
	    		}
	    				    	
  	    	}catch(Exception ex){
  	    		ex.printStackTrace();
  	    		Log.i(logTag_Update, "PatchUtils.patch error！");
  	    		Toast.makeText(MainActivity.instance, "合成文件失败，请重新下载最新版本重新安装。", Toast.LENGTH_SHORT).show();
				return false;
  	    	}
		}

		//删除非apk文件
		if(delete_tempFile.length() > 0){
			File tempfile = new File( delete_tempFile );
			if(tempfile.exists()){
				tempfile.delete();			//删除临时文件
			}
		}

		//检查合成的新版本，判断是否成功
		if(newApkFileName.length() > 0){
			//判断MD5是否一致
			if(md5 != null && md5.length() > 0 && !md5.toUpperCase().equals(endFileMD5.toUpperCase())){
				Log.i(logTag_Update, "MD5 error endFile:"+endFileMD5.toUpperCase()+",newVersion MD5:"+md5.toUpperCase());
				Toast.makeText(MainActivity.instance, "更新文件校验失败，请重新下载最新版本重新安装。", Toast.LENGTH_SHORT).show();
				myApiCallback.onDownloadFile(1, -1);
				return false;
			}

			try {
				// Makes the merged APK readable by the installer's process; exec is not waited on,
				// and only its IOException is handled.
				String cmd = "chmod " + "644" + " "+newApkFileName;
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(MainActivity.instance, "更新文件校验失败，请重新下载最新版本重新安装。", Toast.LENGTH_SHORT).show();
				myApiCallback.onDownloadFile(1, -1);
				return false;
			}

			//启动安装
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("file://"+newApkFileName);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// The result arrives in onActivityResult under REQUEST_CODE_GET_CONTENT.
			startActivityForResult(intent,REQUEST_CODE_GET_CONTENT);

			return true;
		}else{
			Log.i(logTag_Update, "newApkName error!");
			Toast.makeText(MainActivity.instance, "更新文件合成失败，请重新下载最新版本重新安装。", Toast.LENGTH_SHORT).show();
			myApiCallback.onDownloadFile(1, -1);
			return false;
		}
	}

	private final static int REQUEST_CODE_GET_CONTENT = 101;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		
		// requestCode is not checked, so any result that reaches this activity shows one of these
		// toasts.
		if (resultCode != RESULT_OK) {
			Log.i(logTag_Update, "Intent RESULT is not OK!");
			Toast.makeText(MainActivity.instance, "安装文件失败，请重新下载最新版本并重新安装。", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(MainActivity.instance, "安装成功！", Toast.LENGTH_SHORT).show();
		}
		//退出线程
		if (updateLooper != null) {
			updateLooper.quit();
		}
	    
	}

}
