// Stand-in for the platform's TroubleInfoCollector: a plug-in's part of a project's troubleshooting information,
// registered at point com.intellij.troubleInfoCollector.
package com.intellij.troubleshooting;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

public interface TroubleInfoCollector {
  ExtensionPointName<TroubleInfoCollector> EP_SETTINGS = ExtensionPointName.create("com.intellij.troubleInfoCollector");

  String collectInfo(Project project);
}
