// Stand-in for the platform's LocalInspectionEP: a <localInspection> registration (its implementation class).
package com.intellij.codeInspection;

import com.intellij.openapi.extensions.ExtensionPointName;

public class LocalInspectionEP {
  public static final ExtensionPointName<LocalInspectionEP> LOCAL_INSPECTION = new ExtensionPointName<>("com.intellij.localInspection");

  public String implementationClass;
}
