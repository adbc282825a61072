// Stand-in for the platform's ProjectCloseListener: told on the application's message bus when a project closes.
package com.intellij.openapi.project;

import com.intellij.util.messages.Topic;

public interface ProjectCloseListener {
  Topic<ProjectCloseListener> TOPIC = new Topic<>(ProjectCloseListener.class);

  default void projectClosed(Project project) { }
}
