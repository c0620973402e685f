/*
 * Sends each pipeline stage's messages to a Commons Logging logger named after that stage. The
 * overloads without a Throwable log at info, and those with one log at error with the stack trace;
 * both go through the private log method. logException skips that method and writes to the
 * "Exception" logger. Loggers are fetched from LogFactory on every call, and no logger is kept in
 * a field.
 */
package com.common.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logs each part of the page pipeline under its own logger name.
 */
public class LogUtils {

    public static void logSqlDataSource(String message) {
        log("SqlDataSource", message, null);
    }

    public static void logSqlDataSource(String message, Throwable ex) {
        log("SqlDataSource", message, ex);
    }

    public static void logPageXml(String message) {
        log("PageXml", message, null);
    }

    public static void logModelAndViewProvider(String message) {
        log("ModelAndViewProvider", message, null);
    }

    public static void logStatemachine(String message) {
        log("Statemachine", message, null);
    }

    public static void logStatemachine(String message, Throwable ex) {
        log("Statemachine", message, ex);
    }

    public static void logUrlMatcher(String message) {
        log("UrlMatcher", message, null);
    }

    public static void logUrlMatcher(String message, Throwable ex) {
        log("UrlMatcher", message, ex);
    }

    /**
     * Unlike the other methods, this one always logs at error, even when ex is null.
     */
    public static void logException(String message, Throwable ex) {
        LogFactory.getLog("Exception").error(message, ex);
    }

    /**
     * part becomes the logger name; a null ex is the only thing that picks info over error.
     */
    private static void log(String part, String message, Throwable ex) {
        Log log = LogFactory.getLog(part);
        if (ex == null) {
            log.info(message);
        } else {
            log.error(message, ex);
        }
    }
}
