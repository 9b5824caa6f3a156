/*
 * Binds one CourseInfo item into a product row by reading its nested WritInfo. The row shows the
 * title, the view, comment and like counts, the collect state, and a cover picked at random from
 * three local images. The shared layout's practice and course sections are hidden when the views
 * are first looked up. Taps on the collect icon and on the row both reach the inherited listener,
 * which tells them apart by the view it is passed.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CourseInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.WritInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class ProductsHolder extends BaseHolder<CourseInfo> implements View.OnClickListener {
    private ImageView teach_icon_product;
    private TextView teach_title_product;
    private TextView page_view_product,liked_product,comment_product;
    private ImageView collect_product;
    private int[] products = new int[]{R.mipmap.product1,R.mipmap.product2,R.mipmap.product3};
    public ProductsHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.practice).setVisibility(View.GONE);
        view.findViewById(R.id.course).setVisibility(View.GONE);
        teach_icon_product = (ImageView)view.findViewById(R.id.teach_icon_product);
        collect_product = (ImageView)view.findViewById(R.id.collect_product);
        collect_product.setOnClickListener(this);
        teach_title_product = (TextView)view.findViewById(R.id.teach_title_product);
        page_view_product = (TextView) view.findViewById(R.id.page_view_product);
        liked_product = (TextView) view.findViewById(R.id.liked_product);
        comment_product = (TextView) view.findViewById(R.id.comment_product);
        view.setOnClickListener(this);
    }

    @Override
    public void setData(CourseInfo mData) {
        super.setData(mData);
        // With a null item or a null WritInfo nothing is written, so a recycled row keeps the
        // texts and state of the item it showed before; the random cover is set only when the item
        // is present.
        if (mData != null){
            GlideUtil.getGlide(UIUtils.getContext()).load(products[(int)(Math.random() * products.length)]).into(teach_icon_product);
            WritInfo writInfo = mData.getWritInfo();
            if (writInfo != null){
                // An empty view count is shown as 0, while the comment and like counts go through
                // String.valueOf so they are set as text.
                if (StringUtil.isEmpty(writInfo.getnViewCount())){
                    page_view_product.setText("0");
                }else {
                    page_view_product.setText(writInfo.getnViewCount());
                }
                comment_product.setText(String.valueOf(writInfo.getnCommentCount()));
                liked_product.setText(String.valueOf(writInfo.getnLikedCount()));
                teach_title_product.setText(writInfo.getsTitle());
                // Only status 1 marks the item as collected; both branches set the state, so
                // recycling cannot carry it over.
                if (writInfo.getChCollectStatus() == 1){
                    collect_product.setSelected(true);
                }else {
                    collect_product.setSelected(false);
                }
            }
        }
    }
    @Override
    public void onClick(View view) {
        mOnItemClickListener.onItemClick(view,mData,position);
    }
}
