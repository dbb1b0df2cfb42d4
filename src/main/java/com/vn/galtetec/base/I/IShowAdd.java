/*
 * Single-method contract for asking a host to show an advertisement.
 */
package com.vn.galtetec.base.I;

public interface IShowAdd {
    void showAdd();
}
