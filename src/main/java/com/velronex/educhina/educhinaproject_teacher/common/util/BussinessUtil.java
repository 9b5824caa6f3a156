/*
 * Process-wide singleton, created lazily by the holder class, that flags repeated taps: fastClick
 * reports a gap under 1500 ms and fastClickLong a gap under 2000 ms. Both share last_time, so each
 * compares against whichever ran last.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

public class BussinessUtil {

    long last_time=0;

    private BussinessUtil(){

    }

    public boolean fastClick(long current){
        boolean bRet=false;
        if(last_time!=0) {
            long size = current - last_time;
            // Each call stores current, so taps 1000 ms apart keep returning true.
            last_time= current;
            if (size < 1500) {
                return true;
            }
        }
        else{
            last_time=current;
        }
        return bRet;
    }

    public boolean fastClickLong(long current){
        boolean bRet=false;
        if(last_time!=0) {
            long size = current - last_time;
            last_time= current;
            if (size < 2000) {
                return true;
            }
        }
        else{
            last_time=current;
        }
        return bRet;
    }

    public static final BussinessUtil getInstance(){
        return BussinessUtilHolder.INSTANCE;
    }

    private static class BussinessUtilHolder {
        private static final BussinessUtil INSTANCE = new BussinessUtil();
    }
}
