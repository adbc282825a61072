// Stand-in for the platform's ScratchFileService: the root type a file belongs to, the registered one
// (com.intellij.scratch.rootType) whose folder (its id, under the scratch root `scratches` in the config folder) holds it.
package com.intellij.ide.scratch;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public class ScratchFileService {
  /** What a new scratch file does when one of its name exists. */
  public enum Option { create_new_always }

  private static final ScratchFileService ourInstance = new ScratchFileService();

  public static ScratchFileService getInstance() { return ourInstance; }

  public static @Nullable RootType findRootType(@Nullable VirtualFile file) { return getInstance().getRootType(file); }

  public @Nullable RootType getRootType(@Nullable VirtualFile file) {
    if (file == null) return null;
    File root = PathManager.getConfigDir().resolve("scratches").toFile();
    for (RootType type : RootType.ROOT_EP.getExtensionList()) {
      if (FileUtil.isAncestor(new File(root, type.getId()), new File(file.getPath()), false)) return type;
    }
    return null;
  }
}
