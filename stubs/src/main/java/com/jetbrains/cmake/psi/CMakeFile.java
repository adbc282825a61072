// Stand-in for the CMake language plug-in's PSI file of a CMake script: its name, text and a flat list of the
// commands it calls (name and arguments; comments skipped, nested parentheses kept inside an argument list).
package com.jetbrains.cmake.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CMakeFile extends PsiElementBase implements PsiFile {
  private static final IElementType FILE = new IElementType("CMAKE_FILE");
  /**
   * A '#' skips only to the end of its line, unlike CMake, where a bracket comment may span lines.
   */
  private static final Pattern COMMAND = Pattern.compile("#[^\\n]*|([A-Za-z_][A-Za-z0-9_]*)\\s*\\(");

  private final String myName;
  private final Project myProject;
  private final VirtualFile myFile;

  public CMakeFile(String name, String text) { this(null, null, name, text); }

  public CMakeFile(Project project, VirtualFile file, String text) { this(project, file, file.getName(), text); }

  private CMakeFile(Project project, VirtualFile file, String name, String text) {
    super(FILE, 0, text);
    myName = name;
    myProject = project;
    myFile = file;
    Matcher m = COMMAND.matcher(text);
    int from = 0;
    while (from < text.length() && m.find(from)) {
      if (m.group(1) == null) { from = m.end(); continue; }
      int depth = 1, end = m.end();
      // Parentheses inside quoted arguments are counted too, unlike CMake, where the ')' in "a)b"
      // does not end the call.
      while (end < text.length() && depth > 0) {
        char c = text.charAt(end++);
        if (c == '(') depth++; else if (c == ')') depth--;
      }
      add(CMakeCommand.create(m.start(), text.substring(m.start(), end), m.group(1), m.end() - m.start()));
      from = end;
    }
  }

  @Override public String getName() { return myName; }
  @Override public com.intellij.lang.Language getLanguage() { return com.jetbrains.cmake.CMakeLanguage.INSTANCE; }
  @Override public com.intellij.openapi.fileTypes.FileType getFileType() { return com.jetbrains.cmake.CMakeListsFileType.INSTANCE; }
  @Override public Project getProject() { return myProject; }
  @Override public VirtualFile getVirtualFile() { return myFile; }
  @Override public PsiFile getContainingFile() { return this; }
}
