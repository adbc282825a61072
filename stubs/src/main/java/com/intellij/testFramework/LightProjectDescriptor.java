// Stand-in for the platform's LightProjectDescriptor: what a light test project is made of (here the folder it opens, and
// its set-up once open).
package com.intellij.testFramework;

import com.intellij.openapi.project.Project;

import java.nio.file.Path;

public class LightProjectDescriptor {
  /** The folder the light project opens; null: a new temporary folder. */
  public Path getProjectDir() { return null; }

  /** Sets the opened project up. */
  public void setUpProject(Project project) throws Exception { }
}
