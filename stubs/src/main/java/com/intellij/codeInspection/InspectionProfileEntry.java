// Stand-in for the platform's inspection profile entry: the names, group, level and options of an inspection.
package com.intellij.codeInspection;

import com.intellij.codeHighlighting.HighlightDisplayLevel;

public abstract class InspectionProfileEntry {
  /** The short name derived from a class name, as the platform does: without an "Inspection" suffix. */
  public static String getShortName(String className) {
    return className.endsWith("Inspection") ? className.substring(0, className.length() - "Inspection".length()) : className;
  }

  public String getShortName() { return getShortName(getClass().getSimpleName()); }

  public String getDisplayName() { return getShortName(); }

  public String getGroupDisplayName() { return ""; }

  public String[] getGroupPath() { return new String[]{getGroupDisplayName()}; }

  public String getStaticDescription() { return null; }

  public HighlightDisplayLevel getDefaultLevel() { return HighlightDisplayLevel.WARNING; }

  public boolean isEnabledByDefault() { return false; }

  public com.intellij.codeInspection.options.OptPane getOptionsPane() { return com.intellij.codeInspection.options.OptPane.EMPTY; }
}
