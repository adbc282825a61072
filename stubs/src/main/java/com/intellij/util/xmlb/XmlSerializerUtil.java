// Stand-in for the platform's XmlSerializerUtil: copies a settings bean's fields into another bean.
package com.intellij.util.xmlb;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class XmlSerializerUtil {
  private XmlSerializerUtil() { }

  public static <T> void copyBean(T from, T to) {
    for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
        try {
          field.setAccessible(true);
          field.set(to, field.get(from));
        }
        catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }
}
