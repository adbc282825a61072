// Stand-in for the platform's modifiable model of a module's roots: its content entries (read here; nothing is
// committed).
package com.intellij.openapi.roots;

public final class ModifiableRootModel {
  private final ContentEntry[] contentEntries;

  ModifiableRootModel(ContentEntry[] contentEntries) { this.contentEntries = contentEntries; }

  public ContentEntry[] getContentEntries() { return contentEntries; }

  public void dispose() {}
}
