// Stand-in for the platform's inspection profile: a named set of levels and on/off switches by inspection short
// name; an inspection the profile does not name has the default of the class that the registered
// <inspectionToolProvider>s give under that name.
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

  @Override public String toString() { return name; }
}
