// Stand-in for the platform's ApplicationManager: gives the application the host created.
package com.intellij.openapi.application;

public class ApplicationManager {
  private static volatile Application ourApplication;

  public static Application getApplication() { return ourApplication; }

  public static void setApplication(Application application) { ourApplication = application; }
}
