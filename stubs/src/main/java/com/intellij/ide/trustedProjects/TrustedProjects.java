// Stand-in for the platform's TrustedProjects: which project locations the user trusts. A location is trusted unless
// it was marked otherwise (the start opens a project at the user's request); trusting a project tells the
// TrustedProjectsListener.TOPIC subscribers.
package com.intellij.ide.trustedProjects;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TrustedProjects {
  private static final Map<Path, Boolean> ourTrust = new ConcurrentHashMap<>();

  private TrustedProjects() { }

  private static Path location(Path path) { return path.toAbsolutePath().normalize(); }

  public static boolean isProjectTrusted(Project project) {
    return project.getBasePath() == null || ourTrust.getOrDefault(location(Path.of(project.getBasePath())), true);
  }

  public static void setProjectTrusted(Path projectLocation, boolean trusted) { ourTrust.put(location(projectLocation), trusted); }

  public static void setProjectTrusted(Project project, boolean trusted) {
    boolean was = isProjectTrusted(project);
    setProjectTrusted(Path.of(project.getBasePath()), trusted);
    if (trusted && !was) {
      ApplicationManager.getApplication().getMessageBus().syncPublisher(TrustedProjectsListener.TOPIC).onProjectTrusted(project);
    }
  }
}
