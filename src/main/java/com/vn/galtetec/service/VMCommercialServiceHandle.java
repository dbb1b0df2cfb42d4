/*
 * Receives a request's outcome: the parsed data with true, or null with false.
 */
package com.vn.galtetec.service;

public interface VMCommercialServiceHandle {
    public void onComplete(Object object, boolean success);
}
