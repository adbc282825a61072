// Stand-in for the platform's BuildViewManager: the build view. Each build keeps its output, messages, issues and
// end state, and the host prints them as they come.
package com.intellij.build;

import com.intellij.build.events.MessageEvent;
import com.intellij.build.issue.BuildIssue;
import com.intellij.build.progress.BuildProgress;
import com.intellij.build.progress.BuildProgressDescriptor;
import com.intellij.idea.Host;
import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BuildViewManager {
  /** Every build shown since the start, in order. */
  public static final List<Build> builds = new CopyOnWriteArrayList<>();

  /**
   * This stub ignores the project and opens no tool window: it records the build in builds and
   * prints its events through the host.
   */
  public static BuildProgress<BuildProgressDescriptor> createBuildProgress(Project project) {
    Build build = new Build();
    builds.add(build);
    return build;
  }

  public enum State { CREATED, RUNNING, FINISHED, FAILED, CANCELLED }

  public static final class Build implements BuildProgress<BuildProgressDescriptor> {
    public volatile BuildProgressDescriptor descriptor;
    public volatile State state = State.CREATED;
    public final StringBuffer output = new StringBuffer();
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final List<BuildIssue> issues = new CopyOnWriteArrayList<>();

    private static void print(String s) { Host.out.invoke("[build] " + s); }

    @Override public Build start(BuildProgressDescriptor descriptor) {
      this.descriptor = descriptor;
      state = State.RUNNING;
      print("started: " + descriptor.getTitle() + " in " + descriptor.getBuildDescriptor().getWorkingDir());
      return this;
    }

    @Override public Build output(String text, boolean stdOut) {
      output.append(text);
      print((stdOut ? "" : "(err) ") + text.stripTrailing());
      return this;
    }

    /**
     * This stub ignores the navigatable, so the message links to nothing, unlike the platform,
     * where it leads to the message's source.
     */
    @Override public Build message(String title, String message, MessageEvent.Kind kind, Navigatable navigatable) {
      messages.add(kind + ": " + title + ": " + message);
      print(kind + ": " + title + ": " + message);
      return this;
    }

    @Override public Build buildIssue(BuildIssue issue, MessageEvent.Kind kind) {
      issues.add(issue);
      print(kind + " issue: " + issue.getTitle() + ": " + issue.getDescription());
      return this;
    }

    @Override public Build finish() { return end(State.FINISHED); }

    @Override public Build fail() { return end(State.FAILED); }

    @Override public Build cancel() { return end(State.CANCELLED); }

    private Build end(State s) {
      state = s;
      print(s.name().toLowerCase());
      return this;
    }
  }
}
