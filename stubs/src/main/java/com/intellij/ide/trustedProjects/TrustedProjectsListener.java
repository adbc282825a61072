// Stand-in for the platform's TrustedProjectsListener: told when the user trusts a project.
package com.intellij.ide.trustedProjects;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

public interface TrustedProjectsListener {
  Topic<TrustedProjectsListener> TOPIC = new Topic<>("Trusted projects", TrustedProjectsListener.class);

  default void onProjectTrusted(Project project) { }

  /** The user trusted the project from the "untrusted project" notification. */
  default void onProjectTrustedFromNotification(Project project) { }
}
