// Stand-in for the platform's ApplicationNamesInfo: the product's names, and its application-info data (the version
// element, from the host's version idea.version).
package com.intellij.openapi.application;

import com.intellij.util.xml.dom.XmlElement;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ApplicationNamesInfo {
  private static final ApplicationNamesInfo INSTANCE = new ApplicationNamesInfo();

  public static ApplicationNamesInfo getInstance() { return INSTANCE; }

  /** The product's full name: its name (no vendor here). */
  public String getFullProductName() { return getProductName(); }

  /** The product's name: the platform prefix the start set. */
  public String getProductName() { return System.getProperty("idea.platform.prefix", "IDE"); }

  public static XmlElement initAndGetRawData() {
    String[] parts = ApplicationInfo.getInstance().getFullVersion().split("\\.");
    String[] names = {"major", "minor", "micro", "patch"};
    Map<String, String> attributes = new LinkedHashMap<>();
    for (int i = 0; i < names.length && i < parts.length; i++) attributes.put(names[i], parts[i]);
    return new XmlElement("component", Map.of(), List.of(new XmlElement("version", attributes, List.of())));
  }
}
