/*
 * Reads the asset area.xml with an Android pull parser to list provinces, the cities of a province
 * and the regions of a city. Each method opens and scans the file again from the start. In the
 * file, a key element's text ("state", "city" or "areas") says how to treat the string elements
 * that follow. The city and region lookups collect entries until they meet the named parent, then
 * stop or discard what they have collected.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParseXmlUtil {
	/**
	 *获取所有的省级名称，也就是state
	 *
	 */
	public static String[] getProvinces(Context context){
		String proName;
		boolean isTran = false;
		XmlPullParser xrpCity = null;
		List<String> proList = new ArrayList<String>();
		try {
			xrpCity = Xml.newPullParser();
			AssetManager asset = context.getAssets();
			InputStream is = asset.open("area.xml");
			xrpCity.setInput(is, "UTF-8");
			int eventCity = xrpCity.getEventType();
			while (eventCity != XmlPullParser.END_DOCUMENT) {
				if (eventCity == XmlPullParser.START_TAG) {
					proName = xrpCity.getName();
					// After the parser steps onto the key's text, a text of "state" makes the next
					// string element count as a province name.
					if ("key".equals(proName)) {
						eventCity = xrpCity.next();
						String name = xrpCity.getText();
						if ("state".equals(name)) {
							isTran = true;
						}
					} else if ("string".equals(proName) && isTran) {
						eventCity = xrpCity.next();
						proList.add(xrpCity.getText());
						// The flag is cleared at once, so only the first string after each state
						// key is taken.
						isTran = false;
					}
				}
				eventCity = xrpCity.next();
			}
		} catch (XmlPullParserException e) {
			proList = null;
			e.printStackTrace();
		} catch (IOException e) {
			proList = null;
			e.printStackTrace();
		}

		return  proList.toArray(new String[proList.size()]);
	}
	
	/**
	 *根据选中的省份获取他的所有城市
	 */
	public static String[] getCitys(String provinceName,Context context) {
		String cityItemStr;
		boolean isTran = false;
		boolean isName = false;
		boolean isNext = false;
		XmlPullParser xrpCity = null;
		List<String> cityList = new ArrayList<String>();
		try {
			xrpCity = Xml.newPullParser();
			AssetManager asset = context.getAssets();
			InputStream is = asset.open("area.xml");
			xrpCity.setInput(is, "UTF-8");
			int eventCity = xrpCity.getEventType();
			// Cities are collected before the state name they belong to. For the sequence key
			// city, A, key city, B, key state, P, asking for "P" returns [A, B], while any other
			// name clears the list at P.
			while (eventCity != XmlPullParser.END_DOCUMENT) {
				if (eventCity == XmlPullParser.START_TAG) {
					cityItemStr = xrpCity.getName();
					if ("key".equals(cityItemStr)) {//获取城市
						isNext = true;
						eventCity = xrpCity.next();
						String name = xrpCity.getText();
						if ("city".equals(name)) {
							isName = true;
							isTran = false;

						} else if ("state".equals(name)){
							isName = false;
							isTran = true;
						}
					} else if ("array".equals(cityItemStr)) {
						eventCity = xrpCity.next();
						// Strings inside an array element are not added, because isNext stays
						// false until the next key.
						isNext = false;
					} else if ("string".equals(cityItemStr) && isName) {
						eventCity = xrpCity.next();
						if (isNext) {
							cityList.add(xrpCity.getText());
						}
					} else if("string".equals(cityItemStr) && isTran){//处理未获得前的市
						eventCity = xrpCity.next();
						if(provinceName.equals(xrpCity.getText())){
							// A match stops the loop with the cities gathered since the last
							// clear.
							break;
						}else{
							cityList.clear();
						}
					}
				}
				eventCity = xrpCity.next();
			}
		} catch (XmlPullParserException e) {
			cityList = null;
			e.printStackTrace();
		} catch (IOException e) {
			cityList = null;
			e.printStackTrace();
		}

		return cityList.toArray(new String[cityList.size()]);
	}
	
	/**
	 * 根据获得的城市获取所有的区县
	 */
	public static String[] getRegions(String citName,Context context) {
		String cityItemStr;
		boolean isTran = false;
		boolean isName = false;
		XmlPullParser xrpCity = null;
		List<String> regionList = new ArrayList<String>();
		try {
			xrpCity = Xml.newPullParser();
			AssetManager asset = context.getAssets();
			InputStream is = asset.open("area.xml");
			xrpCity.setInput(is, "UTF-8");
			int eventCity = xrpCity.getEventType();
			while (eventCity != XmlPullParser.END_DOCUMENT) {
				if (eventCity == XmlPullParser.START_TAG) {
					cityItemStr = xrpCity.getName();
					// "areas" starts collecting region strings. "city" switches to comparing
					// strings against citName.
					if ("key".equals(cityItemStr)) {//获取4级，即区县待处理
						eventCity = xrpCity.next();
						String name = xrpCity.getText();
						if ("areas".equals(name)) {
							isTran = true;
							isName = false;

						} else if ("city".equals(name)){
							isName = true;
							isTran = false;
						}
					}  else if ("string".equals(cityItemStr) && isTran) {//处理未获得前的市
						eventCity = xrpCity.next();
						regionList.add(xrpCity.getText());
					}else if("string".equals(cityItemStr) && isName){  //获取到相关的市级，则跳出进程结束本次获取
						// The else belongs to the inner if. With an empty citName nothing is
						// compared or cleared, so every region in the file is returned.
						eventCity = xrpCity.next();
						if( StringUtil.isNotEmpty(citName))
							if(citName.equals(xrpCity.getText())){
								break;
							}else{
								regionList.clear();
							}

					}
				}
				eventCity = xrpCity.next();
			}
		} catch (XmlPullParserException e) {
			regionList = null;
			e.printStackTrace();
		} catch (IOException e) {
			regionList = null;
			e.printStackTrace();
		}
		return  regionList.toArray(new String[regionList.size()]);
	}
}
