// Stand-in for the platform's Property: how a property is stored (always, or without its own wrapping tag).
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
public @interface Property {
  boolean alwaysWrite() default false;
  boolean surroundWithTag() default true;
}
