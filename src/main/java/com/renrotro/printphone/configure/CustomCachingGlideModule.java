/*
 * Sets Glide's in-memory cache to a fixed-size LRU cache and registers no extra components.
 */
package com.renrotro.printphone.configure;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

/**
 * glide管理类
 * */
public class CustomCachingGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 1024 * 1024 * 10 = 10485760 bytes, that is 10 MiB, whatever the device's memory.
        int memoryCacheSize = 1024 * 1024 * 10 ;

        builder.setMemoryCache(new LruResourceCache( memoryCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
