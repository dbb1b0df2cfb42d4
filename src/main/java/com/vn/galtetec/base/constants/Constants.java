/*
 * Names of the SharedPreferences file and key from which BaseTempActivity reads the language
 * index.
 */
package com.vn.galtetec.base.constants;

public class Constants {
    public final static String SHARE_PREF = "app share preference";

    public final static String LANGUAGE = "language";

}
