// Stand-in for the platform's FileTemplateGroupDescriptor: a titled group of file templates.
package com.intellij.ide.fileTemplates;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public class FileTemplateGroupDescriptor extends FileTemplateDescriptor {
  private final String title;
  private final List<FileTemplateDescriptor> templates = new ArrayList<>();

  public FileTemplateGroupDescriptor(String title, Icon icon, FileTemplateDescriptor... children) {
    super(null, icon);
    this.title = title;
    templates.addAll(List.of(children));
  }

  public String getTitle() { return title; }

  public FileTemplateDescriptor[] getTemplates() { return templates.toArray(new FileTemplateDescriptor[0]); }

  public void addTemplate(FileTemplateDescriptor descriptor) { templates.add(descriptor); }
}
