/*
 * Plain data holder for a path, owner, title and timestamp, stamped at creation with
 * Engine.infoVersion().
 */
package app.engine;

final class Info {
  String path;
  
  int version = Engine.infoVersion();
  
  String owner;
  
  String title;
  
  long timestamp;
}
