// Stand-in for the platform's FileTemplateDescriptor: one file template shown on the File Templates page.
package com.intellij.ide.fileTemplates;

import javax.swing.Icon;

public class FileTemplateDescriptor {
  private final String fileName;
  private final Icon icon;

  public FileTemplateDescriptor(String fileName, Icon icon) {
    this.fileName = fileName;
    this.icon = icon;
  }

  public String getFileName() { return fileName; }

  public Icon getIcon() { return icon; }

  public String getDisplayName() { return fileName; }
}
