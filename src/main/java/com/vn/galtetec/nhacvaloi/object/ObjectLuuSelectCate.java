/*
 * Saved selection, stored as JSON: the shown text and the chosen list index.
 */
package com.vn.galtetec.nhacvaloi.object;

public class ObjectLuuSelectCate {
    public String name;
    public int Id1;
}
