// Stand-in for the platform's ScratchRootType: the user's scratch files (registered at com.intellij.scratch.rootType), each
// written in the type's folder under the scratch root, named with its language's extension.
package com.intellij.ide.scratch;

import com.intellij.lang.Language;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ScratchRootType extends RootType {
  public ScratchRootType() { super("scratches", "Scratches"); }

  public static ScratchRootType getInstance() {
    ScratchRootType registered = ROOT_EP.findExtension(ScratchRootType.class);
    return registered != null ? registered : new ScratchRootType();
  }

  /** A new file of the text; with create_new_always, a name taken already gets a number. */
  public VirtualFile createScratchFile(Project project, String fileName, Language language, String text, ScratchFileService.Option option) {
    LanguageFileType fileType = language.getAssociatedFileType();
    String extension = fileType != null ? fileType.getDefaultExtension() : "txt";
    Path folder = PathManager.getConfigDir().resolve("scratches").resolve(getId());
    try {
      Files.createDirectories(folder);
      Path file = folder.resolve(fileName + "." + extension);
      for (int i = 1; Files.exists(file); i++) file = folder.resolve(fileName + i + "." + extension);
      Files.writeString(file, text);
      return LocalFileSystem.getInstance().refreshAndFindFileByNioFile(file);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
