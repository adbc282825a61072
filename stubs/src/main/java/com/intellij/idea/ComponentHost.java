// The host's part: the service container shared by the application and projects. A service is created on its
// first request (registered in a descriptor, or a light @Service class), once per container.
package com.intellij.idea;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.messages.MessageBus;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ComponentHost extends UserDataHolderBase implements ComponentManager {
  private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
  private final List<Descriptors.Entry> serviceEntries;
  private final MessageBus messageBus;
  private final CoroutineScope coroutineScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(HostDispatcher.INSTANCE));
  private volatile boolean disposed;

  protected ComponentHost(List<Descriptors.Entry> serviceEntries, List<Descriptors.Entry> listenerEntries, MessageBus parentBus) {
    this.serviceEntries = serviceEntries;
    this.messageBus = new MessageBus(this, listenerEntries, parentBus);
  }

  public CoroutineScope getCoroutineScope() { return coroutineScope; }

  @SuppressWarnings("unchecked")
  @Override public <T> T getService(Class<T> serviceClass) {
    Object existing = services.get(serviceClass);
    if (existing != null) return (T)existing;
    synchronized (this) {
      existing = services.get(serviceClass);
      if (existing != null) return (T)existing;
      Descriptors.Entry entry = Descriptors.findService(serviceEntries, serviceClass.getName());
      Class<?> impl = entry != null ? Instances.load(entry.implementation())
                                    : isLightServiceOfThisLevel(serviceClass) ? serviceClass : null;
      if (impl == null) return null;
      Object instance = Instances.create(impl, this, coroutineScope);
      ComponentStore.load(instance, this);
      services.put(serviceClass, instance);
      return (T)instance;
    }
  }

  @SuppressWarnings("unchecked")
  /** A light service of the level of this container: the levels its @Service names (none named: either). */
  private boolean isLightServiceOfThisLevel(Class<?> serviceClass) {
    Service service = serviceClass.getAnnotation(Service.class);
    if (service == null) return false;
    if (service.value().length == 0) return true;
    Service.Level level = this instanceof com.intellij.openapi.project.Project ? Service.Level.PROJECT : Service.Level.APP;
    return java.util.Arrays.asList(service.value()).contains(level);
  }

  @Override public <T> T getServiceIfCreated(Class<T> serviceClass) { return (T)services.get(serviceClass); }

  @Override public MessageBus getMessageBus() { return messageBus; }

  @Override public boolean isDisposed() { return disposed; }

  @Override public void dispose() {
    disposed = true;
    for (Object s : services.values()) {
      if (s instanceof com.intellij.openapi.Disposable d) Disposer.dispose(d);
    }
    messageBus.dispose();
    kotlinx.coroutines.CoroutineScopeKt.cancel(coroutineScope, null);
  }
}
