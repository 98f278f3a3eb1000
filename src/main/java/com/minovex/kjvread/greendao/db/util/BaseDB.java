/*
 * Gives the database helper classes one shared DbHelper, fetched once when the class loads.
 */
package com.minovex.kjvread.greendao.db.util;

import kjv.bible.study.utils.DbHelper;

public class BaseDB {

    protected static DbHelper mDBHelper = DbHelper.getInstance();
}
