// Stand-in for the platform's FileUtil: the file helpers the project calls.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Objects;

public final class FileUtil {
  private FileUtil() {}

  public static boolean namesEqual(String a, String b) { return a == null ? b == null : a.equals(b); }

  public static boolean filesEqual(File a, File b) {
    if (a == null || b == null) return a == b;
    return Objects.equals(a.getAbsoluteFile().toPath().normalize(), b.getAbsoluteFile().toPath().normalize());
  }
  public static String toCanonicalPath(String path) {
    return path == null ? null : toSystemIndependentName(new File(path).toPath().normalize().toString());
  }
  public static boolean exists(String path) { return path != null && new File(path).exists(); }

  public static String toSystemIndependentName(String path) { return path.replace('\\', '/'); }
  public static String toSystemDependentName(String path) { return path.replace('/', File.separatorChar).replace('\\', File.separatorChar); }
  public static String sanitizeFileName(String name) { return sanitizeFileName(name, true, "_"); }
  /** Replaces characters not allowed in file names by '_' (or by the replacement given). */
  public static String sanitizeFileName(String name, boolean strict, String replacement) {
    StringBuilder b = new StringBuilder();
    for (char c : name.toCharArray()) {
      boolean bad = c < 32 || "/\\:*?\"<>|".indexOf(c) >= 0 || (strict && !(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.'));
      b.append(bad ? replacement : String.valueOf(c));
    }
    return b.toString();
  }
  /** The reader's whole text; the reader is closed. */
  public static String loadTextAndClose(java.io.Reader reader) throws IOException {
    try (reader) {
      StringBuilder text = new StringBuilder();
      char[] buffer = new char[8192];
      for (int n; (n = reader.read(buffer)) > 0; ) text.append(buffer, 0, n);
      return text.toString();
    }
  }
  public static String loadFile(File file) throws IOException { return Files.readString(file.toPath()); }
  public static String loadFile(File file, Charset charset) throws IOException { return Files.readString(file.toPath(), charset); }
  public static int compareFiles(File file1, File file2) { return file1.getPath().compareTo(file2.getPath()); }
  public static char[] loadFileText(File file, Charset charset) throws IOException { return loadFile(file, charset).toCharArray(); }
  public static boolean delete(File file) {
    if (file.isDirectory()) { File[] children = file.listFiles(); if (children != null) for (File c : children) delete(c); }
    return file.delete() || !file.exists();
  }
  public static boolean delete(java.nio.file.Path path) { return delete(path.toFile()); }
  public static byte[] loadFileBytes(File file) throws IOException { return java.nio.file.Files.readAllBytes(file.toPath()); }

  public static void writeToFile(File file, String text) throws IOException {
    File parent = file.getParentFile();
    if (parent != null) parent.mkdirs();
    Files.writeString(file.toPath(), text);
  }
  public static void writeToFile(File file, String text, Charset charset) throws IOException {
    File parent = file.getParentFile();
    if (parent != null) parent.mkdirs();
    Files.writeString(file.toPath(), text, charset);
  }

  /** A new empty file in the folder, its name the prefix, a random part and the suffix. */
  public static File createTempFile(File dir, String prefix, String suffix) throws IOException {
    return Files.createTempFile(dir.toPath(), prefix, suffix).toFile();
  }

  public static File createTempFile(String prefix, String suffix) throws IOException { return createTempFile(prefix, suffix, false); }

  /** A path in the temp folder that no file has yet. */
  public static File generateRandomTemporaryPath() {
    File file;
    do file = new File(getTempDirectory(), java.util.UUID.randomUUID().toString()); while (file.exists());
    return file;
  }

  public static boolean createDirectory(File dir) { return dir.mkdirs() || dir.isDirectory(); }
  /** Creates the file, and the folders above it, unless it exists; whether it exists then. */
  public static boolean createIfDoesntExist(File file) {
    if (file.exists()) return true;
    try { return createParentDirs(file) && file.createNewFile(); }
    catch (IOException e) { return false; }
  }
  public static boolean createParentDirs(File file) {
    File parent = file.getParentFile();
    return parent == null || createDirectory(parent);
  }
  public static void rename(File source, File target) throws IOException {
    Files.move(source.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
  }
  public static void ensureExists(File dir) throws IOException {
    if (!createDirectory(dir)) throw new IOException("Cannot create directory " + dir);
  }
  /** Renames the file within its folder. */
  public static void rename(File source, String newName) throws IOException {
    Files.move(source.toPath(), source.toPath().resolveSibling(newName), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
  }
  public static File createTempDirectory(String prefix, String suffix) throws IOException { return Files.createTempDirectory(prefix + (suffix == null ? "" : suffix)).toFile(); }

  public static String getTempDirectory() { return FileUtilRt.getTempDirectory(); }
  public static String join(String... parts) { return String.join(File.separator, parts); }
  public static void deleteRecursively(java.nio.file.Path path) throws IOException {
    if (!Files.exists(path)) return;
    try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(path)) {
      for (java.nio.file.Path p : walk.sorted(java.util.Comparator.reverseOrder()).toList()) Files.delete(p);
    }
  }
  public static void copyDir(File from, File to) throws IOException {
    java.nio.file.Path source = from.toPath();
    try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(source)) {
      for (java.nio.file.Path p : walk.toList()) {
        java.nio.file.Path target = to.toPath().resolve(source.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(target);
        else Files.copy(p, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
  /** At most [maxSize] bytes of the stream are written to the other stream. */
  public static void copy(java.io.InputStream inputStream, int maxSize, java.io.OutputStream outputStream) throws IOException {
    byte[] buffer = new byte[8192];
    int left = maxSize;
    for (int read; left > 0 && (read = inputStream.read(buffer, 0, Math.min(buffer.length, left))) > 0; left -= read) outputStream.write(buffer, 0, read);
  }
  /** A file is copied (its folders made), a folder with all it holds; the copy keeps the modification time when asked. */
  public static void copyFileOrDir(File from, File to, boolean preserveTimestamp) throws IOException {
    if (from.isDirectory()) copyDir(from, to);
    else {
      Files.createDirectories(to.toPath().toAbsolutePath().getParent());
      Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
    if (preserveTimestamp) to.setLastModified(from.lastModified());
  }
  public static String loadFile(File file, String encoding, boolean convertLineSeparators) throws IOException {
    String text = Files.readString(file.toPath(), Charset.forName(encoding));
    return convertLineSeparators ? text.replace("\r\n", "\n").replace('\r', '\n') : text;
  }
  public static void writeToFile(File file, byte[] content) throws IOException {
    File parent = file.getParentFile();
    if (parent != null) parent.mkdirs();
    Files.write(file.toPath(), content);
  }
  /** A new folder inside [dir]. */
  public static File createTempDirectory(File dir, String prefix, String suffix, boolean deleteOnExit) throws IOException {
    File result = Files.createTempDirectory(dir.toPath(), prefix + (suffix == null ? "" : suffix)).toFile();
    if (deleteOnExit) result.deleteOnExit();
    return result;
  }
  /** Hands the file and then everything under it, folder by folder, to the processor until it answers false. */
  public static boolean processFilesRecursively(File root, com.intellij.util.Processor<? super File> processor) {
    if (!processor.process(root)) return false;
    File[] children = root.listFiles();
    if (children != null) {
      java.util.Arrays.sort(children);
      for (File each : children) if (!processFilesRecursively(each, processor)) return false;
    }
    return true;
  }
  /** Copies the files the filter accepts (and the folders on their way). */
  public static void copyDir(File from, File to, java.io.FileFilter filter) throws IOException {
    java.nio.file.Path source = from.toPath();
    try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(source)) {
      for (java.nio.file.Path p : walk.filter(p -> !Files.isDirectory(p) && filter.accept(p.toFile())).toList()) {
        java.nio.file.Path target = to.toPath().resolve(source.relativize(p).toString());
        Files.createDirectories(target.getParent());
        Files.copy(p, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
  public static File createTempDirectory(String prefix, String suffix, boolean deleteOnExit) throws IOException {
    File dir = createTempDirectory(prefix, suffix == null ? "" : suffix);
    if (deleteOnExit) dir.deleteOnExit();
    return dir;
  }
  public static File createTempFile(String prefix, String suffix, boolean deleteOnExit) throws IOException {
    File file = Files.createTempFile(prefix, suffix).toFile();
    if (deleteOnExit) file.deleteOnExit();
    return file;
  }
  /** The files and folders under the root (the root included) whose names match the pattern. */
  public static java.util.List<File> findFilesOrDirsByMask(java.util.regex.Pattern pattern, File root) {
    java.util.List<File> result = new java.util.ArrayList<>();
    if (pattern.matcher(root.getName()).matches()) result.add(root);
    File[] children = root.listFiles();
    if (children != null) for (File c : children) result.addAll(findFilesOrDirsByMask(pattern, c));
    return result;
  }
  public static boolean moveDirWithContent(File from, File to) {
    try {
      Files.move(from.toPath(), to.toPath());
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }

  /** The path of [file] relative to [base] with '/' separators; null when there is none (another root). */
  public static String getRelativePath(File base, File file) {
    try {
      return toSystemIndependentName(base.toPath().toAbsolutePath().normalize().relativize(file.toPath().toAbsolutePath().normalize()).toString());
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }

  /** Whether [ancestor] contains [file] (or is it, unless [strict]), by their absolute normalized paths. */
  public static boolean isAncestor(File ancestor, File file, boolean strict) {
    java.nio.file.Path a = ancestor.toPath().toAbsolutePath().normalize();
    java.nio.file.Path f = file.toPath().toAbsolutePath().normalize();
    return f.startsWith(a) && !(strict && f.equals(a));
  }

  /** A regular expression matching what an Ant pattern does: ** any path, * any name part, ? one character. */
  public static String convertAntToRegexp(String antPattern) {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < antPattern.length(); i++) {
      char c = antPattern.charAt(i);
      if (c == '*' && i + 1 < antPattern.length() && antPattern.charAt(i + 1) == '*') { b.append(".*"); i++; }
      else if (c == '*') b.append("[^/]*");
      else if (c == '?') b.append("[^/]");
      else if ("\\.[]{}()+-^$|".indexOf(c) >= 0) b.append('\\').append(c);
      else b.append(c);
    }
    return b.toString();
  }

  /** A hash of the file's path, equal for equal paths. */
  public static int fileHashCode(File file) { return file == null ? 0 : toCanonicalPath(file.getPath()).hashCode(); }

  /** Whether the file's name ends as a jar or zip archive's does. */
  public static boolean isJarOrZip(File file) {
    String name = file.getName().toLowerCase(java.util.Locale.ROOT);
    return name.endsWith(".jar") || name.endsWith(".zip");
  }

  /** Visits the file and, for a folder, everything below it, until the processor returns false; false then. */
  public static boolean visitFiles(File root, com.intellij.util.Processor<? super File> processor) {
    if (!processor.process(root)) return false;
    File[] children = root.listFiles();
    if (children != null) for (File child : children) if (!visitFiles(child, processor)) return false;
    return true;
  }
}
