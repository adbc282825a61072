/*
 * Test fixture that finds CIDR test-data folders, makes temporary files and folders, edits file
 * text, and copies test projects into scratch folders. Every temp file or folder it registers goes
 * into one shared set, and each entry is deleted only when tearDown is called. The text edits come
 * in two kinds. One kind goes through the IDE virtual file system inside a write action. The other
 * kind writes with java.io, pushes the modification time forward, and, for the "Externally"
 * variants, then refreshes the virtual file. copyTestData can also move a copied project to a
 * "-real" folder and leave a symlink under the original name.
 */
package com.jetbrains.cidr;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.io.IoTestUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.io.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CidrTestDataFixture {
  public static final String REAL_PROJECT_DIR_SUFFIX = "-real";

  /**
   * Paths that tearDown deletes; a set, so registering the same path twice still deletes it once.
   */
  private final Set<File> myTempFiles = new HashSet<>();
  /**
   * When true, copyTestData moves each copied project aside and puts a symlink at its expected
   * path.
   */
  protected boolean myCreateSymLinkedProject;
  /**
   * May be null when built with a null folder; getTestDataDir then throws instead of returning it.
   */
  private final File myTestDataDir;

  public CidrTestDataFixture(File testDataDir) {
    this(testDataDir, false);
  }

  public CidrTestDataFixture(File testDataDir, boolean createSymlinkedProject) {
    myTestDataDir = testDataDir;
    myCreateSymLinkedProject = createSymlinkedProject;
  }

  @NotNull
  public static File getRegressionTestData() {
    // These roots resolve against the CIDR sources root, while the AppCode, Swift and mobile ones
    // below resolve against the IDE home path.
    return CidrPathManager.getCidrSourcesRoot().resolve("regression-testData").toFile();
  }

  @NotNull
  public static File getCommonTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-common/tests/testData").toFile();
  }

  @NotNull
  public static File getLangTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-lang/testData").toFile();
  }

  @NotNull
  public static File getDfaTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-dfa/testData").toFile();
  }

  @NotNull
  public static File getDebuggerTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-debugger/core/testData").toFile();
  }

  @NotNull
  public static File getCoverageTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-coverage/testData").toFile();
  }

  @NotNull
  public static File getCLionTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion/main/testData").toFile();
  }

  @NotNull
  public static File getCompDBTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-compdb/testData").toFile();
  }

  @NotNull
  public static File getAppCodeTestData() {
    return new File(PathManager.getHomePath(), "CIDR-appcode/appcode/main/testData");
  }

  public static File getCocoaCommonTestData() {
    return new File(PathManager.getHomePath(), "CIDR-appcode/cocoa-common/testData");
  }

  public static File getSwiftTestData() {
    return new File(PathManager.getHomePath(), "CIDR-appcode/swift-core-tests/testData");
  }

  public static File getMobileTestData() {
    return new File(PathManager.getHomePath(), "mobile-ide/mobile-native/testData");
  }

  @NotNull
  public static File getSwiftPackageManagerTestData() {
    return new File(PathManager.getHomePath(), "CIDR-appcode/swift-package-manager/testData");
  }

  @NotNull
  public static File getMesonTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-meson/testData").toFile();
  }

  public void enableSymlinkedProjectCreation() {
    myCreateSymLinkedProject = true;
  }

  public boolean isSymlinked() {
    return myCreateSymLinkedProject;
  }
  @NotNull
  public File getTestDataDir() {
    // Accessing test data on a fixture built without a folder fails here, with a hint to override
    // the factory method.
    if (myTestDataDir == null) throw new UnsupportedOperationException("No test data. Please override CidrTestCase.createTestDataFixture");
    return myTestDataDir;
  }

  @NotNull
  public Path getTestDataPath() {
    return getTestDataDir().toPath();
  }

  @NotNull
  public File getTestDataProjectsDir() {
    return getTestDataFile("projects");
  }

  @Contract("null -> null")
  public File getTestDataProjectsFile(@Nullable String testDataRelativePath) {
    // A null path gives null, as the contract says; a non-null path is only joined onto the
    // projects folder and is not checked for existence.
    return testDataRelativePath != null ? new File(getTestDataProjectsDir(), testDataRelativePath) : null;
  }

  @Contract("null -> null")
  public File getTestDataFile(@Nullable String testDataRelativePath) {
    return testDataRelativePath != null ? new File(getTestDataDir(), testDataRelativePath) : null;
  }

  public VirtualFile createTempDir() {
    return getVirtualFile(createTempIODir());
  }

  public Path createTempPath() {
    return createTempIODir().toPath();
  }

  public File createTempIODir() {
    return createTempIODir(true);
  }

  public File createTempIODir(boolean deleteOnTearDown) {
    try {
      // The random UUID keeps the folder names of separate calls and runs from colliding.
      String randomName = "cidr_test_" + UUID.randomUUID();
      // The canonical form has relative segments and symbolic links resolved, so the returned path
      // is the one the file system really uses.
      File result = FileUtil.createTempDirectory(randomName, null, false).getCanonicalFile();
      // With false, the folder is not registered and the caller must remove it.
      if (deleteOnTearDown) {
        myTempFiles.add(result);
      }
      return result;
    }
    catch (IOException e) {
      // The IOException is wrapped as unchecked so callers need no throws clause.
      throw new RuntimeException(e);
    }
  }

  public void tearDown() {
    // The set is not cleared here, so a second tearDown just attempts the same deletions again.
    for (File each : myTempFiles) {
      FileUtil.delete(each);
    }
  }

  public VirtualFile createTempFile() {
    return createTempFile("");
  }

  public VirtualFile createTempFile(@NotNull String content) {
    return prepareFile(createTempIOFile(), content);
  }

  public VirtualFile createTempFile(@NotNull String content, @NotNull String suffix) {
    return prepareFile(createTempIOFile(suffix), content);
  }

  private static VirtualFile prepareFile(@NotNull File f, @NotNull String content) {
    try {
      // Content is encoded with the platform default charset before it is written to disk.
      FileUtil.writeToFile(f, content.getBytes(Charset.defaultCharset()));
      return getVirtualFile(f);
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  private static VirtualFile getVirtualFile(@NotNull File f) {
    // The refresh makes the virtual file system notice a file that java.io has just created.
    VirtualFile result = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(f);
    // The flags ask for a synchronous, recursive refresh that also reloads children, so the
    // returned virtual file is current when the method returns.
    VfsUtil.markDirtyAndRefresh(false, true, true, result);

    return result;
  }

  public File createTempIOFile() {
    return createTempIOFile("");
  }

  public File createTempIOFile(@NotNull String suffix) {
    return createTempIOFile("cidr_test_file_", suffix);
  }

  public File createTempIOFile(@NotNull String prefix, @NotNull String suffix) {
    File f;
    try {
      // The third argument asks for deletion at JVM exit as well; registration below also removes
      // the file on tearDown.
      f = FileUtil.createTempFile(prefix, suffix, true);
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }

    Assert.assertTrue(f.exists());
    myTempFiles.add(f);

    return f;
  }

  public VirtualFile createFile(@NotNull VirtualFile dir, @NotNull String name, @NotNull String content) {
    try {
      // Runs under a write action and waits for it. If a child with this name already exists, it
      // is reused and its content replaced rather than failing.
      return WriteAction.computeAndWait(() -> {
        VirtualFile file = dir.findChild(name);
        if (file == null) {
          file = dir.createChildData(this, name);
        }
        file.setBinaryContent(content.getBytes(Charset.defaultCharset()));
        return file;
      });
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public void updateFileText(@NotNull VirtualFile file, @NotNull String append) throws IOException {
    // Appends by loading the whole text and saving it back with the suffix added, all inside one
    // write action.
    WriteAction.runAndWait(() -> VfsUtil.saveText(file, VfsUtilCore.loadText(file) + append));
  }

  public void writeFileTextExternally(@NotNull VirtualFile file, @NotNull String text) throws IOException {
    // Writes through java.io to mimic an edit made outside the IDE; the non-recursive synchronous
    // refresh then lets the virtual file see it.
    writeIOFileText(VfsUtilCore.virtualToIoFile(file), text);
    file.refresh(false, false);
  }

  public void updateFileTextExternally(@NotNull VirtualFile file, @NotNull String append) throws IOException {
    updateIOFileText(VfsUtilCore.virtualToIoFile(file), append);
    file.refresh(false, false);
  }

  public void writeIOFileText(@NotNull File file, @NotNull String text) throws IOException {
    FileUtil.writeToFile(file, text);
    // The timestamp bump makes the change visible to checks based on modification time, even when
    // the write lands within the same clock tick as before.
    updateFileTimestamp(file);
  }

  public void updateIOFileText(@NotNull File file, @NotNull String append) throws IOException {
    writeIOFileText(file, FileUtil.loadFile(file, StandardCharsets.UTF_8) + append);
  }

  public void updateFileText(@NotNull VirtualFile file, @NotNull String replaceString, @NotNull String replaceWith)
    throws IOException {
    String original = VfsUtilCore.loadText(file);
    String replaced = original.replace(replaceString, replaceWith);
    // String.replace changes every occurrence, so "a b a" with "a" to "c" gives "c b c". The
    // assertion fails when the text is unchanged, either because the search string is absent or
    // because it equals its replacement.
    TestCase.assertFalse(replaceString + " not found in \n" + original, original.equals(replaced));
    WriteAction.runAndWait(() -> VfsUtil.saveText(file, replaced));
  }

  public void updateFileTextExternally(@NotNull VirtualFile file, @NotNull String replaceString, @NotNull String replaceWith)
    throws IOException {
    updateIOFileText(VfsUtilCore.virtualToIoFile(file), replaceString, replaceWith);
    file.refresh(false, false);
  }

  public void updateIOFileText(@NotNull File file, @NotNull String replaceString, @NotNull String replaceWith) throws IOException {
    String original = FileUtil.loadFile(file, "UTF-8", true);
    String replaced = original.replace(replaceString, replaceWith);
    TestCase.assertFalse(replaceString + " not found in \n" + original, original.equals(replaced));
    FileUtil.writeToFile(file, replaced);
    updateFileTimestamp(file);
  }

  public void updateFileTimestamp(@NotNull File... files) {
    for (File file : files) {
      // Each file's time moves 3000 ms past its own current value, so 10000 becomes 13000. The
      // assertion fails if the file system refuses the change; an empty argument list does
      // nothing.
      TestCase.assertTrue(file.setLastModified(file.lastModified() + 3000));
    }
  }

  public void updateFileRegexpText(@NotNull VirtualFile file, @NotNull @org.intellij.lang.annotations.RegExp String regexp,
                                   @NotNull String replaceWith)
    throws IOException {
    updateFileRegexpText(file, regexp, replaceWith, true);
  }

  public void updateFileRegexpText(@NotNull VirtualFile file, @NotNull @org.intellij.lang.annotations.RegExp String regexp,
                                   @NotNull String replaceWith, boolean failIfNotFound)
    throws IOException {
    String original = VfsUtilCore.loadText(file);
    // Only the first match is replaced; with failIfNotFound false, a missing match leaves the text
    // as it was and it is saved unchanged.
    String replaced = replaceFirstDotAll(original, regexp, replaceWith, failIfNotFound);
    WriteAction.runAndWait(() -> VfsUtil.saveText(file, replaced));
  }

  public void updateIOFileRegexpText(@NotNull File file, @NotNull @org.intellij.lang.annotations.RegExp String regexp,
                                     @NotNull String replaceWith)
    throws IOException {
    String original = FileUtil.loadFile(file, StandardCharsets.UTF_8);
    String replaced = replaceFirstDotAll(original, regexp, replaceWith, true);
    FileUtil.writeToFile(file, replaced);
    updateFileTimestamp(file);
  }

  private static String replaceFirstDotAll(String original, @org.intellij.lang.annotations.RegExp String regexp, String replaceWith, boolean failIfNotFound) {
    // With DOTALL, '.' also matches line breaks, so a pattern like "begin.*end" can span several
    // lines.
    Pattern pattern = Pattern.compile(regexp, Pattern.DOTALL);
    if (failIfNotFound) {
      // The check uses its own matcher, so the replacement below still starts from the beginning.
      // Under Matcher rules, '$' and '\' in replaceWith act as group references and escapes.
      Assert.assertTrue(regexp + " not found in \n" + original, pattern.matcher(original).find());
    }
    return pattern.matcher(original).replaceFirst(replaceWith);
  }

  @NotNull
  public List<File> collectDirectSubDirs(@NotNull File dir) {
    return collectSubDirs(dir, true, new ArrayList<>());
  }

  @NotNull
  public List<File> collectSubDirs(@NotNull File dir) {
    return collectSubDirs(dir, false, new ArrayList<>());
  }

  @NotNull
  private static List<File> collectSubDirs(@NotNull File dir, boolean direct, @NotNull List<File> result) {
    // listFiles gives null for a non-folder or on an I/O error; the list is then returned
    // unchanged, so an empty list for a top-level call.
    File[] subFiles = dir.listFiles();
    if (subFiles != null) {

      for (File eachSubFile : subFiles) {
        if (eachSubFile.isDirectory()) {
          result.add(eachSubFile);
          // Pre-order, depth-first: each folder is added before its own subfolders.
          if (!direct) collectSubDirs(eachSubFile, false, result);
        }
      }
    }
    return result;
  }

  public File copyTestData(@NotNull File folderOrZipToCopy, @NotNull File toDir) {
    String action = null;
    File dir = toDir;
    try {
      // A zip is extracted straight into toDir, while a folder is copied to toDir/<folder name>,
      // which then becomes the folder searched below.
      if (folderOrZipToCopy.isFile() && FileUtilRt.extensionEquals(folderOrZipToCopy.getName(), "zip")) {
        action = "extract";
        ZipUtil.extract(folderOrZipToCopy, toDir, null);
      }
      else {
        action = "copy";
        dir = new File(toDir, folderOrZipToCopy.getName());
        FileUtil.copyDir(folderOrZipToCopy, dir);
      }

      // For a zip, dir is still toDir, so every ".idea" anywhere under toDir is found, not just
      // those from this archive.
      List<File> ideaDirs = FileUtil.findFilesOrDirsByMask(IDEA_DIR_NAME_PATTERN, dir);
      for (File ideaDir: ideaDirs) {
        // The pattern also matches plain files named ".idea"; only folders are deleted.
        if (ideaDir.isDirectory()) {
          System.out.println("WARN: '.idea' found in test project and will be deleted during copy: " + ideaDir.getPath());
          FileUtil.delete(ideaDir);
        }
      }
    }
    catch (IOException e) {
      throw new RuntimeException("Can't " + action + " test data from " + folderOrZipToCopy + " to " + toDir, e);
    }

    // The returned path is toDir/<source name>; for a zip, where extraction goes straight into
    // toDir, the archive extension is dropped, so a zip is expected to hold a top-level folder
    // named like the archive itself. For "proj.zip" that is toDir/proj.
    File projectDir = new File(toDir, "extract".equals(action)
                                      ? FileUtilRt.getNameWithoutExtension(folderOrZipToCopy.getName())
                                      : folderOrZipToCopy.getName());
    // The project is moved to its "-real" sibling, and a symlink with the original name, in the
    // same parent, points to it. Callers thus receive a path that goes through a symlink.
    if (myCreateSymLinkedProject) {
      File realDir = getRealFolder(projectDir);
      FileUtil.moveDirWithContent(projectDir, realDir);
      createSymlink(realDir, projectDir.getName());
    }

    return projectDir;
  }

  /**
   * The name is quoted so the dot is literal and anchored at both ends, so only the exact name
   * ".idea" matches.
   */
  public static final Pattern IDEA_DIR_NAME_PATTERN = Pattern.compile("^" + Pattern.quote(".idea") + "$");

  @NotNull
  protected File getRealFolder(File projectDir) {
    // The suffix is appended to the full path, so /tmp/x/proj becomes /tmp/x/proj-real.
    return new File(projectDir.getPath() + REAL_PROJECT_DIR_SUFFIX);
  }

  @NotNull
  public File createSymlink(@NotNull File target) {
    // The default link name is the target name plus "-symlink", placed next to the target.
    return createSymlink(target, target.getName() + "-symlink");
  }

  @NotNull
  public File createSymlink(@NotNull File target, @NotNull String name) {
    return createSymlink(target, new File(target.getParentFile(), name));
  }

  @NotNull
  public File createSymlink(@NotNull File target, @NotNull File symlink) {
    // The link path must be free beforehand; an existing file or link there fails the test rather
    // than being overwritten.
    TestCase.assertFalse(symlink.exists());
    try {
      // Absolute paths keep the link valid regardless of the working folder.
      IoTestUtil.createSymLink(target.getAbsolutePath(), symlink.getAbsolutePath());
    }
    catch (Exception e) {
      throw new RuntimeException("Unable to create symlink", e);
    }
    // exists() follows the link, so this also fails when the target itself does not exist.
    Assert.assertTrue(symlink.exists());
    return symlink;
  }
}
