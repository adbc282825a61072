// Stand-in for the platform's EventDispatcher: listeners of one interface, told at once through a multicaster proxy.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.EventListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher<T extends EventListener> {
  private final List<T> myListeners = new CopyOnWriteArrayList<>();
  private final T myMulticaster;

  private EventDispatcher(Class<T> listenerClass) {
    myMulticaster = listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) {
        switch (method.getName()) {
          case "equals": return proxy == args[0];
          case "hashCode": return System.identityHashCode(proxy);
          default: return "Multicaster of " + listenerClass.getName();
        }
      }
      for (T listener : myListeners) {
        try {
          method.invoke(listener, args);
        }
        catch (InvocationTargetException e) {
          // The listener's own exception is thrown at once, so the listeners after it are never
          // called, while the platform's dispatcher goes on to the remaining listeners.
          throw e.getCause();
        }
      }
      return null;
    }));
  }

  public static <T extends EventListener> EventDispatcher<T> create(Class<T> listenerClass) {
    return new EventDispatcher<>(listenerClass);
  }

  /** A proxy of the interface that tells each listener the supplier gives at the time of the call. */
  public static <T> T createMulticaster(Class<T> listenerClass, java.util.function.Supplier<? extends Iterable<T>> listeners) {
    return listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) {
        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Multicaster of " + listenerClass.getName();
      }
      for (T listener : listeners.get()) {
        try {
          method.invoke(listener, args);
        }
        catch (InvocationTargetException e) {
          // A failing listener stops the walk here too.
          throw e.getCause();
        }
      }
      return null;
    }));
  }

  public T getMulticaster() {
    return myMulticaster;
  }

  public void addListener(T listener) {
    myListeners.add(listener);
  }

  public void addListener(T listener, Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  public void removeListener(T listener) {
    myListeners.remove(listener);
  }
}
