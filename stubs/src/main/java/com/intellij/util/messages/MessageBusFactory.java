// Stand-in for the platform's MessageBusFactory: a new message bus of an owner, alone or as a child of another bus
// (the parent's messages then reach it); no listeners are declared for it.
package com.intellij.util.messages;

import java.util.List;

public final class MessageBusFactory {
  private static final MessageBusFactory INSTANCE = new MessageBusFactory();

  public static MessageBusFactory getInstance() {
    return INSTANCE;
  }

  public static MessageBus newMessageBus(MessageBusOwner owner) {
    return new MessageBus(owner, List.of(), null);
  }

  public MessageBus createMessageBus(MessageBusOwner owner, MessageBus parentBus) {
    return new MessageBus(owner, List.of(), parentBus);
  }
}
