// Stand-in for the platform's FileAttribute: a named, versioned attribute of virtual files, kept in memory by file path.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileAttribute {
  private static final Map<String, byte[]> ourValues = new ConcurrentHashMap<>();
  private final String myId;
  private final int myVersion;

  public FileAttribute(String id) { this(id, 0, false); }

  public FileAttribute(String id, int version, boolean fixedSize) {
    myId = id;
    myVersion = version;
  }

  public String getId() { return myId; }

  private String key(VirtualFile file) { return myId + "#" + myVersion + "@" + file.getPath(); }

  /** The stored value of the file, or null when none was written. */
  public AttributeInputStream readFileAttribute(VirtualFile file) {
    byte[] bytes = ourValues.get(key(file));
    return bytes == null ? null : new AttributeInputStream(new ByteArrayInputStream(bytes));
  }

  /** A stream whose content becomes the file's value when it is closed. */
  public AttributeOutputStream writeFileAttribute(VirtualFile file) {
    String key = key(file);
    ByteArrayOutputStream buffer = new ByteArrayOutputStream() {
      @Override
      public void close() {
        ourValues.put(key, toByteArray());
      }
    };
    return new AttributeOutputStream(buffer);
  }
}
