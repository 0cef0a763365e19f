package app.engine;

/**
 * Runs the startup once more, without posting another delayed run.
 */
final class DelayedTask implements Runnable {
  private final StartupTask task;
  
  DelayedTask(StartupTask task) {
    this.task = task;
  }
  
  public final void run() {
    new StartupTask(this.task.engine, true, this.task.context).run();
  }
}
