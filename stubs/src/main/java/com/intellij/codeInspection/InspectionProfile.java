// Stand-in for the platform's inspection profile: a named set of levels and on/off switches by inspection short
// name; an inspection the profile does not name has the default of the class that the registered
// <inspectionToolProvider>s give under that name. It reads and writes its elements as the host keeps them in a
// project's .idea/inspectionProfiles.
package com.intellij.codeInspection;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import java.util.HashMap;
import java.util.Map;

public class InspectionProfile {
  private final String name;
  private final Map<String, HighlightDisplayLevel> levels = new HashMap<>();
  private final Map<String, Boolean> enabled = new HashMap<>();

  public InspectionProfile(String name) { this.name = name; }

  public String getName() { return name; }

  public void setErrorLevel(String shortName, HighlightDisplayLevel level) { levels.put(shortName, level); }

  public void setToolEnabled(String shortName, boolean on) { enabled.put(shortName, on); }

  /** The level of the inspection, or null when it is off or unknown. */
  public HighlightDisplayLevel getErrorLevel(String shortName) {
    InspectionProfileEntry tool = findTool(shortName);
    boolean on = enabled.getOrDefault(shortName, tool == null || tool.isEnabledByDefault());
    if (!on) return null;
    HighlightDisplayLevel level = levels.get(shortName);
    return level != null ? level : tool != null ? tool.getDefaultLevel() : null;
  }

  private static InspectionProfileEntry findTool(String shortName) {
    for (InspectionToolProvider provider : InspectionToolProvider.EXTENSION_POINT_NAME.getExtensionList()) {
      for (Class<? extends LocalInspectionTool> c : provider.getInspectionClasses()) {
        if (InspectionProfileEntry.getShortName(c.getSimpleName()).equals(shortName)) {
          try {
            return c.getDeclaredConstructor().newInstance();
          }
          catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
          }
        }
      }
    }
    return null;
  }

  /** Takes the levels and switches of the profile's element: each {@code <inspection_tool class level enabled/>}. */
  public void readExternal(org.jdom.Element profile) {
    for (org.jdom.Element tool : profile.getChildren("inspection_tool")) {
      String shortName = tool.getAttributeValue("class");
      for (HighlightDisplayLevel level : java.util.List.of(HighlightDisplayLevel.ERROR, HighlightDisplayLevel.WARNING, HighlightDisplayLevel.WEAK_WARNING, HighlightDisplayLevel.DO_NOT_SHOW)) {
        if (level.toString().equals(tool.getAttributeValue("level"))) levels.put(shortName, level);
      }
      if (tool.getAttributeValue("enabled") != null) enabled.put(shortName, Boolean.parseBoolean(tool.getAttributeValue("enabled")));
    }
  }

  /** Writes its name, levels and switches into the profile's element, as they are read. */
  public void writeExternal(org.jdom.Element profile) {
    profile.setAttribute("version", "1.0").addContent(new org.jdom.Element("option").setAttribute("name", "myName").setAttribute("value", name));
    java.util.Set<String> names = new java.util.TreeSet<>(levels.keySet());
    names.addAll(enabled.keySet());
    for (String shortName : names) {
      org.jdom.Element tool = new org.jdom.Element("inspection_tool").setAttribute("class", shortName);
      if (enabled.containsKey(shortName)) tool.setAttribute("enabled", enabled.get(shortName).toString());
      if (levels.containsKey(shortName)) tool.setAttribute("level", levels.get(shortName).toString());
      profile.addContent(tool);
    }
  }

  @Override public String toString() { return name; }
}
