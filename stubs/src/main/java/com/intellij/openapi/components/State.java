// Stand-in for the platform's @State: names the stored state of a component.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface State {
  String name();

  Storage[] storages() default {};

  boolean reloadable() default true;

  boolean allowLoadInTests() default false;

  boolean reportStatistic() default true;

  SettingsCategory category() default SettingsCategory.OTHER;
}
