package com.brabelia.common.util;

/**
 * Timestamps as strings; the same form as com.brabelia.core.util.DateUtil.
 */
public class DateUtil extends com.brabelia.core.util.DateUtil {
}
