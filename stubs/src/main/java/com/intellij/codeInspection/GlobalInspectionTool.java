// Stand-in for the platform's global inspection (<globalInspection>): runs over an analysis scope.
package com.intellij.codeInspection;

import com.intellij.analysis.AnalysisScope;
import com.intellij.codeInspection.ex.JobDescriptor;

public abstract class GlobalInspectionTool extends InspectionProfileEntry {
  /**
   * Empty here, while the platform's default runs checkElement on each reference-graph entity.
   */
  public void runInspection(AnalysisScope scope, InspectionManager manager, GlobalInspectionContext globalContext,
                            ProblemDescriptionsProcessor problemDescriptionsProcessor) { }

  public boolean isGraphNeeded() { return true; }

  public boolean isReadActionNeeded() { return true; }

  public JobDescriptor[] getAdditionalJobs() { return new JobDescriptor[0]; }
}
