// Stand-in for the copyright plug-in's updater of one file's copyright notice.
package com.maddyhome.idea.copyright.psi;

public interface UpdateCopyright {
  /** Finds where the notice goes (the leading comments that may hold the old one). */
  void prepare();
}
