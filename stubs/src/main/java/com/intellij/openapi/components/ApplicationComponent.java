// Stand-in for the platform's (legacy) application component: created when the application starts, then initialized.
package com.intellij.openapi.components;

public interface ApplicationComponent {
  default void initComponent() { }

  default String getComponentName() { return getClass().getName(); }
}
