// Stand-in for the C/C++ tooling's root configuration: the folders the user added to or excluded from the project.
package com.jetbrains.cidr.project;

import com.intellij.idea.Host;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Service(Service.Level.PROJECT)
public final class CidrRootConfiguration {
  private final Set<File> myRoots = new CopyOnWriteArraySet<>();
  private final Set<File> myExcludeRoots = new CopyOnWriteArraySet<>();

  public static CidrRootConfiguration getInstance(Project project) { return project.getService(CidrRootConfiguration.class); }

  public void addRoot(File root) { myRoots.add(root); }

  public void addExcludeRoot(File root) {
    if (myExcludeRoots.add(root)) Host.out.invoke("[roots] excluded " + root);
  }

  /** The folder stops being a root or an excluded root. */
  public void removeRoot(File root) {
    myRoots.remove(root);
    if (myExcludeRoots.remove(root)) Host.out.invoke("[roots] no longer excluded " + root);
  }

  public Set<File> getRoots() { return Set.copyOf(myRoots); }

  public Set<File> getExcludeRoots() { return Set.copyOf(myExcludeRoots); }
}
