/*
 * Builds and shows a fixed-size, non-cancelable agreement dialog whose body can carry tappable
 * phrases that open ProtocActivity. Callers chain the Builder setters, call build() to get the
 * IYWProtDialog wrapper, then call show(), which shows the Builder itself, since the Builder is
 * the Dialog. On the first show, onCreate inflates the layout, wires both buttons and fills the
 * title, labels and body from the stored fields, so every setter must run before show(). A tapped
 * phrase is looked up in the filenames map and sent with a derived title, and the two buttons
 * dismiss the dialog and report to the DialogListener.
 */
package com.brabenex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.EtApplication;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.module.login.ProtocActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 自定义普通的Dialog
 */

public class IYWProtDialog {

    /**
     * The Builder holds all configuration and the window; this wrapper only forwards show() to it.
     */
    private Builder mBuilder;

    private IYWProtDialog(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * 显示Dialog
     */
    public void show() {
        mBuilder.showDialog();
    }


    /**
     * Serves as both configuration and dialog window: the setters store values in fields that are
     * read only when onCreate runs.
     */
    public static class Builder extends Dialog implements View.OnClickListener {
        /**
         * Pixel defaults, used unless setWidth, setHeight or the percentage setters replace them
         * before the first show.
         */
        private int dialogWidth = 600;
        private int dialogHeight = 800;
        private TextView tv_title;
        private TextView tv_content;
        private TextView btn_ok;
        private TextView btn_base;
        private TextView btn_cancel;
        private String title;
        private String info;
        private String letBtnText;
        private String rightBtnText;
        private DialogListener mDialogListener;
        private Context context;
        private String spanStr;
        //spannable字符和文件名
        private Map<String,String> filenames;
        private String fileame;

        public ArrayList<String> getSpanStrs() {
            return spanStrs;
        }

        public Builder setSpanStrs(ArrayList<String> spanStrs) {
            this.spanStrs = spanStrs;
            return this;
        }

        /**
         * Phrases to style as links in the body; styling happens only when the list has at least
         * two entries, otherwise info is shown as plain text.
         */
        private ArrayList<String> spanStrs;

        /**
         * Back key and outside taps cannot close the dialog, leaving the two buttons as the user's
         * way out. The size set here is always the default, because no setter can have run yet;
         * initUI applies it again.
         */
        public Builder(Context context) {
            super(context, R.style.MessageBox);
            this.context = context;
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            //窗口的屏幕对齐方式
            wl.gravity = Gravity.CENTER;
            wl.height = dialogHeight;
            wl.width = dialogWidth;
            getWindow().setAttributes(wl);
        }

        /**
         * Package-private, so callers reach it through IYWProtDialog.show().
         */
        void showDialog() {
            show();
        }

        /**
         * Runs once, on the first show(). initEvent needs the views found by initUI, and
         * initViewStatus reads the setter values, so the three calls must stay in this order.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_dialog);
            initUI();
            initEvent();
            initViewStatus();
        }

        private void initUI() {
            tv_title = (TextView) findViewById(R.id.tv_title);
            btn_ok = (TextView) findViewById(R.id.btn_ok);
            btn_cancel = (TextView) findViewById(R.id.btn_cancel);
            tv_content = (TextView) findViewById(R.id.tv_content);

            // The size is applied again because setters may have changed it after the constructor
            // ran; for example, setScreenWidthP(0.8f) on a 1080-pixel-wide screen gives 864.
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            //窗口的屏幕对齐方式
            wl.gravity = Gravity.CENTER;
            wl.height = dialogHeight;
            wl.width = dialogWidth;
            getWindow().setAttributes(wl);

        }

        /**
         * An empty title keeps whatever the layout provides, while empty button labels fall back
         * to fixed text.
         */
        private void initViewStatus() {
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            }

            if (!TextUtils.isEmpty(letBtnText)) {
                btn_cancel.setText(letBtnText);
            } else {
                btn_cancel.setText("不同意并退出");
            }

            if (!TextUtils.isEmpty(rightBtnText)) {
                btn_ok.setText(rightBtnText);
            } else {
                btn_ok.setText("同意并开始使用");
            }

            // info seeds this builder and is searched for each phrase, so it must be set before
            // showing.
            SpannableStringBuilder agreementBuilder = new SpannableStringBuilder(info);
            if(spanStrs!=null&&spanStrs.size()>1){
                for(int j=0;j<spanStrs.size();j++) {
                    String span = spanStrs.get(j);
                    int _fromIndex = 0;
                    int start = info.indexOf(span, _fromIndex);
                    // If any phrase never occurs in info, the body is shown as plain text and the
                    // method returns, so spans added for earlier phrases and the link movement
                    // method are not applied.
                    if(start==-1){
                        tv_content.setText(info);
                        return;
                    }
                    // 为文本中每一处出现的该字符串设置可点击样式
                    while (start > 0) {
                        agreementBuilder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                TextView tv = (TextView) widget;
                                // Takes the TextView's current selection as the tapped phrase;
                                // that exact string is the key into filenames.
                                String clickStr = tv.getText().subSequence(tv.getSelectionStart(), tv.getSelectionEnd()).toString();
                                Intent intent = new Intent(context, ProtocActivity.class);
                                // A phrase with no entry in filenames gives a null filename extra.
                                String filename = filenames.get(clickStr);
                                // Drops the first and last character, so a 6-character phrase
                                // yields its middle 4 characters. A one-character phrase would
                                // make substring throw.
                                String title = clickStr.substring(1,clickStr.length()-1);
                                intent.putExtra("title",title);
                                intent.putExtra("filename",filename);
                                context.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                // Applied on every redraw of the span: a fixed link colour with
                                // the underline turned off.
                                ds.setColor(Color.parseColor("#0e9fff"));
                                ds.setUnderlineText(false);
                            }
                        }, start, start + span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The next search starts just past this match, so overlapping occurrences
                        // are not styled twice; for example, a 4-character phrase found at index
                        // 10 resumes the search at 14.
                        _fromIndex = start + span.length();
                        start = info.indexOf(span, _fromIndex);
                    }
                }
                // ClickableSpan taps reach onClick only with LinkMovementMethod set. The
                // transparent highlight hides the tint left after a tap.
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_content.setText(agreementBuilder, TextView.BufferType.SPANNABLE);
                tv_content.setHighlightColor(EtApplication.getInstance().getApplicationContext().getResources().getColor(R.color.transparent));
            }else {
                if (!TextUtils.isEmpty(info)) {
                    tv_content.setText(info);
                }
            }
        }

        private void initEvent() {
            btn_ok.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Each button dismisses before notifying, and only when a listener is set. With no
            // listener, a tap does nothing and the non-cancelable dialog stays open.
            switch (view.getId()) {
                case R.id.btn_cancel:
                    if (mDialogListener != null) {
                        dismiss();
                        mDialogListener.cancel();
                    }
                    break;
                case R.id.btn_ok:
                    if (mDialogListener != null) {
                        dismiss();
                        mDialogListener.ok();
                    }
                    break;
                default:
                    break;
            }
        }


        /**
         * 获取屏幕宽度
         *
         * @param activity 当前调用的activity
         * @return 宽度
         */
        public static int getScreenWidth(Activity activity) {
            Point point = new Point();
            int x = 0;
            // Returns 0 when there is no default display; otherwise it returns the pixel width
            // from getSize.
            Display display = activity.getWindowManager().getDefaultDisplay();
            if (display != null) {
                display.getSize(point);
                x = point.x;
            }
            return x;
        }

        /**
         * 获取屏幕高度
         */
        public static int getScreenHeight(Activity activity) {
            Point point = new Point();
            int y = 0;
            Display display = activity.getWindowManager().getDefaultDisplay();
            if (display != null) {
                // On API 17 and above, getRealSize includes system decoration areas, so this
                // height can exceed the usable app area. Older releases use getSize, as the width
                // helper always does.
                if (Build.VERSION.SDK_INT >= 17) {
                    display.getRealSize(point);
                } else {
                    display.getSize(point);
                }
                y = point.y;
            }
            return y;
        }

        /**
         * 获取状态栏高度
         */
        public static int getStatusBarHeight(Activity activity) {
            Resources mResources = activity.getResources();
            // If the platform lacks this dimension, the identifier is 0 and getDimensionPixelSize
            // throws Resources.NotFoundException.
            int resourceId = mResources.getIdentifier("status_bar_height", "dimen", "android");
            int height = mResources.getDimensionPixelSize(resourceId);
            return height;
        }


        public Builder setFilenames(Map<String, String> filenames) {
            this.filenames = filenames;
            return this;
        }

        public Builder setScreenWidthP(float percentage) {
            // Casts the constructor context to Activity, so a non-Activity context throws
            // ClassCastException here. The product is truncated toward zero.
            dialogWidth = (int) (getScreenWidth((Activity) context) * percentage);
            return this;
        }

        public Builder setScreenHeightP(float percentage) {
            // Uses the full real height on API 17 and above, so a percentage of 1 can exceed the
            // visible app area.
            dialogHeight = (int) (getScreenHeight((Activity) context) * percentage);
            return this;
        }

        /**
         * Raw pixels; initUI uses the value only if it is set before the first show.
         */
        public Builder setWidth(int width) {
            this.dialogWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.dialogHeight = height;
            return this;
        }

        public Builder setListener(DialogListener l) {
            this.mDialogListener = l;
            return this;
        }

        public Builder setInfo(String info) {
            this.info = info;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSpanStr(String spanStr) {
            this.spanStr = spanStr;
            return this;
        }


        public Builder setCancelBtnText(String btnTitile) {
            this.letBtnText = btnTitile;
            return this;
        }

        public Builder setOkBtnText(String btnText) {
            this.rightBtnText = btnText;
            return this;
        }

        /**
         * Does not show anything; it only wraps this Builder so callers can show it later.
         */
        public IYWProtDialog build() {
            IYWProtDialog mDialog = new IYWProtDialog(this);
            return mDialog;
        }


        /**
         * Called only after the dialog has been dismissed by the matching button.
         */
        public interface DialogListener {
            public void ok();

            public void cancel();
        }

    }

}
