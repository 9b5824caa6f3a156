/*
 * Configures Glide through a GlideModule: applyOptions puts the disk cache in internal cache
 * storage capped at 100*1024*1024 = 104857600 bytes, and registerComponents adds nothing, keeping
 * the default registry.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 100MB 内部磁盘缓存
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 100*1024*1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
