// Stand-in for the platform's LocalInspectionToolWrapper: a local inspection as the inspection engine runs it.
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.LocalInspectionTool;

public class LocalInspectionToolWrapper {
  private final LocalInspectionTool tool;

  public LocalInspectionToolWrapper(LocalInspectionTool tool) { this.tool = tool; }

  public LocalInspectionTool getTool() { return tool; }
}
