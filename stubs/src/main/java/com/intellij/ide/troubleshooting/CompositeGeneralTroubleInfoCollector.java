// Stand-in for the platform's CompositeGeneralTroubleInfoCollector: the general troubleshooting information, each
// registered general collector's section under its title.
package com.intellij.ide.troubleshooting;

import com.intellij.openapi.project.Project;
import com.intellij.troubleshooting.GeneralTroubleInfoCollector;

public final class CompositeGeneralTroubleInfoCollector {
  public String collectInfo(Project project) {
    StringBuilder info = new StringBuilder();
    for (GeneralTroubleInfoCollector collector : GeneralTroubleInfoCollector.EP_SETTINGS.getExtensionList()) {
      info.append("=== ").append(collector.getTitle()).append(" ===\n").append(collector.collectInfo(project)).append('\n');
    }
    return info.toString();
  }
}
