package com.bumptech.glide;

import android.content.Context;

import com.gm.wifi.intelligence.app.JSMyGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide finds the app's module only through this class, which it loads by name; Glide's
 * annotation processor would write it, and here it is written by hand.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final JSMyGlideModule appGlideModule = new JSMyGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
