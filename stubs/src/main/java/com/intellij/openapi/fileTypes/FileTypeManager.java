// Stand-in for the platform's FileTypeManager: the file types registered as <fileType implementationClass fieldName
// extensions="a;b"> in the plug-in descriptors, found by a file's extension.
package com.intellij.openapi.fileTypes;

import com.intellij.idea.Descriptors;
import com.intellij.idea.Instances;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;
import java.util.Locale;

public class FileTypeManager extends FileTypeRegistry {
  private static final FileTypeManager ourInstance = new FileTypeManager();

  public static FileTypeManager getInstance() { return ourInstance; }

  /** The registered type whose extensions hold the extension of [fileName]; null when none does. */
  public FileType getFileTypeByFileName(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? null : getFileTypeByExtension(fileName.substring(dot + 1));
  }

  @Override
  public FileType getFileTypeByFile(VirtualFile file) {
    return file == null ? null : file.getFileType();
  }

  @Override
  public FileType getFileTypeByExtension(String extension) {
    for (Descriptors.Entry e : Descriptors.extensions.getOrDefault("com.intellij.fileType", List.of())) {
      String extensions = e.attr("extensions");
      if (extensions == null) continue;
      for (String ext : extensions.split(";")) {
        if (ext.trim().toLowerCase(Locale.ROOT).equals(extension.toLowerCase(Locale.ROOT))) return instance(e);
      }
    }
    // An unknown extension gives null in this stub, unlike the platform, which gives
    // UnknownFileType.INSTANCE.
    return null;
  }

  @Override
  public boolean isFileOfType(VirtualFile file, FileType type) {
    // Goes by the name's extension, not the file's own type as the platform does.
    return file != null && getFileTypeByFileName(file.getName()) == type;
  }

  private static FileType instance(Descriptors.Entry e) {
    try {
      Class<?> cl = Instances.load(e.attr("implementationClass"));
      String field = e.attr("fieldName");
      return (FileType)(field != null ? cl.getField(field).get(null) : Instances.create(cl));
    }
    catch (ReflectiveOperationException ex) {
      throw new IllegalStateException("cannot create file type " + e.attr("implementationClass"), ex);
    }
  }
}
