package com.lanvolix.ruelala.data.vm

import com.lanvolix.ruelala.data.vm.status.ResourceStatus

/**
 * A value being loaded for a screen: its status, the data (if any) and an error message.
 */
data class Resource<out T>(val status: ResourceStatus, val data: T?, val message: String?) {

    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(ResourceStatus.SUCCESS, data, null)

        fun <T> error(message: String, data: T?): Resource<T> = Resource(ResourceStatus.ERROR, data, message)

        fun <T> loading(data: T?): Resource<T> = Resource(ResourceStatus.LOADING, data, null)
    }
}
