/*
 * A marker interface with no methods, implemented by DefaultTipsHelper.
 */
package com.minovex.library.common.refresh.tips;

public interface TipsHelper {
}
