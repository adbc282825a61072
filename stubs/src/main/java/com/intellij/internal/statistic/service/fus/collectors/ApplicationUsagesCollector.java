// Stand-in for the platform's ApplicationUsagesCollector: metrics read from the application's state on request.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.MetricEvent;

import java.util.Set;

public abstract class ApplicationUsagesCollector extends FeatureUsagesCollector {
  public Set<MetricEvent> getMetrics() { return Set.of(); }
}
