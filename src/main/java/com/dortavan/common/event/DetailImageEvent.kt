package com.dortavan.common.event

/** Posted when a product image is acted on; url is the image, index its place in the list. */
class DetailImageEvent(val type: Type, val url: String?, val index: Int) {
    enum class Type {
        CLICKED,
        SWIPED
    }
}
