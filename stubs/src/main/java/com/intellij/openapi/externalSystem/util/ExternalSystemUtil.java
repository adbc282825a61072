// Stand-in for the platform's ExternalSystemUtil: reloads a linked external project with the resolver of the build
// system's registered manager, shows the reload's steps and issues in the sync view, tells the registered task
// listeners and prints the loaded model.
package com.intellij.openapi.externalSystem.util;

import com.intellij.build.SyncViewManager;
import com.intellij.idea.Host;
import com.intellij.openapi.externalSystem.ExternalSystemManager;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationEvent;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener;
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemBuildEvent;
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemTaskExecutionEvent;
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemStartEvent;
import com.intellij.openapi.externalSystem.service.project.ExternalSystemProjectResolver;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public final class ExternalSystemUtil {
  private ExternalSystemUtil() { }

  /** Loads the project; the model it gives, or null when the reload failed (the failure is in the sync view). */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static DataNode<ProjectData> refreshProject(Project project, ProjectSystemId systemId, String externalProjectPath) {
    ExternalSystemManager<?> manager = ExternalSystemManager.EP_NAME.findFirstSafe(m -> systemId.equals(m.getSystemId()));
    if (manager == null) throw new IllegalArgumentException("no external system manager registered for " + systemId);
    ExternalSystemTaskId id = ExternalSystemTaskId.create(systemId, project);
    SyncViewManager syncView = project.getService(SyncViewManager.class);
    ExternalSystemTaskNotificationListener syncListener = new ExternalSystemTaskNotificationListener() {
      @Override public void onStatusChange(ExternalSystemTaskNotificationEvent event) {
        if (event instanceof ExternalSystemBuildEvent build) syncView.onEvent(id, build.getBuildEvent());
        else if (event instanceof ExternalSystemTaskExecutionEvent execution && execution.getProgressEvent() instanceof ExternalSystemStartEvent<?> start) {
          Host.out.invoke("[sync] " + start.getDescriptor().getDisplayName());
        }
      }
    };
    // the sync view hears the task first, then the listeners registered under the extension point
    List<ExternalSystemTaskNotificationListener> all = new ArrayList<>(List.of(syncListener));
    all.addAll(ExternalSystemTaskNotificationListener.EP_NAME.getExtensionList());
    ExternalSystemTaskNotificationListener listener = new ExternalSystemTaskNotificationListener() {
      @Override public void onStart(String path, ExternalSystemTaskId task) { all.forEach(l -> l.onStart(path, task)); }
      @Override public void onStatusChange(ExternalSystemTaskNotificationEvent event) { all.forEach(l -> l.onStatusChange(event)); }
      @Override public void onTaskOutput(ExternalSystemTaskId task, String text, boolean stdOut) { all.forEach(l -> l.onTaskOutput(task, text, stdOut)); }
      @Override public void onSuccess(String path, ExternalSystemTaskId task) { all.forEach(l -> l.onSuccess(path, task)); }
      @Override public void onFailure(String path, ExternalSystemTaskId task, Exception e) { all.forEach(l -> l.onFailure(path, task, e)); }
      @Override public void onCancel(String path, ExternalSystemTaskId task) { all.forEach(l -> l.onCancel(path, task)); }
    };
    Host.out.invoke("[sync] reload " + systemId.getReadableName() + " project " + externalProjectPath);
    listener.onStart(externalProjectPath, id);
    try {
      ExternalSystemProjectResolver resolver = manager.getProjectResolverClass().getDeclaredConstructor().newInstance();
      // Here the resolver gets null settings and a null resolver policy and runs on the calling
      // thread, and the method returns the loaded model, or null on failure; the platform's
      // refreshProject returns nothing and passes the build system's execution settings to the
      // resolver.
      DataNode<ProjectData> node = resolver.resolveProjectInfo(id, externalProjectPath, false, null, null, listener);
      listener.onSuccess(externalProjectPath, id);
      print(node, "");
      return node;
    }
    catch (Exception e) {
      listener.onFailure(externalProjectPath, id, e);
      Host.out.invoke("[sync] failed: " + e.getMessage());
      return null;
    }
  }

  private static void print(DataNode<?> node, String indent) {
    Host.out.invoke("[sync] " + indent + node);
    for (DataNode<?> child : node.getChildren()) print(child, indent + "  ");
  }
}
