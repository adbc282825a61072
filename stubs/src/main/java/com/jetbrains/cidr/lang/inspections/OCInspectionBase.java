// Stand-in for the C/C++ language engine's base of its inspections.
package com.jetbrains.cidr.lang.inspections;

import com.intellij.codeInspection.LocalInspectionTool;

public abstract class OCInspectionBase extends LocalInspectionTool {
  /** Marks the inspections whose problems the data-flow analysis finds. */
  public interface DfaMarker {
  }
}
