// Stand-in for the platform's ProcessListener.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public interface ProcessListener {
  default void startNotified(ProcessEvent event) { }

  default void processTerminated(ProcessEvent event) { }

  /**
   * No handler here ever fires this.
   */
  default void processWillTerminate(ProcessEvent event, boolean willBeDestroyed) { }

  default void onTextAvailable(ProcessEvent event, Key outputType) { }
}
