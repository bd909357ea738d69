// Stand-in for Adjust (com.adjust.sdk, attribution service, not served).
package com.adjust.sdk;

public enum LogLevel {
    SUPRESS
}
