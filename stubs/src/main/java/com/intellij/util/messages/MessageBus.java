// Stand-in for the platform's MessageBus: a published message reaches the listeners registered in the plug-in
// descriptors for its topic and every subscribed handler, here and on the child buses (projects of the application).
package com.intellij.util.messages;

import com.intellij.idea.Descriptors;
import com.intellij.idea.Instances;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.*;

public final class MessageBus implements Disposable {
  private record Subscription(MessageBusConnection connection, Topic<?> topic, Object handler) { }

  private final Object owner;
  private final List<Descriptors.Entry> declared;
  private final Map<Descriptors.Entry, Object> declaredInstances = new HashMap<>();
  private final List<Subscription> subscriptions = new ArrayList<>();
  private final List<MessageBus> children = new ArrayList<>();

  public MessageBus(Object owner, List<Descriptors.Entry> declared, MessageBus parent) {
    this.owner = owner;
    this.declared = declared;
    if (parent != null) joinParent(parent);
  }

  /** From now on the parent's messages reach this bus too. */
  public void joinParent(MessageBus parent) {
    synchronized (parent) { parent.children.add(this); }
  }

  public MessageBusConnection connect() { return new MessageBusConnection(this); }

  public MessageBusConnection connect(Disposable parentDisposable) {
    MessageBusConnection c = connect();
    Disposer.register(parentDisposable, c);
    return c;
  }

  /** A connection that ends with [scope]. */
  public MessageBusConnection connect(kotlinx.coroutines.CoroutineScope scope) {
    MessageBusConnection c = connect();
    kotlinx.coroutines.Job job = scope.getCoroutineContext().get(kotlinx.coroutines.Job.Key);
    if (job != null) job.invokeOnCompletion(t -> { c.disconnect(); return kotlin.Unit.INSTANCE; });
    return c;
  }

  public <L> void subscribe(Topic<L> topic, L handler) { connect().subscribe(topic, handler); }

  synchronized void add(MessageBusConnection c, Topic<?> topic, Object handler) { subscriptions.add(new Subscription(c, topic, handler)); }

  synchronized void remove(MessageBusConnection c) { subscriptions.removeIf(s -> s.connection == c); }

  private boolean myDisposed;

  @Override
  public synchronized void dispose() {
    subscriptions.clear();
    myDisposed = true;
  }

  public synchronized boolean isDisposed() { return myDisposed; }

  synchronized List<Object> handlers(Topic<?> topic) {
    List<Object> result = new ArrayList<>();
    for (Descriptors.Entry e : declared) {
      if (topic.getListenerClass().getName().equals(e.attr("topic"))) {
        result.add(declaredInstances.computeIfAbsent(e, k -> Instances.create(Instances.load(k.attr("class")), owner,
            owner instanceof com.intellij.idea.ComponentHost host ? host.getCoroutineScope() : null)));
      }
    }
    for (Subscription s : subscriptions) if (s.topic == topic) result.add(s.handler);
    // Child buses always get the message, whatever broadcast direction the topic was made with;
    // the platform's bus does not pass a topic with direction NONE to children.
    for (MessageBus child : children) result.addAll(child.handlers(topic));
    return result;
  }

  @SuppressWarnings("unchecked")
  /** The same as {@link #syncPublisher}: the subscribers are made as they are told, so nothing waits to be preloaded. */
  public <L> L syncAndPreloadPublisher(Topic<L> topic) { return syncPublisher(topic); }

  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> cl = topic.getListenerClass();
    return (L)Proxy.newProxyInstance(cl.getClassLoader(), new Class<?>[]{cl}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      for (Object handler : handlers(topic)) {
        try {
          method.setAccessible(true);
          method.invoke(handler, args);
        }
        catch (InvocationTargetException e) {
          // A handler's exception stops delivery to the handlers after it; the platform's bus
          // still calls the rest and rethrows once all are done.
          throw e.getCause();
        }
      }
      return null;
    });
  }
}
