// Stand-in for the platform's MessageBusOwner: who owns a message bus, makes its declared listeners and tells if it is gone.
package com.intellij.util.messages;

import com.intellij.util.messages.impl.PluginListenerDescriptor;

public interface MessageBusOwner {
  Object createListener(PluginListenerDescriptor descriptor);

  boolean isDisposed();
}
