// Stand-in for the C/C++ language engine's new-file handler extension: what the new C/C++ file action asks of the
// language backend (its file type, extensions, header guard pattern).
package com.jetbrains.cidr.lang.actions.newFile;

import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public interface OCNewFileLangBackendHandler {
  ExtensionPointName<OCNewFileLangBackendHandler> EP_NAME = ExtensionPointName.create("cidr.lang.newFileLangBackendHandler");

  boolean isProjectLoaded(Project project);

  LanguageFileType getFileType();

  Language getLanguage();

  VirtualFile getVirtualFile(PsiFile file);

  boolean isCppFileExtension(String extension, Project project);

  Couple<String> determineExtensions(PsiFile sampleFile, String preferredSourceExt, String preferredHeaderExt);

  String getHeaderGuardStylePattern(String filePath, Project project);

  void handleCreatedFile(PsiFile file);
}
