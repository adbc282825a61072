// Stand-in for the platform's GeneralTroubleInfoCollector: a titled section of the general troubleshooting
// information, registered at point com.intellij.generalTroubleInfoCollector.
package com.intellij.troubleshooting;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

public interface GeneralTroubleInfoCollector {
  ExtensionPointName<GeneralTroubleInfoCollector> EP_SETTINGS = ExtensionPointName.create("com.intellij.generalTroubleInfoCollector");

  String getTitle();

  String collectInfo(Project project);
}
