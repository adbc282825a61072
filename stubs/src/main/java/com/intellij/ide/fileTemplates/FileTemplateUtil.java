// Stand-in for the platform's FileTemplateUtil: the template properties that follow from the folder a file goes to.
package com.intellij.ide.fileTemplates;

import com.intellij.psi.PsiDirectory;

import java.util.Properties;

public final class FileTemplateUtil {
  private FileTemplateUtil() { }

  public static void fillDefaultProperties(Properties props, PsiDirectory directory) {
    props.setProperty("DIR_PATH", directory.getVirtualFile().getPath());
  }
}
