// Stand-in for the platform's module root manager: a module's content roots are the project's workspace content roots
// (as the roots synchronizer keeps them), its exclude roots the folders the C/C++ root configuration excludes; no source
// or library roots are kept here.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.project.CidrRootConfiguration;
import com.jetbrains.cidr.project.workspace.OCRootsSynchronizer;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public final class ModuleRootManager {
  private final Module module;

  private ModuleRootManager(Module module) { this.module = module; }

  public static ModuleRootManager getInstance(Module module) { return new ModuleRootManager(module); }

  public VirtualFile[] getSourceRoots() { return VirtualFile.EMPTY_ARRAY; }

  public String[] getSourceRootUrls() { return new String[0]; }

  public VirtualFile[] getExcludeRoots() {
    return excludeRoots().stream().map(f -> LocalFileSystem.getInstance().findFileByIoFile(f)).filter(Objects::nonNull)
      .toArray(VirtualFile[]::new);
  }

  public String[] getExcludeRootUrls() { return excludeRoots().stream().map(VfsUtilCore::fileToUrl).toArray(String[]::new); }

  private Set<File> excludeRoots() { return CidrRootConfiguration.getInstance(module.getProject()).getExcludeRoots(); }

  public OrderEntry[] getOrderEntries() { return OrderEntry.EMPTY_ARRAY; }

  public String[] getContentRootUrls() {
    return contentRoots().stream().map(VfsUtilCore::fileToUrl).toArray(String[]::new);
  }

  /** A model of the module's roots: a content entry for each content root, with the exclude roots under it. */
  public ModifiableRootModel getModifiableModel() {
    String[] excluded = getExcludeRootUrls();
    return new ModifiableRootModel(java.util.Arrays.stream(getContentRootUrls()).map(url -> new ContentEntry(url,
      java.util.Arrays.stream(excluded).filter(e -> e.startsWith(url + "/")).toList())).toArray(ContentEntry[]::new));
  }

  public VirtualFile[] getContentRoots() {
    return contentRoots().stream().map(f -> LocalFileSystem.getInstance().findFileByIoFile(f)).filter(Objects::nonNull)
      .toArray(VirtualFile[]::new);
  }

  private Set<File> contentRoots() {
    Set<File> result = new LinkedHashSet<>();
    OCRootsSynchronizer.getInstance(module.getProject()).getRoots().values().forEach(result::addAll);
    return result;
  }
}
