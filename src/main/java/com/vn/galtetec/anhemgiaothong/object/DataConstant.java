/*
 * Empty public class that declares no fields or methods of its own.
 */
package com.vn.galtetec.anhemgiaothong.object;

public class DataConstant {
}
