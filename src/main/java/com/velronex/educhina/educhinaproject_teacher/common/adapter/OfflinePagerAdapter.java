/*
 * Shows a list of pictures in zoomable PinchImageViews, each inside a RelativeLayout with a
 * centred spinner, and keeps a per-page rotation counted in quarter turns. With type 1, each entry
 * is a file name under BitmapUtil.path, loaded only once an SPTool flag keyed by the full path is
 * true; until then the spinner stays on. Other types load entries directly and hide the spinner
 * once the image is ready. Views are found again by the position used as ID and by tags such as
 * "3progressBar", inside the last container seen in instantiateItem. undataItem and remoteImg rely
 * on that container to reload or rotate a page later, and getRotate reports every page's turn
 * count.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.RotateTransformation;
import com.velronex.educhina.educhinaproject_teacher.common.view.PinchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflinePagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> pics;
    /**
     * Maps position to quarter turns; a missing key means 0, and the angle is count × 90, so 3
     * gives 270 degrees.
     */
    private Map<Integer, Integer> romates;
    /**
     * Set at the end of each instantiateItem and cleared by clearAll; undataItem, remoteImg and
     * clearAll search it.
     */
    private ViewGroup container;
    private int type;

    public OfflinePagerAdapter(List<String> pics, Context context, int type) {
        this.context = context;
        this.pics = pics;
        this.romates = new HashMap<>();
        this.type = type;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int romate = 0;
        if (romates.containsKey(position)) {
            romate = romates.get(position);
        }
        // Looks for an existing page layout tagged with the position, such as "2Relative", and
        // only builds a new one if none is found.
        RelativeLayout relativeLayout = (RelativeLayout) container.findViewWithTag(position + "Relative");
        if (relativeLayout == null) {
            relativeLayout = new RelativeLayout(context);
            relativeLayout.setTag(position + "Relative");
        }
        PinchImageView pinchImageView = (PinchImageView) relativeLayout.findViewById(position);
        ProgressBar bar = (ProgressBar) relativeLayout.findViewWithTag(position + "progressBar");
        if (pinchImageView == null) {
            pinchImageView = new PinchImageView(context);
            // The image view's ID is the page position, which is how undataItem and remoteImg find
            // it later.
            pinchImageView.setId(position);
            // -1 is MATCH_PARENT for both width and height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            pinchImageView.setLayoutParams(layoutParams);
            relativeLayout.addView(pinchImageView);
        }
        if (bar == null) {
            bar = new ProgressBar(context);
            bar.setTag(position + "progressBar");
            bar.setIndeterminateDrawable(UIUtils.getDrawable(R.drawable.progressbar_refresh));
            // A 100 by 100 pixel spinner centred over the image.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            bar.setLayoutParams(layoutParams);
            relativeLayout.addView(bar);
        }
        container.addView(relativeLayout);
        if (type == 1) {
            // The image is loaded only when the flag for this path is set, and both Glide caches
            // are skipped, so a file rewritten under the same name is read fresh.
            if (SPTool.getBoolean(BitmapUtil.path + pics.get(position), false)) {
                bar.setVisibility(View.GONE);
                GlideUtil.getGlide(context)
                        .load(new File(BitmapUtil.path + pics.get(position)))
                        .apply(new RequestOptions()
                                .error(R.mipmap.my_default_book_img)
                                .transform(new RotateTransformation(romate * 90.0F))
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(pinchImageView);
            } else {
                bar.setVisibility(View.VISIBLE);
            }
        } else {
            // Copied into a final local so the anonymous listener can capture it.
            ProgressBar finalBar = bar;
            GlideUtil.getGlide(context)
                    .load(pics.get(position))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself; the spinner
                            // stays visible.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            finalBar.setVisibility(View.GONE);
                            // Returning false lets Glide still set the drawable into the view.
                            return false;
                        }
                    })
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.my_default_book_img)
                            .transform(new RotateTransformation(romate * 90.0F)))
                    .into(pinchImageView);
        }
        this.container = container;
        return relativeLayout;
    }

    /**
     * Resets the page's rotation to 0 and reloads its image with no rotation, then hides its
     * spinner. It does nothing before a container is known.
     */
    public void undataItem(int position) {
        romates.put(position, 0);
        if (container != null) {
            PinchImageView view = (PinchImageView) container.findViewById(position);
            if (view != null) {
                if (type == 1) {
                    Log.i("updata", position + "");
                    GlideUtil.getGlide(context)
                            .load(new File(BitmapUtil.path + pics.get(position)))
                            .apply(new RequestOptions()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(view);
                } else {
                    GlideUtil.getGlide(context)
                            .load(pics.get(position))
                            .into(view);
                }
            }
            ProgressBar bar = (ProgressBar) container.findViewWithTag(position + "progressBar");
            if (bar != null) {
                bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds one quarter turn each call: 0 becomes 1, or 90 degrees, and four calls give 360. The
     * count keeps growing rather than wrapping to 0.
     */
    public void remoteImg(int position) {
        int romate = 0;
        if (romates.containsKey(position)) {
            romate = romates.get(position);
        }
        romate++;
        romates.put(position, romate);
        PinchImageView view = (PinchImageView) container.findViewById(position);
        if (view != null) {
            // The zoom state is reset before the rotated image is loaded.
            view.reset();
            if (type == 1) {
                RequestOptions options = new RequestOptions();
                options.transform(new RotateTransformation(romate * 90.0F))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                // Type 1 reloads the local file with the new angle and no caching; other types
                // rotate through GlideUtil.setRotateView.
                File file = new File(BitmapUtil.path + pics.get(position));
                GlideUtil.getGlide(UIUtils.getContext()).load(file).apply(options).into(view);
            } else {
                GlideUtil.setRotateView(pics.get(position), romate, view);
            }
        }
    }

    /**
     * Returns one count per page, with 0 for pages never rotated: 3 pages with {1: 2} give [0, 2,
     * 0].
     */
    public ArrayList<Integer> getRotate() {
        ArrayList<Integer> romates = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            int romate = 0;
            if (this.romates.containsKey(i)) {
                romate = this.romates.get(i);
            }
            romates.add(romate);
        }
        return romates;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        RelativeLayout layout = (RelativeLayout) object;
        container.removeView(layout);
        PinchImageView view = (PinchImageView) layout.findViewById(position);
        // Glide's whole memory cache is cleared on every page removal, not just this page's image.
        Glide.get(context).clearMemory();
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void clearAll() {
        for (int i = 0; i < pics.size(); i++) {
            PinchImageView pigai = (PinchImageView) container.findViewById(i);
        }
        // Drops the stored container and context references.
        this.container = null;
        this.context = null;
    }

    public String getPath(int viewPosition) {
        // Returns null for a null list or a position past the end.
        if (pics != null && viewPosition < pics.size()) {
            return pics.get(viewPosition);
        }
        return null;
    }
}
