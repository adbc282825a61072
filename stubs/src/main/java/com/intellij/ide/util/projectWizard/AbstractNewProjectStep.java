// Stand-in for the platform's new-project step; its callback creates the project the settings step describes, whose
// files the registered new-project files formatter then formats.
package com.intellij.ide.util.projectWizard;

import com.intellij.idea.Host;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.platform.DirectoryProjectGenerator;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;
import com.jetbrains.cidr.lang.formatting.CidrProjectWizardFilesFormatter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AbstractNewProjectStep<T> {
  /** Creates the location folder, opens it as a project, lets the generator write the project's files into it and has the
   *  registered new-project files formatter format the files it wrote. */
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
    // the files the generator creates through the VFS (not those a refresh finds, such as a build tool's)
    Set<VirtualFile> written = new CopyOnWriteArraySet<>();
    MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect();
    connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
      @Override public void after(List<? extends VFileEvent> events) {
        for (VFileEvent event : events) {
          if (event instanceof VFileCreateEvent && !event.isFromRefresh() && event.getFile() != null && !event.getFile().isDirectory()) written.add(event.getFile());
        }
      }
    });
    try {
      generator.generateProject(project, LocalFileSystem.getInstance().refreshAndFindFileByNioFile(location), settings, null);
    }
    finally {
      connection.disconnect();
    }
    // then the formatter the loaded language engine registers formats them, as the new-project wizard has it do
    CidrProjectWizardFilesFormatter formatter = ContainerUtil.getFirstItem(CidrProjectWizardFilesFormatter.EP_NAME.getExtensionList());
    if (formatter != null && !written.isEmpty()) {
      Host.out.invoke("[host] new project's files to " + formatter.getClass().getName() + ": " + written.stream().map(VirtualFile::getName).toList());
      ApplicationManager.getApplication().runReadAction(() -> formatter.reformatProjectFiles(List.copyOf(written), project));
    }
    return project;
  }

  public static class AbstractCallback<T> {
  }
}
