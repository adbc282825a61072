// Stand-in for the copyright plug-in's extension (copyright.updater, by file type) that makes the updater of a file.
package com.maddyhome.idea.copyright.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.maddyhome.idea.copyright.CopyrightProfile;

public abstract class UpdateCopyrightsProvider {
  public abstract UpdateCopyright createInstance(Project project, Module module, VirtualFile file, FileType base, CopyrightProfile options);
}
