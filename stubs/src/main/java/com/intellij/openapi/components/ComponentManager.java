// Stand-in for the platform's ComponentManager: the application or a project, holding services and a message bus.
package com.intellij.openapi.components;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.messages.MessageBus;

public interface ComponentManager extends UserDataHolder, Disposable {
  <T> T getService(Class<T> serviceClass);

  <T> T getServiceIfCreated(Class<T> serviceClass);

  /** The component of the interface: its service, as components are services here. */
  default <T> T getComponent(Class<T> interfaceClass) { return getService(interfaceClass); }

  MessageBus getMessageBus();

  boolean isDisposed();
}
