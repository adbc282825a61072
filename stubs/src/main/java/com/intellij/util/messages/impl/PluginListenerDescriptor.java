// Stand-in for the platform's PluginListenerDescriptor: a listener a plug-in descriptor declares for a topic.
package com.intellij.util.messages.impl;

public final class PluginListenerDescriptor {
  public final String topicClassName;
  public final String listenerClassName;

  public PluginListenerDescriptor(String topicClassName, String listenerClassName) {
    this.topicClassName = topicClassName;
    this.listenerClassName = listenerClassName;
  }
}
