/*
 * Builds a request body encoded as UTF-8 and labelled application/json, used as the POST entity.
 */
package com.vn.galtetec.service;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class VMStringEntity extends StringEntity {
	public VMStringEntity(String content) throws UnsupportedEncodingException {
		super(content,"utf-8");
		setContentType("application/json");
	}
}
