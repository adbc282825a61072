// Stand-in for the platform's RunManagerListener.
package com.intellij.execution;

import com.intellij.util.messages.Topic;

public interface RunManagerListener {
  Topic<RunManagerListener> TOPIC = new Topic<>("RunManager", RunManagerListener.class);

  default void runConfigurationSelected(RunnerAndConfigurationSettings settings) { }

  default void runConfigurationAdded(RunnerAndConfigurationSettings settings) { }

  default void runConfigurationRemoved(RunnerAndConfigurationSettings settings) { }
}
