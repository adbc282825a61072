// Stand-in for the platform's FileIndentOptionsProvider: a file's own indent options, where a plug-in sets them.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class FileIndentOptionsProvider {
  /** The file's indent options, or null to leave them to the code style's. */
  public abstract CommonCodeStyleSettings.IndentOptions getIndentOptions(Project project, CodeStyleSettings settings, VirtualFile file);
}
