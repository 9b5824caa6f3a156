package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageHandlerList {
	private Map<String, Handler> mMap = new HashMap<>();

	private static final class MessageHandlerListHolder{
		private static final MessageHandlerList instance = new MessageHandlerList();
	}
	private MessageHandlerList() {
	}

	public static MessageHandlerList getInstance() {
		return MessageHandlerListHolder.instance;
	}

	public static void addHandler(Class clazz, Handler handler) {
		if (getInstance().mMap.get(clazz.getSimpleName()) == null) {
			getInstance().mMap.put(clazz.getSimpleName(), handler);
		}
	}
	
	public static void addHandler(String clazz, Handler handler) {
		if (getInstance().mMap.get(clazz) == null) {
			getInstance().mMap.put(clazz, handler);
		}
	}

	public synchronized static void removeHandler(Class clazz) {
		getInstance().mMap.remove(clazz.getSimpleName());
	}
	public static void sendMessage(Handler handler, int what, Object obj) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	public synchronized static void sendMessage(int what, Object obj) {
		synchronized (getInstance().mMap) {
			Iterator<Map.Entry<String, Handler>> it = getInstance().mMap
					.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Handler> as = it.next();
				Handler handler = as.getValue();
				sendMessage(handler, what, obj);
			}
		}
	}

	public static void sendMessage(int what) {
		sendMessage(what, null);
	}

	public static void sendMessage(Class clazz, int what, Object obj) {
		Handler handler = getInstance().mMap.get(clazz.getSimpleName());
		if (handler != null) {
			sendMessage(handler, what, obj);
		}
	}
	
	public static void sendMessage(String clazz, int what, Object obj) {
		Handler handler = getInstance().mMap.get(clazz);
		if (handler != null) {
			sendMessage(handler, what, obj);
		}
	}

}
