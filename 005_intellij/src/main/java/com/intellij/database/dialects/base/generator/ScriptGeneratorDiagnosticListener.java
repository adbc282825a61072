package com.intellij.database.dialects.base.generator;

import com.intellij.database.script.generator.ScriptingTask;
import com.intellij.util.messages.Topic;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * This object listener can be notified at different steps of the scripting task
 */
public interface ScriptGeneratorDiagnosticListener {
  /**
   * Broadcast direction NONE keeps events on the bus they are published to, and the third argument
   * marks it for immediate delivery.
   */
  @NotNull Topic<ScriptGeneratorDiagnosticListener> TOPIC = new Topic<>(ScriptGeneratorDiagnosticListener.class, Topic.BroadcastDirection.NONE, true);

  /**
   * Every callback defaults to a no-op, so listeners override only the steps they observe.
   */
  default void bump() {}

  default void onStart(@NotNull ScriptingTask task) {}

  /**
   * @param operations operations prepared for the given task
   */
  default void onOperationsReady(@NotNull ScriptingTask task, @NotNull List<@NotNull Operation> operations) {}

  /**
   * Called after onOperationsReady, once the scenario graph for the same task exists.
   */
  default void onGraphReady(@NotNull ScriptingTask task, @NotNull Scenario scenario) {}
}
