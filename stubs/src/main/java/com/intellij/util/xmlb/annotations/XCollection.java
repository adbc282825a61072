// Stand-in for the platform's XCollection: a collection stored as its elements in a named wrapping element.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
public @interface XCollection {
  String propertyElementName() default "";
  String elementName() default "";
  Class<?>[] elementTypes() default {};
}
