// Stand-in for the frontend's markup listener manager: the aggregators of each project's documents with backend markup,
// each kept from the handler the document's markup gave it until the markup's lifetime ends.
package com.jetbrains.rdclient.daemon.highlighters;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.jetbrains.rd.util.lifetime.Lifetime;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@Service(Service.Level.APP)
public final class MarkupListenerManager {
  private final Map<Project, List<MarkupListenerAggregator<?>>> myAggregators = new ConcurrentHashMap<>();

  public static MarkupListenerManager getInstance() { return ApplicationManager.getApplication().getService(MarkupListenerManager.class); }

  public List<MarkupListenerAggregator<?>> getAggregators(Project project) { return List.copyOf(myAggregators.getOrDefault(project, List.of())); }

  public List<MarkupListenerAggregator<?>> getAggregatorsForAllProjects() { return myAggregators.values().stream().flatMap(List::stream).toList(); }

  /** Keeps [aggregator] among [project]'s for [lifetime]. */
  public void addAggregator(Lifetime lifetime, Project project, MarkupListenerAggregator<?> aggregator) {
    myAggregators.computeIfAbsent(project, p -> new CopyOnWriteArrayList<>()).add(aggregator);
    lifetime.onTermination(() -> { myAggregators.getOrDefault(project, new CopyOnWriteArrayList<>()).remove(aggregator); return kotlin.Unit.INSTANCE; });
  }
}
