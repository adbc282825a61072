// Stand-in for the platform's ReflectionUtil: the reflection helpers the project calls.
package com.intellij.util;

import java.lang.invoke.MethodType;

public final class ReflectionUtil {
  private ReflectionUtil() {
  }

  /** The wrapper class of a primitive type ({@code int} gives {@code Integer}); any other class as is. */
  @SuppressWarnings("unchecked")
  public static <T> Class<T> boxType(Class<T> type) {
    return type.isPrimitive() ? (Class<T>)MethodType.methodType(type).wrap().returnType() : type;
  }

  /** The class's (or a superclass's) method of the name that takes no arguments; null where there is none. */
  public static java.lang.reflect.Method getMethod(Class<?> aClass, String name) {
    for (Class<?> c = aClass; c != null; c = c.getSuperclass()) {
      try {
        return c.getDeclaredMethod(name);
      }
      catch (NoSuchMethodException ignored) {
      }
    }
    return null;
  }

  /** Sets each of the instance fields in [to] to its value in [from]; static and final fields are left. */
  public static void copyFields(java.lang.reflect.Field[] fields, Object from, Object to) {
    for (java.lang.reflect.Field field : fields) {
      int modifiers = field.getModifiers();
      if (java.lang.reflect.Modifier.isStatic(modifiers) || java.lang.reflect.Modifier.isFinal(modifiers)) continue;
      try {
        field.setAccessible(true);
        field.set(to, field.get(from));
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /** The class of the method {@code framesToSkip} calls up the stack (1: the method that calls this one); null past its top. */
  public static Class<?> findCallerClass(int framesToSkip) {
    return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
      .walk(frames -> frames.skip(framesToSkip).findFirst().map(StackWalker.StackFrame::getDeclaringClass).orElse(null));
  }

  /** A proxy of the interface whose calls go to the handler. */
  public static Object proxy(ClassLoader loader, Class<?> anInterface, java.lang.reflect.InvocationHandler handler) {
    return java.lang.reflect.Proxy.newProxyInstance(loader, new Class<?>[]{anInterface}, handler);
  }

  /** A new instance made by the class's no-argument constructor. */
  public static <T> T newInstance(Class<T> aClass) {
    try {
      java.lang.reflect.Constructor<T> constructor = aClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }
}
