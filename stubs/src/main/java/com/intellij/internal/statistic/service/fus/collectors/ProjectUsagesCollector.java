// Stand-in for the platform's ProjectUsagesCollector: metrics read from a project's state on request.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.CancellablePromise;

import java.util.Set;

public abstract class ProjectUsagesCollector extends FeatureUsagesCollector {
  public Set<MetricEvent> getMetrics(Project project) { return Set.of(); }
  /** The metrics, once the collector has them; by default those of {@link #getMetrics(Project)}. */
  public CancellablePromise<? extends Set<MetricEvent>> getMetrics(Project project, ProgressIndicator indicator) {
    AsyncPromise<Set<MetricEvent>> promise = new AsyncPromise<>();
    promise.setResult(getMetrics(project));
    return promise;
  }
  public boolean requiresReadAccess() { return false; }
}
