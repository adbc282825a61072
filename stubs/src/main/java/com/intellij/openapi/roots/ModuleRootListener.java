// Stand-in for the platform's module root listener: told when the project's roots change.
package com.intellij.openapi.roots;

import com.intellij.util.messages.Topic;

public interface ModuleRootListener {
  Topic<ModuleRootListener> TOPIC = new Topic<>(ModuleRootListener.class);

  default void rootsChanged(ModuleRootEvent event) { }
}
