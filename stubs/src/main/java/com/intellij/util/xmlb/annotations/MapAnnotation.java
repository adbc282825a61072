// Stand-in for the platform's MapAnnotation: how a map is stored (its wrapping tags, the attribute of its keys).
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface MapAnnotation {
  boolean surroundWithTag() default true;
  boolean surroundKeyWithTag() default true;
  boolean surroundValueWithTag() default true;
  String keyAttributeName() default "key";
}
