// Stand-in for the toolchains subsystem's listener topic.
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.util.messages.Topic;

import java.util.Set;

public interface CPPToolchainsListener {
  Topic<CPPToolchainsListener> TOPIC = new Topic<>(CPPToolchainsListener.class);

  default void toolchainsRenamed(java.util.Map<String, String> renamed) {}
  default void toolchainCMakeEnvironmentChanged(Set<CPPToolchains.Toolchain> toolchains) {}
}
