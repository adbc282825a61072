// Stand-in for the platform's inspection tool provider (<inspectionToolProvider>): a list of inspection classes.
package com.intellij.codeInspection;

import com.intellij.openapi.extensions.ExtensionPointName;

public interface InspectionToolProvider {
  ExtensionPointName<InspectionToolProvider> EXTENSION_POINT_NAME = new ExtensionPointName<>("com.intellij.inspectionToolProvider");

  Class<? extends LocalInspectionTool>[] getInspectionClasses();
}
