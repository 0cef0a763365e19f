package app.engine;

import android.util.Log;

/**
 * A call writes only when silenced is false and level is above that call's Android priority,
 * otherwise it returns 0. With level WARN, debug and info are written but warn and error are not.
 */
final class DebugLog {
  private static boolean silenced = false;
  
  private static int level = Log.WARN;
  
  static final int debug(String tag, String msg) {
    return (silenced || level <= Log.DEBUG) ? 0 : Log.d(tag, msg);
  }
  
  static final int debug(String tag, String msg, Throwable tr) {
    return (silenced || level <= Log.DEBUG) ? 0 : Log.d(tag, msg, tr);
  }
  
  /**
   * Asks Android directly at DEBUG priority; silenced and level play no part here.
   */
  static final boolean isLoggable(String tag) {
    return Log.isLoggable(tag, Log.DEBUG);
  }
  
  static final int error(String tag, String msg) {
    return (silenced || level <= Log.ERROR) ? 0 : Log.e(tag, msg);
  }
  
  static final int error(String tag, String msg, Throwable tr) {
    return (silenced || level <= Log.ERROR) ? 0 : Log.e(tag, msg, tr);
  }
  
  static final int info(String tag, String msg) {
    return (silenced || level <= Log.INFO) ? 0 : Log.i(tag, msg);
  }
  
  static final int info(String tag, String msg, Throwable tr) {
    return (silenced || level <= Log.INFO) ? 0 : Log.i(tag, msg, tr);
  }
  
  static final int warn(String tag, String msg) {
    return (silenced || level <= Log.WARN) ? 0 : Log.w(tag, msg);
  }
}
