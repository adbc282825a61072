// Stand-in for the platform's DeviceIdManager: a random id per purpose, generated once and kept in the application's
// properties.
package com.intellij.internal.statistic;

import com.intellij.ide.util.PropertiesComponent;

import java.util.UUID;

public final class DeviceIdManager {
  private DeviceIdManager() { }

  public interface DeviceIdToken { }

  /** The token asking for an id is not one the manager accepts. */
  public static final class InvalidDeviceIdTokenException extends Exception { }

  public static synchronized String getOrGenerateId(DeviceIdToken token, String purpose) {
    String key = "device.id." + purpose;
    String id = PropertiesComponent.getInstance().getValue(key);
    if (id == null) {
      id = UUID.randomUUID().toString();
      PropertiesComponent.getInstance().setValue(key, id);
    }
    return id;
  }
}
