// Stand-in for the platform's new-project step; its callback creates the project the settings step describes.
package com.intellij.ide.util.projectWizard;

import com.intellij.idea.Host;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.platform.DirectoryProjectGenerator;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class AbstractNewProjectStep<T> {
  /** Creates the location folder, opens it as a project and lets the generator write the project's files into it. */
  public static <T> Project doGenerateProject(Project projectToClose, String locationString, DirectoryProjectGenerator<T> generator, T settings) {
    Path location = Path.of(locationString).toAbsolutePath().normalize();
    try {
      Files.createDirectories(location);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    Project project = Host.INSTANCE.openProject(location);
    Host.out.invoke("[host] new project " + generator.getName() + " (" + generator.getClass().getName() + ") in " + location);
    generator.generateProject(project, LocalFileSystem.getInstance().refreshAndFindFileByNioFile(location), settings, null);
    return project;
  }

  public static class AbstractCallback<T> {
  }
}
