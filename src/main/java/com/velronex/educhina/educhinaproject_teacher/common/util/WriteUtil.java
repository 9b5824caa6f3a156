/*
 * When isDebug is true, appends one line to a log file under Constant.ET_PATH_LOG. Each line
 * starts with the current timestamp string, and the file name uses that timestamp's first 15
 * characters, so calls whose timestamps share that prefix write to the same file. The method is
 * synchronized so concurrent writers do not interleave. It returns true only when the line was
 * written, and any failure is logged and turned into false.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import com.velronex.educhina.educhinaproject_teacher.constants.Constant;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 作为一个类方法定义
 * 以便效用调用
 */
public class WriteUtil {


	/**
	 * isDebug是否写日志
	 */
	public static boolean isDebug = true;
	public static synchronized boolean writeLog(String scontent) {
		boolean bRet=false;
		try {
			if(isDebug){
				String dateStr = TimeUtils.getCurrentTimestampForString();
				// A timestamp string shorter than 15 characters makes substring throw, which is
				// caught and gives false.
				dateStr = dateStr.substring(0, 15);
				String logfilePath="";
				logfilePath = Constant.ET_PATH_LOG+"/log_"+dateStr+".txt";

				File fLogPath = new File(Constant.ET_PATH_LOG);
				if(!fLogPath.exists()){
					fLogPath.mkdirs();
				}
				File logfile = new File(logfilePath);
				FileOutputStream fs = null;
				// A missing file is created and opened from the start, while an existing file is
				// opened in append mode.
				if(!logfile.exists()){
					logfile.createNewFile();
					fs = new FileOutputStream(logfilePath);
				}else{
					fs = new FileOutputStream(logfilePath,true);
				}

				String sContent = TimeUtils.getCurrentTimestampForString() + " "+ scontent + "\r\n";
				byte[] b = sContent.getBytes();
				fs.write(b, 0, b.length);
				fs.close();
				// 清空写入缓冲区内容
				byte[] b2 = new byte[b.length];
				// Copies the zeros of b2 over b, blanking the encoded bytes after they are
				// written.
				for (int i = 0; i < b.length; i++) {
					b[i] = b2[i];
				}
				bRet=true;
			}
		} catch (Exception e) {
			L.e("***writeLog**", "写日志异常");
			bRet=false;
			e.printStackTrace();
		} finally {
			// 任何异常都不向外抛出
			return bRet;
		}
	}
}
