// Stand-in for the Python plug-in's SDK type of Python interpreters.
package com.jetbrains.python.sdk;

public final class PythonSdkType {
  public static final PythonSdkType INSTANCE = new PythonSdkType();

  private PythonSdkType() { }

  @Override public String toString() { return "Python SDK"; }
}
