package app.engine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Delivers the queued events to the analytics server, oldest first. An event the server does not
 * take stays queued, with the ones after it, for the next start.
 */
final class EventService {
  private final List<byte[]> outbox = new ArrayList<byte[]>();
  
  synchronized void queue(List<byte[]> events) {
    outbox.addAll(events);
  }
  
  synchronized void start() {
    while (!outbox.isEmpty()) {
      try {
        AnalyticsServer.deliver(Engine.context, Engine.apiKey, outbox.get(0));
      } catch (IOException e) {
        DebugLog.info("Engine", "Delivery failed, kept for the next start: " + e.getMessage());
        return;
      } 
      outbox.remove(0);
    } 
  }
}
