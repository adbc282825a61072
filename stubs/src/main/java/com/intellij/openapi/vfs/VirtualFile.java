// Stand-in for the platform's VirtualFile: a file of the local file system, read through java.nio.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.NewVirtualFile;
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.openapi.util.UserDataHolderBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public class VirtualFile extends UserDataHolderBase implements VirtualFileWithId {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];
  public static final String PROP_NAME = "name";
  public static final String PROP_WRITABLE = "writable";
  private final Path path;

  protected VirtualFile(Path path) { this.path = path.toAbsolutePath().normalize(); }

  /** A file of another file system, with no local path: the subclass gives its members. */
  protected VirtualFile() { this.path = null; }

  public String getName() { return path.getFileName() == null ? path.toString() : path.getFileName().toString(); }

  public String getNameWithoutExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot > 0 ? name.substring(0, dot) : name;
  }

  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot >= 0 ? name.substring(dot + 1) : null;
  }

  public String getPath() { return path.toString().replace('\\', '/'); }

  public String getPresentableUrl() { return path.toString(); }

  public String getPresentableName() { return getName(); }

  public String getCanonicalPath() { return getPath(); }

  public String getUrl() { return "file://" + getPath(); }

  public Path toNioPath() { return path; }

  /** Local files have an id here: their path's hash. */
  @Override public int getId() { return path.hashCode(); }

  public VirtualFileSystem getFileSystem() { return LocalFileSystem.getInstance(); }

  public boolean isInLocalFileSystem() { return true; }

  public VirtualFile getParent() { return path.getParent() == null ? null : new NewVirtualFile(path.getParent()); }

  /** The type set for this file (OverrideFileTypeManager), else the one its name gives, else the unknown type. */
  public com.intellij.openapi.fileTypes.FileType getFileType() {
    com.intellij.openapi.fileTypes.FileType set = com.intellij.openapi.file.exclude.OverrideFileTypeManager.getInstance().getFileValue(this);
    if (set == null) set = com.intellij.openapi.fileTypes.FileTypeManager.getInstance().getFileTypeByFileName(getName());
    return set != null ? set : com.intellij.openapi.fileTypes.UnknownFileType.INSTANCE;
  }

  public boolean isDirectory() { return Files.isDirectory(path); }

  /** Whether the file system here tells names apart by case: the name in other case is no other name of this file. */
  public boolean isCaseSensitive() {
    String name = path.getFileName() == null ? "" : path.getFileName().toString();
    String upper = name.toUpperCase(java.util.Locale.ROOT);
    Path other = path.resolveSibling(upper.equals(name) ? name.toLowerCase(java.util.Locale.ROOT) : upper);
    try { return other.equals(path) || !Files.exists(other) || !Files.isSameFile(path, other); }
    catch (java.io.IOException e) { return true; }
  }

  public boolean isValid() { return Files.exists(path); }

  public boolean is(VFileProperty property) {
    try {
      return switch (property) {
        case SYMLINK -> Files.isSymbolicLink(path);
        case HIDDEN -> Files.isHidden(path);
        case SPECIAL -> Files.exists(path) && !Files.isRegularFile(path) && !Files.isDirectory(path);
      };
    }
    catch (IOException e) {
      return false;
    }
  }

  /** Renames the file on disk, telling the VFS listeners; this object then stands for the old path (the event's file for
   *  the new one). */
  public void rename(Object requestor, String newName) throws IOException {
    Path target = path.resolveSibling(newName);
    change(new VFilePropertyChangeEvent(requestor, new NewVirtualFile(target), PROP_NAME, getName(), newName), () -> Files.move(path, target));
  }

  public boolean exists() { return isValid(); }

  /** Moves the file on disk into the folder, telling the VFS listeners; this object then stands for the old path (the
   *  event's file for the new one). */
  public void move(Object requestor, VirtualFile newParent) throws IOException {
    Path target = newParent.path.resolve(path.getFileName());
    change(new VFileMoveEvent(requestor, this, newParent), () -> Files.move(path, target));
  }

  /** Copies the file on disk into the folder under the name: the copy. */
  public VirtualFile copy(Object requestor, VirtualFile newParent, String copyName) throws IOException {
    return new NewVirtualFile(change(new VFileCopyEvent(requestor, this, newParent, copyName), () -> Files.copy(path, newParent.path.resolve(copyName))));
  }

  /** As the platform reads a file's attributes: where the file system keeps permissions, its owner's write permission. */
  public boolean isWritable() {
    try {
      if (!Files.getPosixFilePermissions(path).contains(java.nio.file.attribute.PosixFilePermission.OWNER_WRITE)) return false;
    }
    catch (UnsupportedOperationException | IOException e) {
      // no permissions kept: the file system's answer
    }
    return Files.isWritable(path);
  }

  public long getLength() {
    try { return Files.size(path); } catch (IOException e) { return 0; }
  }

  public long getTimeStamp() {
    try { return Files.getLastModifiedTime(path).toMillis(); } catch (IOException e) { return 0; }
  }

  /** A stamp that changes when the file does: here its time of last change. */
  public long getModificationStamp() { return getTimeStamp(); }

  public VirtualFile[] getChildren() {
    if (!isDirectory()) return EMPTY_ARRAY;
    try (Stream<Path> s = Files.list(path)) {
      return s.sorted().map(NewVirtualFile::new).toArray(VirtualFile[]::new);
    }
    catch (IOException e) {
      return EMPTY_ARRAY;
    }
  }

  public VirtualFile findChild(String name) {
    Path child = path.resolve(name);
    return Files.exists(child) ? new NewVirtualFile(child) : null;
  }

  public VirtualFile findFileByRelativePath(String relativePath) {
    Path child = path.resolve(relativePath).normalize();
    return Files.exists(child) ? new NewVirtualFile(child) : null;
  }

  public VirtualFile createChildData(Object requestor, String name) throws IOException {
    Path child = path.resolve(name);
    return new NewVirtualFile(change(new VFileCreateEvent(requestor, child.toString()), () -> Files.createFile(child)));
  }

  public VirtualFile findOrCreateChildData(Object requestor, String name) throws IOException {
    VirtualFile child = findChild(name);
    return child != null ? child : createChildData(requestor, name);
  }

  public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
    Path child = path.resolve(name);
    return new NewVirtualFile(change(new VFileCreateEvent(requestor, child.toString()), () -> Files.createDirectories(child)));
  }

  public void delete(Object requestor) throws IOException {
    change(new VFileDeleteEvent(requestor, this), () -> Files.deleteIfExists(path));
  }

  public Charset getCharset() { return StandardCharsets.UTF_8; }

  public byte[] contentsToByteArray() throws IOException { return Files.readAllBytes(path); }

  public InputStream getInputStream() throws IOException { return Files.newInputStream(path); }

  public OutputStream getOutputStream(Object requestor) throws IOException {
    return new java.io.FilterOutputStream(Files.newOutputStream(path)) {
      @Override public void write(byte[] b, int off, int len) throws IOException { out.write(b, off, len); }

      @Override public void close() throws IOException {
        super.close();
        wrote(path);
      }
    };
  }

  public void setBinaryContent(byte[] content) throws IOException { wrote(Files.write(path, content)); }

  /** A creation, deletion, rename, move or copy through the host's file system, told to the VFS listeners. */
  private static <T> T change(VFileEvent event, LocalFileSystem.Write<T> write) throws IOException {
    return LocalFileSystem.getInstance().change(java.util.List.of(event), write);
  }

  /** Written through the host's file system: its watcher does not report it later. */
  private static Path wrote(Path file) {
    LocalFileSystem.getInstance().wrote(file);
    return file;
  }

  public void refresh(boolean asynchronous, boolean recursive) { }

  public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) {
    refresh(asynchronous, recursive);
    if (postRunnable != null) postRunnable.run();
  }

  public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
    return getOutputStream(requestor);
  }

  @Override public boolean equals(Object o) { return o instanceof VirtualFile f && (path == null ? f == this : path.equals(f.path)); }

  @Override public int hashCode() { return path == null ? System.identityHashCode(this) : path.hashCode(); }

  @Override public String toString() { return "file://" + getPath(); }
}
