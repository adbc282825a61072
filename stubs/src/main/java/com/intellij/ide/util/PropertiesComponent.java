// Stand-in for the platform's PropertiesComponent: string properties of the application (in the config folder) or of
// a project (in its .idea folder), kept in a properties file.
package com.intellij.ide.util;

import com.intellij.idea.ConfigFiles;
import com.intellij.openapi.project.Project;

import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class PropertiesComponent {
  private static final Map<Path, PropertiesComponent> ourInstances = new ConcurrentHashMap<>();
  private final Path file;
  private final Properties values;

  private PropertiesComponent(Path file) {
    this.file = file;
    this.values = ConfigFiles.read(file);
  }

  public static PropertiesComponent getInstance() {
    return ourInstances.computeIfAbsent(ConfigFiles.configDir().resolve("options/properties.properties"), PropertiesComponent::new);
  }

  public static PropertiesComponent getInstance(Project project) {
    if (project.getBasePath() == null) return getInstance();
    return ourInstances.computeIfAbsent(Path.of(project.getBasePath(), Project.DIRECTORY_STORE_FOLDER, "properties.properties"), PropertiesComponent::new);
  }

  private synchronized void save() { ConfigFiles.write(file, values); }

  public synchronized String getValue(String name) { return values.getProperty(name); }

  public String getValue(String name, String defaultValue) {
    String v = getValue(name);
    return v == null ? defaultValue : v;
  }

  public boolean isValueSet(String name) { return getValue(name) != null; }

  public boolean isTrueValue(String name) { return Boolean.parseBoolean(getValue(name)); }

  public boolean getBoolean(String name) { return isTrueValue(name); }

  public boolean getBoolean(String name, boolean defaultValue) { return isValueSet(name) ? isTrueValue(name) : defaultValue; }

  public int getInt(String name, int defaultValue) {
    try { return Integer.parseInt(getValue(name)); } catch (NumberFormatException e) { return defaultValue; }
  }

  /**
   * Each change is written to the file at once and printed to standard output, unlike the
   * platform, whose PropertiesComponent keeps values in component state and saves them along with
   * its other settings.
   */
  public synchronized void setValue(String name, String value) {
    if (value == null) values.remove(name); else values.setProperty(name, value);
    save();
    System.out.println("[host] property " + name + " = " + value + " (" + file + ")");
  }

  /** The value is removed when it equals the default. */
  public void setValue(String name, String value, String defaultValue) {
    setValue(name, value == null || value.equals(defaultValue) ? null : value);
  }

  public void setValue(String name, boolean value) { setValue(name, Boolean.toString(value)); }

  public void setValue(String name, boolean value, boolean defaultValue) { setValue(name, value == defaultValue ? null : Boolean.toString(value)); }

  public void setValue(String name, int value, int defaultValue) { setValue(name, value == defaultValue ? null : Integer.toString(value)); }

  public void unsetValue(String name) { setValue(name, null); }
}
