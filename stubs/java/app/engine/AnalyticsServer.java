/*
 * Stand-in for the analytics server, which can't be had here. It keeps each delivered event by
 * appending its bytes to the file "analytics-<key>" in the app's files folder, one file for each
 * analytics account key.
 */
package app.engine;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

final class AnalyticsServer {
  static void deliver(Context context, String apiKey, byte[] event) throws IOException {
    FileOutputStream out = context.openFileOutput("analytics-" + apiKey, Context.MODE_APPEND);
    try {
      out.write(event);
    } finally {
      out.close();
    } 
  }
}
