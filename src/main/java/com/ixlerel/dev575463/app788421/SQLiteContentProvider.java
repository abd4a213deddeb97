/*
 * Abstract ContentProvider base holding a per-thread Boolean flag, unset until assigned.
 */
package com.ixlerel.dev575463.app788421;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();
}
