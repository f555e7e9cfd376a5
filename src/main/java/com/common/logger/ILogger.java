package com.common.logger;

/**
 * Where the HTTP library's log lines go (set through RTHttpClient.initHLogger).
 */
public interface ILogger {
    void i(String s);

    void d(String s);

    void w(String s);

    void e(String s);
}
