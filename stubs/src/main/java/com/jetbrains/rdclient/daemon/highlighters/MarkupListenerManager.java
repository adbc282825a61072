// Stand-in for the frontend's markup listener manager: the aggregators of each project's documents with backend markup.
// The stand-in backend sends no markup, so a project has none.
package com.jetbrains.rdclient.daemon.highlighters;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.List;

@Service(Service.Level.APP)
public final class MarkupListenerManager {
  public static MarkupListenerManager getInstance() { return ApplicationManager.getApplication().getService(MarkupListenerManager.class); }

  public List<MarkupListenerAggregator<?>> getAggregators(Project project) { return List.of(); }
}
