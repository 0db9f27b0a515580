/*
 * Lists three states a loaded resource can be in: loading, success, error.
 */
package com.lanvolix.ruelala.data.vm.status

enum class ResourceStatus {
    LOADING,
    SUCCESS,
    ERROR
}
