package com.wc310.gl.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; from it Glide's annotation processor generates GlideApp in this
 * package.
 */
@GlideModule
public final class GLGlideModule extends AppGlideModule {
}
