package net.cylalix.app.eyu.recast.http2;

/**
 * A converted answer of an ApiRequest.
 */
public class ApiResponse<T> {
    public T data;
}
