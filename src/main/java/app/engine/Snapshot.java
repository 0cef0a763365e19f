/*
 * Serializes a named property map plus creation and modification times into a compact binary
 * record. The version comes from Engine.snapshotVersion() when the object is built.
 */
package app.engine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

final class Snapshot {
  private long modifiedAt;
  
  private String name;
  
  private Map properties;
  
  private long createdAt;
  
  private boolean enabled;
  
  private int version = Engine.snapshotVersion();
  
  public Snapshot(String name, Map properties, long createdAt, boolean enabled) {
    this.name = name;
    this.properties = properties;
    this.createdAt = createdAt;
    this.enabled = enabled;
  }
  
  /**
   * Layout is a version short, the UTF name, a short entry count, each key and value as UTF
   * truncated to 255, then createdAt and modifiedAt as longs. Keys and values must be Strings or
   * the casts throw ClassCastException.
   */
  public final byte[] toBytes() {
    DataOutputStream dos = null;
    byte[] array;
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      dos = new DataOutputStream(baos);
      dos.writeShort(this.version);
      dos.writeUTF(this.name);
      if (this.properties == null) {
        dos.writeShort(0);
      } else {
        dos.writeShort(this.properties.size());
        Iterator<Map.Entry> iterator = this.properties.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry next = iterator.next();
          dos.writeUTF(Utils.truncate((String)next.getKey(), 255));
          dos.writeUTF(Utils.truncate((String)next.getValue(), 255));
        } 
      } 
      dos.writeLong(this.createdAt);
      dos.writeLong(this.modifiedAt);
      dos.flush();
      array = baos.toByteArray();
    } catch (IOException e) {
      array = new byte[0];
    } finally {
      Utils.closeQuietly(dos);
    } 
    return array;
  }
}
