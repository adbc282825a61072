// The host's part: creates registered classes the way the host does, passing what their constructors ask for.
package com.intellij.idea;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class Instances {
  private Instances() { }

  public static Class<?> load(String name) {
    try {
      return Class.forName(name, true, Instances.class.getClassLoader());
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException("class not found: " + name, e);
    }
  }

  /** A Kotlin object's instance, or a new instance from the constructor whose parameters the given values fill. */
  public static Object create(Class<?> cl, Object... available) {
    try {
      Field instance = cl.getDeclaredField("INSTANCE");
      if (Modifier.isStatic(instance.getModifiers()) && instance.getType() == cl) {
        instance.setAccessible(true);
        return instance.get(null);
      }
    }
    catch (NoSuchFieldException ignored) { }
    catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    Constructor<?> best = null;
    Object[] bestArgs = null;
    for (Constructor<?> c : cl.getDeclaredConstructors()) {
      Object[] args = new Object[c.getParameterCount()];
      boolean ok = true;
      for (int i = 0; i < args.length && ok; i++) {
        Class<?> type = c.getParameterTypes()[i];
        args[i] = null;
        for (Object value : available) {
          if (value != null && type.isInstance(value)) { args[i] = value; break; }
        }
        ok = args[i] != null;
      }
      if (ok && (best == null || args.length > bestArgs.length)) { best = c; bestArgs = args; }
    }
    if (best == null) throw new IllegalStateException("no usable constructor in " + cl.getName());
    try {
      best.setAccessible(true);
      return best.newInstance(bestArgs);
    }
    catch (ReflectiveOperationException e) {
      Throwable cause = e.getCause() != null ? e.getCause() : e;
      throw new IllegalStateException("cannot create " + cl.getName() + ": " + cause, cause);
    }
  }
}
