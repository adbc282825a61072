// Stand-in for the platform's PsiManager: the PSI of a file, parsed from disk each time. C/C++ files (the C/C++
// language engine's stand-in parses them), CMake scripts (the CMake plug-in's stand-in lists their commands), and files
// of a language with a registered parser definition (parsed by it, in the language a registered substitutor gives) have PSI here.
package com.intellij.psi;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.OCFileTypeHelpers;
import com.jetbrains.cidr.lang.psi.OCFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

@Service(Service.Level.PROJECT)
public final class PsiManager {
  private final Project project;

  public PsiManager(Project project) { this.project = project; }

  public static PsiManager getInstance(Project project) { return project.getService(PsiManager.class); }

  public Project getProject() { return project; }

  /** Folders have no PSI in this host. */
  public PsiDirectory findDirectory(VirtualFile file) { return null; }

  public PsiFile findFile(VirtualFile file) {
    if (file == null || file.isDirectory() || !file.isValid()) return null;
    String name = file.getName();
    if (name.equals("CMakeLists.txt") || name.endsWith(".cmake")) {
      try { return new com.jetbrains.cmake.psi.CMakeFile(project, file, new String(file.contentsToByteArray(), StandardCharsets.UTF_8)); }
      catch (IOException e) { return null; }
    }
    if (file.getFileType() instanceof com.intellij.openapi.fileTypes.LanguageFileType) {
      com.intellij.lang.Language typeLanguage = ((com.intellij.openapi.fileTypes.LanguageFileType)file.getFileType()).getLanguage();
      // a light file made in a language of its own (a completion copy in the file's dialect) keeps it
      com.intellij.lang.Language own = file instanceof com.intellij.testFramework.LightVirtualFile ? ((com.intellij.testFramework.LightVirtualFile)file).getLanguage() : null;
      com.intellij.lang.Language language = own != null && own != typeLanguage ? own
        : LanguageSubstitutors.getInstance().substituteLanguage(typeLanguage, file, project);
      com.intellij.lang.ParserDefinition definition = com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(language);
      if (definition != null) {
        PsiFile psi = definition.createFile(findViewProvider(file));
        if (psi instanceof com.intellij.extapi.psi.PsiFileBase) ((com.intellij.extapi.psi.PsiFileBase)psi).setProject(project);
        return psi;
      }
    }
    if (!OCFileTypeHelpers.isSourceFile(name) && !OCFileTypeHelpers.isHeaderFile(name)) return null;
    try {
      return new OCFile(project, file, new String(file.contentsToByteArray(), StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      return null;
    }
  }

  /** The view of the file: its PSI as this manager parses it. */
  public FileViewProvider findViewProvider(VirtualFile file) {
    return new FileViewProvider() {
      @Override public VirtualFile getVirtualFile() { return file; }
      @Override public PsiManager getManager() { return PsiManager.this; }
      @Override public PsiFile getPsi(com.intellij.lang.Language language) { return findFile(file); }
    };
  }

  /** Whether the two elements stand for the same thing; here whether they are the same element. */
  public boolean areElementsEquivalent(PsiElement element1, PsiElement element2) {
    return java.util.Objects.equals(element1, element2);
  }
}
