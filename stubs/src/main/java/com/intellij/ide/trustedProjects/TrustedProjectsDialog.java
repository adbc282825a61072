// Stand-in for the platform's TrustedProjectsDialog: a trusted project loads without asking; otherwise the user is
// asked (an OK/Cancel dialog), and trusting it is remembered.
package com.intellij.ide.trustedProjects;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;

public final class TrustedProjectsDialog {
  private TrustedProjectsDialog() { }

  public static boolean confirmLoadingUntrustedProject(Project project, String title, String message) {
    if (TrustedProjects.isProjectTrusted(project)) return true;
    boolean trust = Messages.showOkCancelDialog(project, message, title, "Trust Project", "Don't Load", null) == Messages.OK;
    if (trust) TrustedProjects.setProjectTrusted(project, true);
    return trust;
  }
}
