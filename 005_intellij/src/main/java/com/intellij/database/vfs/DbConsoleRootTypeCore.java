package com.intellij.database.vfs;

import com.intellij.ide.scratch.RootType;

/**
 * The scratch root type under which the database consoles' files are kept.
 */
public abstract class DbConsoleRootTypeCore extends RootType {
  protected DbConsoleRootTypeCore(String id, String displayName) {
    super(id, displayName);
  }
}
