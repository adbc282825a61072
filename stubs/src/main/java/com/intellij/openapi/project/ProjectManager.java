// Stand-in for the platform's ProjectManager: the projects the host opened.
package com.intellij.openapi.project;

import com.intellij.idea.HostProject;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectManager {
  public static final com.intellij.util.messages.Topic<ProjectManagerListener> TOPIC =
    new com.intellij.util.messages.Topic<>("project manager", ProjectManagerListener.class);

  private static final ProjectManager ourInstance = new ProjectManager();
  private final List<Project> openProjects = new CopyOnWriteArrayList<>();
  private Project defaultProject;

  public static ProjectManager getInstance() { return ourInstance; }

  public static ProjectManager getInstanceIfCreated() { return ourInstance; }

  public Project[] getOpenProjects() { return openProjects.toArray(new Project[0]); }

  public synchronized Project getDefaultProject() {
    if (defaultProject == null) defaultProject = new HostProject(Path.of(System.getProperty("user.dir")), true);
    return defaultProject;
  }

  /** The host's part: records a project it opened. */
  public void addOpenProject(Project project) { openProjects.add(project); }

  public boolean closeAndDispose(Project project) {
    openProjects.remove(project);
    // the editors of the project (its files' and its consoles') go with it
    com.intellij.openapi.editor.EditorFactory factory = com.intellij.openapi.editor.EditorFactory.getInstance();
    for (com.intellij.openapi.editor.Editor editor : factory.getAllEditors()) if (editor.getProject() == project) factory.releaseEditor(editor);
    project.dispose();
    return true;
  }
}
