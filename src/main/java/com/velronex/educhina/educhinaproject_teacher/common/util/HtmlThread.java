package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;

import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * @类描述：html转换成span的线程
 */
public class HtmlThread extends Thread {
    private boolean isSetSpan;
    private Context context;
    private String trunk;
    private Runnable runnable;
    private Handler handler;
    private Spannable spannable;
    private int position;
    public HtmlThread(Context context, String trunk,
                      final OnRecyclerViewItemClickListener listener,boolean isSetSpan){
        this.isSetSpan = isSetSpan;
        this.trunk = trunk;
        this.context = context;
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if(spannable != null){
                    listener.onItemClick(null,spannable,0);
                }
                cancel();
            }
        };
    }

    public String trunkDealU(String trunk){
        int indexFirst=0;
        int indexTwo=0;
        while (true){
            indexFirst=trunk.indexOf("<u>",indexTwo);
            if(indexFirst < 0 || indexFirst+3>trunk.length()){
                break;
            }
            indexTwo=trunk.indexOf("</u>",indexFirst);

            if(indexTwo<0||indexTwo>trunk.length()){
                break;
            }

            String subString=trunk.substring(indexFirst+3,indexTwo);
            subString.replace(" ","");
            if(StringUtil.isEmpty(subString.replace("&nbsp;",""))){
                subString=subString.replace(" ","_");
                subString=subString.replace("&nbsp;","_");
                trunk=trunk.substring(0,indexFirst)+subString+trunk.substring(indexTwo+4,trunk.length());

            }
        }


        return trunk;

    }



    public HtmlThread(Context context, String trunk, final int position,final boolean isSubString, final OnRecyclerViewItemClickListener listener){
        this.position = position;
        this.trunk = trunk;
        this.context = context;
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if(spannable != null && listener != null){
                    if(isSubString){
                        listener.onItemClick(null,spannable.subSequence(0, spannable.length() > 100 ? 100:spannable.length()),HtmlThread.this.position);
                    }else{
                        listener.onItemClick(null,spannable,HtmlThread.this.position);
                    }
                }
                cancel();
            }
        };
    }

    public HtmlThread(Context context, String trunk, final int position, final OnRecyclerViewItemClickListener listener){
        this.position = position;
        this.trunk = trunk;
        this.context = context;
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if(spannable != null && listener != null){
                    listener.onItemClick(null,spannable,HtmlThread.this.position);
                }
                cancel();
            }
        };
    }

    public HtmlThread(Context context, String trunk, final OnRecyclerViewItemClickListener listener){
        this.trunk = trunk;
        this.context = context;
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if(spannable != null && listener != null){
                    listener.onItemClick(null,spannable,0);
                }
                cancel();
            }
        };
    }

    @Override
    public void run(){
        super.run();
        if(StringUtil.isNotEmpty(trunk)){
            HtmlSpanner spanner = new HtmlSpanner(context,isSetSpan);
            spannable = spanner.fromHtml(trunkDealU(trunk));
            if (handler != null) {
                handler.post(runnable);
            }
        }

    }

    private void cancel(){
        if(handler != null){
            handler.removeCallbacks(null);
            handler = null;
        }
    }
}
