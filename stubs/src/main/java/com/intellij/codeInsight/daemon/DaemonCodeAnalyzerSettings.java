// Stand-in for the platform's DaemonCodeAnalyzerSettings: the application's highlighting options read here.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

@Service(Service.Level.APP)
public final class DaemonCodeAnalyzerSettings {
  public boolean SHOW_METHOD_SEPARATORS = false;

  public static DaemonCodeAnalyzerSettings getInstance() { return ApplicationManager.getApplication().getService(DaemonCodeAnalyzerSettings.class); }
}
