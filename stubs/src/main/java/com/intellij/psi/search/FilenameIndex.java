// Stand-in for the platform's file-name index: the files of a name under the scope's project folder.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

/**
 * Walks the project's folder on disk, not an index; a scope without a project finds nothing.
 */
public final class FilenameIndex {
  private FilenameIndex() { }

  public static Collection<VirtualFile> getVirtualFilesByName(String name, GlobalSearchScope scope) {
    List<VirtualFile> result = new ArrayList<>();
    if (scope.getProject() == null || scope.getProject().getBasePath() == null) return result;
    try (Stream<Path> files = Files.walk(Path.of(scope.getProject().getBasePath()))) {
      files.filter(p -> p.getFileName() != null && p.getFileName().toString().equals(name)).forEach(p -> {
        VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(p);
        if (file != null) result.add(file);
      });
    }
    catch (IOException ignored) {
    }
    return result;
  }
}
