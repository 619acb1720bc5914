// Stand-in for Adjust's log levels (only the one the app sets).
package com.adjust.sdk;

public enum LogLevel { VERBOSE }
