package com.dratelin.data.models.digitallibrary

/**
 * What an attachment holds; the app can't open the unsupported ones.
 */
enum class AttachmentTypes { PDF, IMAGE, VIDEO, LINK, UNSUPPORTED, UNSUPPORTED_VARIANT }
