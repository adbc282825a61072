// Stand-in for the platform's global inspection run: its project, per-run data and progress of its jobs (printed).
package com.intellij.codeInspection;

import com.intellij.codeInspection.ex.JobDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

public class GlobalInspectionContext extends UserDataHolderBase {
  private final Project project;

  public GlobalInspectionContext(Project project) { this.project = project; }

  public Project getProject() { return project; }

  public void incrementJobDoneAmount(JobDescriptor job, String message) {
    job.setDoneAmount(job.getDoneAmount() + 1);
    System.out.println("[inspect] " + job.getDisplayName() + ": " + message);
  }
}
