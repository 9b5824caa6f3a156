/*
 * Renewal screen that loads price packages into a three-column grid and pays for the chosen one on
 * behalf of the account typed in et_renewal. Tapping pay opens a bottom popup for choosing the
 * channel, and its pay button calls requestPayInfo, whose answer arrives in this activity's
 * loginSuccess and is handed to PayUtils. A zhifub payment reports back through mHandler; a WeChat
 * payment reports a BaseResp into onMessageEvent, which onResume acts on. Outcomes that are not
 * yet known are checked with utils.requestPayResult, whose listener turns the server flag into the
 * code passed to PayResultActivity. The selected bean, itemPosition, payType and utils are shared
 * across all of these callbacks.
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PayInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.PayResult;
import com.velronex.educhina.educhinaproject_teacher.beans.RenewalBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.PayInfoImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.PriceListImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.MD5;
import com.velronex.educhina.educhinaproject_teacher.common.util.PayUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.activity.PayResultActivity;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.holder.RenewalItemHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RenewalActivity extends BaseActivity implements OnRecyclerViewItemClickListener<RenewalBean>, View.OnClickListener, OnRequestListener {

    private EditText et_renewal;
    private RecyclerView renewal_recycle;
    private RecyclerView record_recycle;
    private BaseRecyclerAdapter adapter;
    private ArrayList<RenewalBean> renewals;
    private PopupWindow priceWindow;
    private ImageView selected_zhifub;
    private ImageView selected_wechat;
    private TextView tv_price;
    /**
     * Package currently selected in the grid; it stays null until the first item click, and the
     * pay button refuses to continue while it is null.
     */
    private RenewalBean bean;
    /**
     * Payment channel: -1 before the popup is first shown, 1 for zhifub and 2 for wechat, as set
     * in onClick and showPriceList.
     */
    private int payType = -1;
    private View rootView;
    /**
     * Adapter position of bean, kept so the previous item can be redrawn as unselected when
     * another one is picked.
     */
    private int itemPosition;
    private PriceListImp priceImp;
    private PayUtils utils;
    /**
     * Last WeChat response received through onMessageEvent; onResume reads it and then clears it.
     */
    private BaseResp resp;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renewal_layout);
        // The order matters: initView must find et_renewal before initData fills it, and initData
        // creates utils before initListener calls utils.setListener on it.
        initView();
        initData();
        initTitle();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.pay).setOnClickListener(this);
        setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                finish();
            }
        });
        // Created during onCreate, so it is bound to the main thread's looper and handleMessage
        // may touch views; it is given to utils.zhifubPay as the channel for that payment's
        // result.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                // msg.obj is expected to be the result map produced by the zhifub pay call; any
                // other object type fails this cast.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签

                payResult.getResult();// 同步返回需要验证的信息

                String resultStatus = payResult.getResultStatus();
                // Only a status of 9000 opens the result page as code 0. For 8000 and 6004 the
                // server is queried for the order tied to the typed account, and the answer
                // arrives in the listener set below.
                switch (resultStatus) {
                    // 判断resultStatus 为9000则代表支付成功
                    case "9000":
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        skipResultActivity(0);
                        break;
                    case "8000":
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        utils.requestPayResult(et_renewal.getText().toString());
                        break;

                    case "6004":
                        //若是在进行签名的操作，则服务端有可能没有结束，该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        utils.requestPayResult(et_renewal.getText().toString());
                        break;
                    // 6001 and 6002 have no break, so they fall through to the 5000 case and only
                    // show the SDK memo as a toast; the result page is not opened.
                    case "6001":
                        // 该笔订单被用户中途取消支付操作。

                    case "6002":
                        // 网络连接出错
                    case "5000":
                        // 重复请求
                        Toast.makeText(UIUtils.getContext(), payResult.getMemo(), Toast.LENGTH_SHORT).show();
                        break;
                    // Any other status opens the result page with code 1.
                    default:
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        skipResultActivity(1);
                        break;
                }
            }
        };
        // Receives the answers to requestPayResult calls from both payment channels: flag 1
        // becomes code 0 and any other flag becomes code 2, while a failure only closes the wait
        // dialog.
        utils.setListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    Gson instance = GsonUtils.newInstance();
                    // The response is serialized back to JSON and parsed as PayResult, so whatever
                    // object the request layer returns is mapped onto typed fields.
                    PayResult result = instance.fromJson(instance.toJson(obj), PayResult.class);
                    int resultCode;
                    switch (result.getFlag()) {
                        case 1:
                            resultCode = 0;
                            break;
                        default:
                            resultCode = 2;

                            break;
                    }
                    skipResultActivity(resultCode);
                }

            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseResp resp) {
        // Only stored here; the result is acted on in onResume, which runs once this activity is
        // back in front after the WeChat app returns.
        this.resp = resp;
    }

    private void skipResultActivity(int payResultCode) {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("payResultCode", payResultCode);
        // The price extra is added only when a package is selected, so the result page may receive
        // just the code.
        if (bean != null) {
            intent.putExtra("price", bean.getNPrice());
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // errCode 0 triggers a server check of the payment, -2 shows a cancellation toast, and any
        // other value opens the result page with code 1.
        if (resp != null) {
            if (resp.errCode == 0) {
                utils.requestPayResult(et_renewal.getText().toString());
            } else if (resp.errCode == -2) {
                ToastUtil.showShort(UIUtils.getContext(), "已取消支付");
            } else {
                skipResultActivity(1);
            }
            // Cleared so that a later onResume does not handle the same response a second time.
            resp = null;
        }
    }

    private void initTitle() {
        util = new TitleManageUtil(this, 0);
        util.setLeftImage(R.mipmap.back);
        util.isShowLeftImage(View.VISIBLE);
        util.setMainTitleText("续费");
        util.setRightText("记录");
        util.initTitleClickListener(this);
    }

    private void initView() {
        et_renewal = (EditText) findViewById(R.id.et_renewal);
        renewal_recycle = (RecyclerView) findViewById(R.id.renewal_recycle);
        renewal_recycle.setLayoutManager(new GridLayoutManager(renewal_recycle.getContext(), 3));
        record_recycle = (RecyclerView) findViewById(R.id.record_recycle);
        record_recycle.setLayoutManager(new LinearLayoutManager(record_recycle.getContext()));
        rootView = findViewById(R.id.main_ll);
    }

    private void initData() {
        utils = new PayUtils();
        // Pre-fills the account with the stored user_name, or with an empty string if none is
        // stored, which the pay check then rejects.
        String userId = SPTool.getString("user_name", "");
        et_renewal.setText(userId);
        requestPriceList();
    }

    private void requestPriceList() {
        Map<String, String> parameters = new HashMap<>();
        String apptype = "T";
        parameters.put("apptype", apptype);
        showWaitDialog();
        priceImp = (PriceListImp) BusinessFactory.getInstance().getBusinessInstance(PriceListImp.class);
        priceImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    // The response is converted to a typed list through a Gson round trip; a null
                    // response leaves the grid empty.
                    renewals = gson.fromJson(gson.toJson(obj),
                            new TypeToken<ArrayList<RenewalBean>>() {
                            }.getType());
                    setAdapter();
                }
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
            }
        });
        priceImp.setParameters(parameters);
        priceImp.doBusiness();
    }

    private void setAdapter() {
        // The first response creates the adapter with this activity as click listener; later
        // responses only replace its data.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<RenewalBean>(renewals, R.layout.renewal_item, RenewalItemHolder.class,
                    this);
            renewal_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(renewals);
        }
    }

    @Override
    public void onItemClick(View view, RenewalBean data, int position) {
        // Marks the previous package unselected and rebinds its old position, so only one item
        // looks selected at a time.
        if (bean != null) {
            bean.setSelect(false);
            adapter.notifyItemChanged(itemPosition);
        }
        itemPosition = position;
        data.setSelect(true);
        bean = data;
        // Views are located by tag, built from idPriceNo plus a suffix: idPriceNo "3" looks up
        // "3money", "3month" and "3image". A lookup returns null when that row is not currently
        // attached, which the null checks allow for.
        TextView viewWithTag = (TextView) renewal_recycle.findViewWithTag(data.getIdPriceNo() + "money");
        if (viewWithTag != null)
            viewWithTag.setSelected(true);
        TextView viewWithTag1 = (TextView) renewal_recycle.findViewWithTag(data.getIdPriceNo() + "month");
        if (viewWithTag1 != null)
            viewWithTag1.setSelected(true);
        ImageView viewWithTag2 = (ImageView) renewal_recycle.findViewWithTag(data.getIdPriceNo() + "image");
        if (viewWithTag2 != null)
            viewWithTag2.setVisibility(View.VISIBLE);
        view.setSelected(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.wechat_layout:
                selected_zhifub.setSelected(false);
                selected_wechat.setSelected(true);
                payType = 2;
                break;
            case R.id.zhifb_layout:
                selected_wechat.setSelected(false);
                selected_zhifub.setSelected(true);
                payType = 1;
                break;
            case R.id.tv_pay:
                // showPriceList sets payType to 2 before this button can be pressed, so a channel
                // is chosen whenever the popup is open.
                if (payType >= 0) {
                    requestPayInfo();
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "请选择支付方式");
                }
                break;
            case R.id.off:
                dismissPrice();
                break;
            case R.id.pay:
                // Both an account and a package are required before the payment popup opens.
                if (StringUtil.isEmpty(et_renewal.getText().toString())) {
                    ToastUtil.showShort(UIUtils.getContext(), "续费账户不能为空");
                    return;
                }
                if (bean == null) {
                    ToastUtil.showShort(UIUtils.getContext(), "请选择套餐");
                    return;
                }
                showPriceList();

                break;
        }
    }

    private void dismissPrice() {
        if (priceWindow != null) {
            priceWindow.dismiss();
        }
        // The reference is cleared so that the next showPriceList inflates a fresh popup and runs
        // initPublic again with the current bean.
        priceWindow = null;
    }

    private void showPriceList() {
        // Each opening defaults the channel to wechat, matching the selected_wechat state set in
        // initPublic.
        payType = 2;
        if (priceWindow == null) {
            View view = UIUtils.inflate(R.layout.price_window_layout);
            priceWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT, true);
            initPublic(view);
        }
        priceWindow.setFocusable(true);
        priceWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that taps outside the
        // popup dismiss it on older platform versions.
        priceWindow.setBackgroundDrawable(new BitmapDrawable());
        priceWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initPublic(View view) {
        view.findViewById(R.id.off).setOnClickListener(this);
        view.findViewById(R.id.tv_pay).setOnClickListener(this);
        view.findViewById(R.id.zhifb_layout).setOnClickListener(this);
        view.findViewById(R.id.wechat_layout).setOnClickListener(this);
        selected_zhifub = (ImageView) view.findViewById(R.id.selected_zhifub);
        selected_wechat = (ImageView) view.findViewById(R.id.selected_wechat);
        selected_wechat.setSelected(true);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        // bean is non-null here because the pay button's check runs before showPriceList; the
        // price is shown with a 元 suffix.
        tv_price.setText(String.format("%s元", bean.getNPrice()));
    }

    private void requestPayInfo() {
        // Closes the popup first; the wait dialog then covers the request until loginSuccess or
        // loginFailed runs.
        dismissPrice();
        Map<String, Object> parameters = new HashMap<>();
        String userName = et_renewal.getText().toString();
        parameters.put("userAccount", userName);
        parameters.put("idPriceNo", bean.getIdPriceNo());
        parameters.put("payType", payType);
        // Always asks for a quantity of 1 of the chosen package.
        parameters.put("sum", 1);
        String timestamp = String.valueOf(System.currentTimeMillis());
        parameters.put("timestamp", timestamp);
        // The signature is computed from the timestamp alone, so both must come from the same
        // value.
        parameters.put("sign", MD5.getSign(timestamp));
        showWaitDialog();
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(PayInfoImp.class);
        business.setRequestListener(this);
        business.setParameters(parameters);
        business.doBusiness();
    }


    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();
        if (obj != null) {
            // PayInfo is parsed from the response and stored in utils, which then starts the
            // channel picked in the popup.
            PayInfo info = gson.fromJson(gson.toJson(obj), PayInfo.class);
            utils.setInfo(info);
            // payType 1 sends the result to mHandler; every other value takes the WeChat path,
            // whose result comes back as a BaseResp.
            if (payType == 1) {
                utils.zhifubPay(this, mHandler);
            } else {
                utils.wechatPay(this);
            }
        }
    }

    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
        if (obj != null) {
            // Failure responses are cast to EtResponse and their message is shown as a toast; a
            // null failure only closes the dialog.
            EtResponse response = (EtResponse) obj;
            ToastUtil.showShort(UIUtils.getContext(), response.getMsg());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pay info held in RetrievalCondition when this screen is destroyed.
        RetrievalCondition.setPayInfo(null);
    }
}
