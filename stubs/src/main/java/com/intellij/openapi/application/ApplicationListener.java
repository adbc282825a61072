// Stand-in for the platform's ApplicationListener: told when the application exits (the host tells it as the start ends).
package com.intellij.openapi.application;

public interface ApplicationListener {
  default void applicationExiting() { }
}
