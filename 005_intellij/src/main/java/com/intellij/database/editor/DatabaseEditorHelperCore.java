package com.intellij.database.editor;

import com.intellij.database.DatabaseDataKeysCore;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nullable;

/**
 * What the database editor keeps on a file: the search path its SQL resolves in.
 */
public final class DatabaseEditorHelperCore {
  private DatabaseEditorHelperCore() {
  }

  /** The search path set on the file, on the file it is a copy of, or on its virtual file; null when none is. */
  public static @Nullable SearchPath getSearchPath(@Nullable PsiFile file) {
    if (file == null) return null;
    SearchPath path = DatabaseDataKeysCore.SEARCH_PATH_KEY.get(file);
    if (path != null) return path;
    PsiFile original = file.getOriginalFile();
    if (original != null && original != file) return getSearchPath(original);
    VirtualFile virtualFile = file.getVirtualFile();
    return virtualFile == null ? null : DatabaseDataKeysCore.SEARCH_PATH_KEY.get(virtualFile);
  }
}
