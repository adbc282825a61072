// Stand-in for the C/C++ tooling's record of the IDE version a project was created with: every project here is new.
package com.jetbrains.cidr;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Version;

public class CidrProjectApplicationVersion {
  private static final CidrProjectApplicationVersion INSTANCE = new CidrProjectApplicationVersion();

  public static CidrProjectApplicationVersion getInstance(Project project) { return INSTANCE; }

  public boolean isProjectCreatedAfterVersion(Version version) { return true; }

  /** Whether the project was first set up with the new language engine; no project here carries that mark. */
  public boolean isRadlerProject() { return false; }

  /** Records the running IDE's version for a project being set up (nothing to record here). */
  public void initializeApplicationInfo() { }
}
