// Stand-in for the platform's PsiFileFactory: a file made from text, in no folder (parsed in its language when one is registered).
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

public final class PsiFileFactory {
  private final Project project;

  private PsiFileFactory(Project project) { this.project = project; }

  public static PsiFileFactory getInstance(Project project) { return new PsiFileFactory(project); }

  public PsiFile createFileFromText(String name, Language language, CharSequence text) {
    if (language == com.jetbrains.cmake.CMakeLanguage.INSTANCE) return new com.jetbrains.cmake.psi.CMakeFile(name, text.toString());
    // a language with a registered parser definition: its file, parsed as PsiManager parses files
    if (project != null && com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(language) != null) {
      PsiFile file = PsiManager.getInstance(project).findFile(new com.intellij.testFramework.LightVirtualFile(name, language, text));
      if (file != null) return file;
    }
    return new TextFile(project, name, language, text.toString());
  }

  /** A file of the file type's language (plain text for a type of none), made from text; the stamp and flags change nothing here. */
  public PsiFile createFileFromText(String name, com.intellij.openapi.fileTypes.FileType fileType, CharSequence text, long modificationStamp,
                                    boolean eventSystemEnabled, boolean markAsCopy) {
    Language language = fileType instanceof com.intellij.openapi.fileTypes.LanguageFileType type ? type.getLanguage() : Language.ANY;
    return createFileFromText(name, language, text);
  }

  /** The same file; this host has no event system and marks no copies. */
  public PsiFile createFileFromText(String name, Language language, CharSequence text, boolean eventSystemEnabled, boolean markAsCopy) {
    return createFileFromText(name, language, text);
  }

  private static final class TextFile extends PsiElementBase implements PsiFile {
    private final Project myProject;
    private final String myName;
    private final Language myLanguage;

    TextFile(Project project, String name, Language language, String text) {
      super(new IElementType("FILE"), 0, text);
      myProject = project;
      myName = name;
      myLanguage = language;
    }

    @Override public Project getProject() { return myProject; }
    @Override public String getName() { return myName; }
    @Override public Language getLanguage() { return myLanguage; }
    @Override public VirtualFile getVirtualFile() { return null; }
    @Override public PsiFile getContainingFile() { return this; }
  }
}
