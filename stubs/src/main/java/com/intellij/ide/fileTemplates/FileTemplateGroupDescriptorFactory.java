// Stand-in for the platform's FileTemplateGroupDescriptorFactory (extension point com.intellij.fileTemplateGroup).
package com.intellij.ide.fileTemplates;

public interface FileTemplateGroupDescriptorFactory {
  FileTemplateGroupDescriptor getFileTemplatesDescriptor();
}
