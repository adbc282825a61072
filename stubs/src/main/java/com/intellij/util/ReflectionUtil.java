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
}
