// Stand-in for the platform's new-project step; its callback creates the project the settings step describes.
package com.intellij.ide.util.projectWizard;

public class AbstractNewProjectStep<T> {
  public static class AbstractCallback<T> {
  }
}
