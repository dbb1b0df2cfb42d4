package com.vn.galtetec.service;

/**
 * Callbacks for one request. After each request, exactly one method is called, or none if the
 * reply cannot be parsed.
 */
public interface ServiceListener {

    /**
     * Err khi chuyen data
     * @param data
     */
    public void handleError(Object data);

    /**
     * Err khi ket nối mạng bị sai hoặc lỗi khi load server
     */
    public void handleServerErr();

    /**
     * Err kết nối mạng ko có
     */
    public void handleNetworkFailed();

    /**
     * Du lieu tra ve khi thanh cong
     * @param data
     */
    public void handleResponse(Object data);

    /**
     * Err khi time out
     */
    public void handleTimeOut();
}
