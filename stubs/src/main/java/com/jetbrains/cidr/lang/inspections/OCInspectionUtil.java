// Stand-in for the C/C++ language engine's inspection helpers: an inspection's short name and the severity the
// (given or project's current) inspection profile gives it.
package com.jetbrains.cidr.lang.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.InspectionProfile;
import com.intellij.codeInspection.InspectionProfileEntry;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.project.Project;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public final class OCInspectionUtil {
  private OCInspectionUtil() { }

  public static String getInspectionShortName(Class<?> inspectionClass) {
    return InspectionProfileEntry.getShortName(inspectionClass.getSimpleName());
  }

  /** Null when the inspection is off in the profile. */
  public static HighlightSeverity getHighlightSeverity(String shortName, InspectionProfile profile, PsiElement element,
                                                       Project project, PsiFile file) {
    InspectionProfile p = profile != null ? profile : InspectionProjectProfileManager.getInstance(project).getCurrentProfile();
    HighlightDisplayLevel level = p.getErrorLevel(shortName);
    return level == null || level == HighlightDisplayLevel.DO_NOT_SHOW ? null : level.getSeverity();
  }
}
