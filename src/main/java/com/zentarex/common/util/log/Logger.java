package com.zentarex.common.util.log;

/**
 * The name some callers use for {@link AppLog}; its static methods are AppLog's.
 */
public class Logger extends AppLog {
}
