/*
 * Runs the engine's startup on a worker. It prepares Engine statically and refreshes this engine.
 * When not delayed, it posts a DelayedTask after Engine.delayMillis. It starts the engine's
 * service when Engine.serviceEnabled is set.
 */
package app.engine;

import android.content.Context;

final class StartupTask implements Runnable {
  final Engine engine;
  
  final Context context;
  
  private boolean delayed;
  
  StartupTask(Engine engine, boolean delayed, Context context) {
    this.engine = engine;
    this.delayed = delayed;
    this.context = context;
  }
  
  public final void run() {
    Engine.prepare();
    this.engine.refresh();
    if (!this.delayed)
      this.engine.handler.postDelayed(new DelayedTask(this), Engine.delayMillis); 
    if (Engine.serviceEnabled)
      this.engine.service.start(); 
  }
}
