/*
 * Reply holder with a nullable Integer msgCode, text, session, server time and
 * ObjectDiemDenGiaoThong results.
 */
package com.vn.galtetec.anhemgiaothong.object;

import java.util.ArrayList;

public class ObjectMessageResult {
public Integer msgCode;
public String msgContent;
public String session;
public long timeServer;
public ArrayList<ObjectDiemDenGiaoThong> result;
}
