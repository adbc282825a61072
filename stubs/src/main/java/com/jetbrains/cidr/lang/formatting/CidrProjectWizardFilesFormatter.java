// Stand-in for the C/C++ language plug-in's CidrProjectWizardFilesFormatter: formats the files a new-project wizard wrote,
// by the formatter the loaded language engine registers (point cidr.lang.projectWizardFilesFormatter, our
// name); its helpers format a file with the host's code style manager inside a write command.
package com.jetbrains.cidr.lang.formatting;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.jetbrains.cidr.lang.OCFileTypeHelpers;

import java.util.Collection;
import java.util.List;

public abstract class CidrProjectWizardFilesFormatter {
  public static final ExtensionPointName<CidrProjectWizardFilesFormatter> EP_NAME =
    ExtensionPointName.create("cidr.lang.projectWizardFilesFormatter");

  public abstract void reformatProjectFiles(List<VirtualFile> files, Project project);

  /** A C or C++ source or header, by its name. */
  public static boolean isSourceFile(VirtualFile file) {
    return OCFileTypeHelpers.isSourceFile(file.getName()) || OCFileTypeHelpers.isHeaderFile(file.getName());
  }

  /** Runs the formatting as a write command of the project. */
  protected static void runFormatAction(Project project, Runnable action) {
    WriteCommandAction.runWriteCommandAction(project, action);
  }

  /** Formats each file with the host's code style manager; one that has no PSI is logged and skipped. */
  protected static void reformatTextFiles(Collection<VirtualFile> files, Logger logger, Project project) {
    for (VirtualFile file : files) {
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      if (psiFile == null) {
        logger.warn("Cannot format project file " + file.getPath() + ": no PSI");
        continue;
      }
      CodeStyleManager.getInstance(project).reformatRange(psiFile, 0, psiFile.getTextLength());
    }
  }
}
