// Stand-in for the platform's RootType: a kind of scratch file (registered at com.intellij.scratch.rootType), kept in its
// own folder, named by its id, under the scratch root.
package com.intellij.ide.scratch;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class RootType {
  public static final ExtensionPointName<RootType> ROOT_EP = ExtensionPointName.create("com.intellij.scratch.rootType");

  private final String myId;
  private final String myDisplayName;

  protected RootType(String id, String displayName) {
    myId = id;
    myDisplayName = displayName;
  }

  public final String getId() { return myId; }

  public final String getDisplayName() { return myDisplayName; }
}
