// Stand-in for the platform's XmlSerializerUtil: copies a settings bean's fields into another bean.
package com.intellij.util.xmlb;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class XmlSerializerUtil {
  private XmlSerializerUtil() { }

  public static <T> void copyBean(T from, T to) {
    // This stub copies every non-static declared field, whatever its visibility, unlike the
    // platform's copyBean, which copies the properties its serializer binds.
    for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (Modifier.isStatic(field.getModifiers())) continue;
        try {
          field.setAccessible(true);
          if (Modifier.isFinal(field.getModifiers())) {
            // a settings bean's delegated property: its value is copied
            if (field.get(from) instanceof com.intellij.openapi.components.BaseState.Prop<?> value
                && field.get(to) instanceof com.intellij.openapi.components.BaseState.Prop<?> target) {
              ((com.intellij.openapi.components.BaseState.Prop<Object>)target).setValue((com.intellij.openapi.components.BaseState)to,
                                                                                      value.getValue((com.intellij.openapi.components.BaseState)from));
            }
            continue;
          }
          field.set(to, field.get(from));
        }
        catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }
}
