/*
 * Immutable description of a page to open, made only through Builder because the constructor is
 * private. Each setter returns the builder for chaining. Unset values default to no url, page type
 * 0, bars shown, encoding on, back-button color on and no extra methods. toString shows only the
 * url and page type.
 */
package com.bytedance.ug.sdk.luckycat.api.model

/**
 * What to open: a url, or a luckycat page type, and how its page looks.
 */
class SchemaModel private constructor(builder: Builder) {

    val url: String? = builder.url
    val pageType: Int = builder.pageType
    val hideBar: Boolean = builder.hideBar
    val hideStatusBar: Boolean = builder.hideStatusBar
    val needEncode: Boolean = builder.needEncode
    val backButtonColor: Boolean = builder.backButtonColor
    val additionalMethods: List<Class<*>?> = builder.additionalMethods

    override fun toString(): String = "SchemaModel(url=$url, pageType=$pageType)"

    class Builder {
        internal var url: String? = null
        internal var pageType: Int = 0
        internal var hideBar = false
        internal var hideStatusBar = false
        internal var needEncode = true
        internal var backButtonColor = true
        internal var additionalMethods: List<Class<*>?> = emptyList()

        fun setUrl(url: String?) = apply { this.url = url }
        fun setPageType(pageType: Int) = apply { this.pageType = pageType }
        fun setHideBar(hideBar: Boolean) = apply { this.hideBar = hideBar }
        fun setHideStatusBar(hideStatusBar: Boolean) = apply { this.hideStatusBar = hideStatusBar }
        fun setNeedEncode(needEncode: Boolean) = apply { this.needEncode = needEncode }
        fun setBackButtonColor(backButtonColor: Boolean) = apply { this.backButtonColor = backButtonColor }
        fun setAdditionalMethods(methods: List<Class<*>?>) = apply { this.additionalMethods = methods }
        /**
         * build can be called again after more setters. Each call takes the builder's values at
         * that moment into a new model.
         */
        fun build() = SchemaModel(this)
    }
}
