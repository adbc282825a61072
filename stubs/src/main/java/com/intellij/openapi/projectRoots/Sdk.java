// Stand-in for the platform's Sdk: a configured SDK (an interpreter, a JDK...) by name, type and home folder.
package com.intellij.openapi.projectRoots;

public interface Sdk {
  String getName();

  Object getSdkType();

  String getHomePath();
}
