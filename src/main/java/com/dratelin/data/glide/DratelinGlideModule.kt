package com.dratelin.data.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * The app's Glide module, from which GlideApp is generated.
 */
@GlideModule
class DratelinGlideModule : AppGlideModule()
