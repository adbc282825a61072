// Stand-in for the C/C++ tooling's record of the IDE version a project was created with: every project here is new; the
// record a project's set-up keeps, whether the new language engine was loaded then, is a property of the project.
package com.jetbrains.cidr;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Version;

public class CidrProjectApplicationVersion {
  private static final String RADLER_PROJECT = "CidrProjectApplicationVersion.radler";
  private final Project project;

  private CidrProjectApplicationVersion(Project project) { this.project = project; }

  public static CidrProjectApplicationVersion getInstance(Project project) { return new CidrProjectApplicationVersion(project); }

  public boolean isProjectCreatedAfterVersion(Version version) { return true; }

  /** Whether the project was first set up with the new language engine, as its set-up recorded. */
  public boolean isRadlerProject() { return PropertiesComponent.getInstance(project).isTrueValue(RADLER_PROJECT); }

  /** Records, for a project being set up (once), whether the new language engine is the loaded one. */
  public void initializeApplicationInfo() {
    PropertiesComponent properties = PropertiesComponent.getInstance(project);
    if (!properties.isValueSet(RADLER_PROJECT)) properties.setValue(RADLER_PROJECT, PluginManagerCore.getPluginSet().isPluginEnabled(PluginId.getId("org.jetbrains.plugins.clion.radler")));
  }
}
