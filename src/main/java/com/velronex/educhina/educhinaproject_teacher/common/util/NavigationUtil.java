/*
 * Fetches navigation banner data for the login ticket and, when the edition or school id differs
 * from the stored values or a banner file is missing locally, stores the new ids, wipes the user's
 * banner folder and downloads each banner URL again. checkNavigationPhoto starts the request; its
 * success callback fills the shared urls list and resets count. downLoadNavigationPhotos then
 * fetches urls.get(count) and starts the next download only from its own success callback, so
 * files arrive one at a time in list order. A failed download ends the chain, because that
 * callback is empty.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.util.Log;

import com.velronex.educhina.educhinaproject_teacher.beans.NavigationBean;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.FileDownLoadImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.NavigationImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationUtil {

	private String token;
	private String idUserNo;
	private List<String> urls;
	private int count;
	private int naviId;
	
	public NavigationUtil(String token) {
		this.token = token;
		// idUserNo defaults to "" and is both the folder suffix under BitmapUtil.navPicPath and
		// the prefix of every banner file name.
		idUserNo = SPTool.getString("idUserNo", "");
	}
	

	public static void checkNavigationPhoto(String token) {
		new NavigationUtil(token).checkNavigationPhoto(true);
	}

	/**
	 * read the data of navigation photo and download navigation photo
	 * @param isDown whether download
	 */
	public void checkNavigationPhoto(final boolean isDown) {
		Map<String, Object>[] map = new Map[]{new HashMap<String, Object>()};
		map[0].put("sLoginTicket", token);
		NavigationImp business = (NavigationImp) BusinessFactory.getInstance().getBusinessInstance(NavigationImp.class);
		business.setParameters(map[0]);
		business.setRequestListener(new OnRequestListener() {
			
			@Override
			public void loginSuccess(Object obj) {
				Gson gson = new Gson();
				// Serializing obj back to JSON and parsing it again turns whatever the listener
				// receives into a NavigationBean.
				NavigationBean navigationBean = gson.fromJson(gson.toJson(obj), NavigationBean.class);
				if(navigationBean != null){
					naviId = navigationBean.getsPicpathEdition();
					int schoolId = navigationBean.getIdSchoolNo();
					
					Log.i("TAG", naviId +"  naviId<------>schoolId  "+schoolId);
					// With nothing stored, -1999 is returned, so the comparison below sees a
					// change unless the server sends that same value.
					int localNID = SPTool.getInt("NAVIID", -1999);
					int localSID = SPTool.getInt("SCHID", -1999);
					boolean missFile = false;
					File dir = new File(BitmapUtil.navPicPath+idUserNo);
					if(!dir.isDirectory()){
						dir.mkdir();
					}
					for(int i =0; i < navigationBean.getBanners().size(); i++){
						// Names follow user + edition + index, e.g. user "u1", edition 3, index 0
						// gives "u130.png". downLoadNavigationPhotos builds the same pattern, so
						// the two must stay in step.
						String path=idUserNo+naviId+i+".png";
						File file = new File(dir, path);
						if(!file.exists()){
							missFile = true;
						}
					}
					// Any one of the three triggers causes every banner to be deleted and
					// downloaded again, not just the missing ones.
					if(naviId != localNID || schoolId != localSID  || missFile){ 
						//保存所跳转的学校ID和改版ID
						SPTool.saveInt("NAVIID", naviId);
						SPTool.saveInt("SCHID", schoolId);
						int size = navigationBean.getBanners().size();
						File file = new File(BitmapUtil.navPicPath+idUserNo);
						if(file.exists()){
							//先删除原先所有的图片
							FileUtil.deleteAllFiles(file);
						}
						String url;
						if(urls == null){
							urls = new ArrayList<String>();
						}
						for (int i = 0; i < size; i++) {
							url = (String) navigationBean.getBanners().get(i);
							// Entries equal to "." or empty are skipped, so urls can be shorter
							// than the banner list. The index in a saved file name is then the
							// position in urls.
							if (StringUtil.isEqual(".", url) || !StringUtil.isNotEmpty(url)) continue;
							urls.add(url);
						}
						// count is reset before the chain starts. With isDown false, only the ids
						// are saved and the list is built.
						if (urls.size() > 0) {
							count = 0;
							if(isDown){
								downLoadNavigationPhotos();
							}
						}
						
					}
				}
			}
			
			@Override
			public void loginFailed(Object obj) {
				Log.i("TAG", "Failed...");
			}
		});
		
		business.doBusiness();
	}
	
	/**download picture*/
	private void downLoadNavigationPhotos() {
		// count must be below urls.size() here. Both the initial call and the success callback
		// make sure of that.
		String url = urls.get(count);
		Log.i("TAG", "下载的图片路径："+url);
		String saveDir = BitmapUtil.navPicPath+idUserNo;
		FileUtil.buildDirIfNotExist(saveDir);
		String fileName = idUserNo + naviId + count + ".png";
		FileDownLoadImp business = (FileDownLoadImp) BusinessFactory.getInstance().getBusinessInstance(FileDownLoadImp.class);
		business.setParameters(url, fileName, saveDir);
		business.setRequestListener(new OnRequestListener() {
			
			@Override
			public void loginSuccess(Object obj) {
				// Each success moves count on and starts the next download, until the last URL is
				// done.
				count++;
				if (count < urls.size()) {
					String url = urls.get(count);
					downLoadNavigationPhotos();
				}
				
			}
			
			@Override
			public void loginFailed(Object obj) {
				
			}
		});
		business.doBusiness();
	}
	
}
