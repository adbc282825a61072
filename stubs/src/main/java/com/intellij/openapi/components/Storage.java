// Stand-in for the platform's @Storage: the file a state is kept in.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Storage {
  String value() default "";

  String file() default "";

  boolean deprecated() default false;

  RoamingType roamingType() default RoamingType.DEFAULT;
}
