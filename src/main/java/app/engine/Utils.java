package app.engine;

import java.io.Closeable;
import java.io.IOException;

final class Utils {
  /**
   * At most max characters; null gives "".
   */
  static String truncate(String s, int max) {
    if (s == null)
      return ""; 
    return (s.length() > max) ? s.substring(0, max) : s;
  }
  
  static void closeQuietly(Closeable c) {
    if (c != null)
      try {
        c.close();
      } catch (IOException e) {} 
  }
}
