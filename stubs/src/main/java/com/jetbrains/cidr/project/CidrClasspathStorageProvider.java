// Stand-in for the C/C++ project model's classpath storage provider: names a way a module's roots are stored
// (registered under com.intellij.classpathStorageProvider).
package com.jetbrains.cidr.project;

public abstract class CidrClasspathStorageProvider {
  public abstract String getID();
}
