package com.lanvolix.ruelala.data.remote.response;

/**
 * An API answer whose payload sits under "data".
 */
public class DataResponse<T> extends V3ApiResponse {

    public T data;

    @Override
    public boolean hasData() {
        return data != null;
    }
}
