/*
 * Generates the string lists used by the date pickers. These are years from 1960, months 1 to 12,
 * and the day numbers of a given month, with optional 年 or 月 suffixes.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.cityView;

import java.util.ArrayList;

public class TimeDataSource {
    /**
     * 返回一个年份的集合
     * @param year 期望最大年
     * @param isfilter 是否添加"年"后缀
     * @return 年的数据
     */
    public static ArrayList<String> getAllYearsData(int year, boolean isfilter){
        String ue="";
        if(isfilter){
            ue="年";
        }
        ArrayList<String> yeardata=new ArrayList<>();
        // The range includes both ends, so 2024 yields 65 items; any year before 1960 yields an
        // empty list.
        for(int i=1960;i<=year;i++){
            yeardata.add(i+ue);
        }
        return  yeardata;
    }

    /**
     * 是否是闰年 true是，false 不是
     * @param year 年
     * @return 是否是闰年
     */
    public static boolean isYunNian(int year){
        // Gregorian rule, where && binds tighter than ||: 2024 and 2000 are leap years, but 1900
        // is not.
        return year%4 ==0 && year%100 !=0 || year%400==0;
    }

    /**
     * 是否是有31天的月份 true是 false 不是
     * @param mouth 月份
     * @return 是否有31天
     */
    public static boolean is31(int mouth){
        return mouth==1||mouth==3||mouth==5||mouth==7|| mouth==8|| mouth==10|| mouth==12;
    }

    /**
     * 获取到月份的数据
     * @param isfilter 是否添加"月"后缀
     * @return 月份集合
     */
    public static ArrayList<String> getMonthData(boolean isfilter){
        String mstr="";
        if(isfilter){
            mstr="月";
        }
        ArrayList<String> monthList=new ArrayList<>();
        for(int i=1;i<=12;i++){
            monthList.add(i+mstr);
        }
        return monthList;
    }

    /**
     * 获取到日
     * @param year 年份
     * @param mouth 月份
     * @return 日期集合
     */
    public static ArrayList<String> getDaysData(int year,int mouth){
        // The day count is 31 for months is31 accepts and 29 or 28 for month 2, depending on the
        // leap year. Any other value gets 30, including values outside 1 to 12 such as 0.
        ArrayList<String> daylist=new ArrayList<>();
        if(isYunNian(year)){//判断是否是闰年
            if(is31(mouth)){//如果有31天
                for(int i=1;i<=31;i++){
                    daylist.add(""+i);
                }
            }else{
                if(mouth==2){
                    for(int i=1;i<=29;i++){
                        daylist.add(""+i);
                    }
                }else{
                    for(int i=1;i<=30;i++){
                        daylist.add(""+i);
                    }
                }
            }
        }else{//不是闰年情况
            if(is31(mouth)){//如果有31天
                for(int i=1;i<=31;i++){
                    daylist.add(""+i);
                }
            }else{
                if(mouth==2){
                    for(int i=1;i<=28;i++){
                        daylist.add(""+i);
                    }
                }else{
                    for(int i=1;i<=30;i++){
                        daylist.add(""+i);
                    }
                }
            }
        }
        return daylist;
    }

}
