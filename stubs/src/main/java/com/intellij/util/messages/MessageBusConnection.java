// Stand-in for the platform's MessageBusConnection: handlers subscribed to topics until disconnected.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

public final class MessageBusConnection implements Disposable {
  private final MessageBus bus;

  MessageBusConnection(MessageBus bus) { this.bus = bus; }

  public <L> void subscribe(Topic<L> topic, L handler) { bus.add(this, topic, handler); }

  public void disconnect() { bus.remove(this); }

  @Override public void dispose() { disconnect(); }
}
