// Stand-in for the platform's ProjectUsagesCollector: metrics read from a project's state on request.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.openapi.project.Project;

import java.util.Set;

public abstract class ProjectUsagesCollector extends FeatureUsagesCollector {
  public Set<MetricEvent> getMetrics(Project project) { return Set.of(); }
  public boolean requiresReadAccess() { return false; }
}
