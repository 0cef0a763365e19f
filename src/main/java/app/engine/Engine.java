package app.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's analytics. Sessions open and close with the app and its screens; events are recorded
 * as Snapshot bytes, handed to the service by refresh and delivered by the service.
 */
public final class Engine {
  static long delayMillis = 30000;
  
  static boolean serviceEnabled = true;
  
  private static Engine engine;
  
  static Context context;
  
  static String apiKey;
  
  static final Set<Context> sessions = new HashSet<Context>();
  
  private static final List<byte[]> recorded = new ArrayList<byte[]>();
  
  final Handler handler = new Handler(Looper.getMainLooper());
  
  final EventService service = new EventService();
  
  static int infoVersion() {
    return 1;
  }
  
  static int snapshotVersion() {
    return 1;
  }
  
  /**
   * Creates the engine on the first call; later calls keep it.
   */
  public static void prepare() {
    if (engine == null)
      engine = new Engine(); 
  }
  
  /**
   * Hands every event recorded so far to the service.
   */
  void refresh() {
    synchronized (recorded) {
      service.queue(recorded);
      recorded.clear();
    } 
  }
  
  /**
   * The key names the analytics account the session's events go to.
   */
  public static void startSession(Context c, String key) {
    prepare();
    context = c.getApplicationContext();
    apiKey = key;
    sessions.add(c);
    engine.handler.post(new StartupTask(engine, false, c));
  }
  
  public static void endSession(Context c) {
    sessions.remove(c);
  }
  
  public static void logEvent(String name, Map properties) {
    byte[] event = new Snapshot(name, properties, System.currentTimeMillis(), true).toBytes();
    synchronized (recorded) {
      recorded.add(event);
    } 
  }
}
