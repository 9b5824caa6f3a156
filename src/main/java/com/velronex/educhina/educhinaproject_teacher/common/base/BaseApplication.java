/*
 * Initialises SPTool when the application starts and works out how far the server clock is from
 * the device clock, in milliseconds. The offset comes from an HTTP date header and is cached in
 * SPTool for calls that have no header.
 */
package com.velronex.educhina.educhinaproject_teacher.common.base;

import android.app.Application;

import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BaseApplication extends Application {

    private static final String SPTOOL_TIME_DELTA_BETWEEN_SERVER_CLIENT = "sptool_time_delta_between_server_client";

    @Override
    public void onCreate() {
        super.onCreate();


        //调用此方法，初始化SharePreference
        SPTool.init(this);
    }


    /**
     * diff server && client unit is Millis
     * @return deltaBetweenServerAndClientTime
     */
    public static long getDeltaBetweenServerAndClientTime(String httpResponseDate) {
        // An empty header returns the cached offset, or 0 if none was stored. A parsed header
        // gives server time minus device time: a server 1500 ms ahead yields 1500. That value is
        // saved before it is returned.
        long deltaBetweenServerAndClientTime = 0;
        try {
            if (StringUtil.isEmpty(httpResponseDate)) {
                deltaBetweenServerAndClientTime = SPTool.getLong(SPTOOL_TIME_DELTA_BETWEEN_SERVER_CLIENT, 0);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                // This sets the time zone for this parse only.
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                Date serverDateUAT = sdf.parse(httpResponseDate);
                deltaBetweenServerAndClientTime = serverDateUAT.getTime() - System.currentTimeMillis();
                SPTool.saveLong(SPTOOL_TIME_DELTA_BETWEEN_SERVER_CLIENT, deltaBetweenServerAndClientTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally suppresses any exception. If parsing fails, the result stays
            // 0 and the cached value is left unchanged.
            return deltaBetweenServerAndClientTime;
        }
    }
}
