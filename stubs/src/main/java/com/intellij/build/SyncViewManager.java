// Stand-in for the platform's SyncViewManager (project service): the sync view, where build-system reloads show
// their output and issues; the host prints each event and keeps the output of each reload.
package com.intellij.build;

import com.intellij.build.events.BuildEvent;
import com.intellij.build.events.impl.OutputBuildEventImpl;
import com.intellij.idea.Host;
import com.intellij.openapi.components.Service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service(Service.Level.PROJECT)
public final class SyncViewManager {
  /** The output of each reload, by its build id. */
  public final Map<Object, StringBuffer> outputs = new ConcurrentHashMap<>();

  public void onEvent(Object buildId, BuildEvent event) {
    if (event instanceof OutputBuildEventImpl output) outputs.computeIfAbsent(buildId, id -> new StringBuffer()).append(output.getMessage()).append('\n');
    Host.out.invoke("[sync] " + event.getMessage().stripTrailing());
  }
}
