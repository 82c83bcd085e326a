/* Stand-in for the Xiaomi Mi Push SDK (not served): the log sink an app hands to Logger.setLogger. */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
