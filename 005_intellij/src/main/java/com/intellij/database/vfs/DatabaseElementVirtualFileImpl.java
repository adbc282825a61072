/*
 * Models a database object as a non-physical, non-directory virtual file in the database file
 * system, so that it can be opened in an editor. A file is identified by a data source id, an
 * optional object path and an optional object kind ("family") that stands for a group of children.
 * Its path, parent and validity are all worked out by building a path string through
 * DatabaseVirtualFileSystem and looking it up again there. The backing element is resolved through
 * the data source that DbPsiFacade finds for a project, and it is cached weakly against the
 * facade's modification count. Writability follows the data source and is broadcast as a VFS
 * property event, and names, tab titles and icons are derived from the path, the family and the
 * data source.
 */
package com.intellij.database.vfs;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.DbSrcUtilsCore;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.presentation.Presentation;
import com.intellij.ide.presentation.PresentationProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFilePathWrapper;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.psi.search.ProjectAwareVirtualFile;
import com.intellij.psi.util.PsiAwareObject;
import com.intellij.sql.editor.SqlEditorTabsSettings;
import com.intellij.util.containers.JBIterable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Icons for these files come from the nested ElementPresentation provider.
 */
@Presentation(provider = DatabaseElementVirtualFileImpl.ElementPresentation.class)
public abstract class DatabaseElementVirtualFileImpl extends VirtualFile implements ProjectAwareVirtualFile, VirtualFilePathWrapper, PsiAwareObject {
  /**
   * Used as the character limit for a trimmed data source name, and also as the total budget that
   * is shared out between path segments when a long path display name is shortened.
   */
  public static final int DATASOURCE_NAME_LENGTH = 36;

  /**
   * Null means the file stands for the data source itself; the constructor turns a ROOT-kind path
   * into null.
   */
  @Nullable private final ObjectPath myPath;
  /**
   * When set, the file stands for the group of children of this kind under myPath, or under the
   * data source when myPath is null, and its name becomes the kind's code.
   */
  @Nullable private final ObjectKind myFamily;
  private boolean myWritable = true;
  private final String myDataSourceId;
  /**
   * Holds a weak reference to the last resolved element, paired with the DbPsiFacade modification
   * count at the time of lookup; the pair is always replaced as a whole.
   */
  private Pair<Reference<DbElement>, Long> myCachedPsi;


  protected DatabaseElementVirtualFileImpl(@NotNull String dataSourceId,
                                        @Nullable ObjectPath path,
                                        @Nullable ObjectKind family)
  {
    myDataSourceId = dataSourceId;
    // Normalising ROOT to null makes getObjectKind report ROOT and makes findElementInner return
    // the data source itself.
    myPath = path == null || path.kind != ObjectKind.ROOT ? path : null;
    myFamily = family;
  }

  public String getDataSourceId() {
    return myDataSourceId;
  }

  @Nullable
  public ObjectPath getObjectPath() {
    return myPath;
  }

  @Nullable
  public ObjectKind getFamily() {
    return myFamily;
  }

  public DbDataSource findDataSource(@NotNull Project project) {
    return DbPsiFacade.getInstance(project).findDataSource(myDataSourceId);
  }

  public boolean isSource() {
    return false;
  }

  @Override
  @NotNull
  public String getPath() {
    return DatabaseVirtualFileSystem.getPath(getDataSourceId(), myPath, myFamily, isSource());
  }

  public static String getUrl(String dataSourceId, ObjectPath path, ObjectKind family, boolean source) {
    return "das://" + DatabaseVirtualFileSystem.getPath(dataSourceId, path, family, source);
  }

  @Override
  @NotNull
  public String getName() {
    return getNameWithoutExtension();
  }

  @Override
  @NotNull
  public String getNameWithoutExtension() {
    // Name precedence: the family code, then the escaped last path segment name, then the escaped
    // data source id.
    return myFamily == null ? DbSrcUtilsCore.escapeChars(myPath == null ? getDataSourceId() : myPath.name) : myFamily.code();
  }

  public boolean isInProject(@NotNull Project project) {
    return findDataSource(project) != null;
  }

  @NotNull
  public ObjectKind getObjectKind() {
    return myPath == null ? ObjectKind.ROOT : myPath.kind;
  }

  @Override
  @Nullable
  public DbElement findElement(@NotNull Project project) {
    return findElementInner(findDataSource(project));
  }

  /**
   * Checks the open projects in order and returns the first data source found under this id, or
   * null if none has it.
   */
  @Nullable
  DbDataSource findDataSourceInAnyProject() {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      DbDataSource result = findDataSource(project);
      if (result != null) return result;
    }
    return null;
  }

  @Nullable
  private DbElement findElementInner(@Nullable DbDataSource dataSource) {
    // If no data source is found there is no element; with no path, the data source itself is the
    // element.
    if (dataSource == null) return null;
    if (myPath == null) return dataSource;

    Project project = dataSource.getProject();
    long timestamp = DbPsiFacade.getInstance(project).getModificationCount();

    Pair<Reference<DbElement>, Long> cachedPsi = myCachedPsi;
    // A cache hit needs the stored count to equal the current one and the referent not to have
    // been collected; for example, stored 5 against current 6 is a miss and forces a fresh lookup.
    DbElement cached = cachedPsi == null || cachedPsi.second != timestamp ? null : cachedPsi.first.get();
    // The same data source id can exist in several projects, so a cached element is only reused
    // for the project it belongs to.
    if (cached != null && cached.getProject() == project) {
      return cached;
    }
    DbElement found = dataSource.findElement(myPath);
    // A failed lookup clears the cache, so misses are never cached and the next call searches
    // again.
    myCachedPsi = found == null ? null : Pair.create(new WeakReference<>(found), timestamp);
    return found;
  }

  @Override
  @NotNull
  public FileType getFileType() {
    return DatabaseElementFileType.INSTANCE;
  }

  @Override
  @NotNull
  public DatabaseVirtualFileSystem getFileSystem() {
    return DatabaseVirtualFileSystem.getDatabaseFileSystem();
  }

  @Override
  public boolean isWritable() {
    return myWritable;
  }

  /**
   * Asking for false always gives false, while asking for true gives the writability of the data
   * source found in any open project, or false if none is found. A property-change event is
   * published synchronously, before and then after, only when the value actually flips.
   */
  public void setWritable(boolean writable) {
    boolean prev = myWritable;
    DbDataSource dataSource = !writable ? null : findDataSourceInAnyProject();
    myWritable = dataSource != null && dataSource.isWritable();
    if (prev != myWritable) {
      BulkFileListener publisher = ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES);
      List<VFileEvent> events = Collections.singletonList(new VFilePropertyChangeEvent(
        this, this, PROP_WRITABLE, prev, myWritable));
      publisher.before(events);
      publisher.after(events);
    }
  }

  /**
   * Sets the flag directly, with no data source lookup and no VFS event.
   */
  public final void setWritableInner(boolean writable) {
    myWritable = writable;
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public VirtualFile getParent() {
    // The data source file, which has neither a path nor a family, has no parent.
    if (myPath == null && myFamily == null) return null;
    ObjectPath prentPath;
    ObjectKind parentFamily;
    // An object's parent is the family file for its kind under the parent path, and a family
    // file's parent is the object at myPath. For example, a table leads to "tables in schema",
    // which in turn leads to the schema.
    if (myFamily == null) {
      prentPath = myPath.parent;
      parentFamily = myPath.kind;
    }
    else {
      prentPath = myPath;
      parentFamily = null;
    }
    String path = DatabaseVirtualFileSystem.getPath(getDataSourceId(), prentPath, parentFamily, isSource());
    return DatabaseVirtualFileSystem.getDatabaseFileSystem().findFileByPath(path);
  }

  @Override
  public VirtualFile[] getChildren() {
    return EMPTY_ARRAY;
  }

  @Override
  @NotNull
  public InputStream getInputStream() {
    throw new UnsupportedOperationException("No read for table file");
  }

  @Override
  @NotNull
  public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
    throw new UnsupportedOperationException("No write for table file");
  }

  @Override
  public byte @NotNull [] contentsToByteArray() {
    throw new UnsupportedOperationException("No read for table file");
  }

  /**
   * No content exists, so the stamps and the length are fixed at zero.
   */
  @Override
  public long getModificationStamp() {
    return 0;
  }

  @Override
  public long getTimeStamp() {
    return 0;
  }

  @Override
  public long getLength() {
    return 0;
  }

  @Override
  public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) {

  }

  @Override
  public boolean isValid() {
    // The file is valid only while the file system still resolves its own path.
    return DatabaseVirtualFileSystem.getDatabaseFileSystem().findFileByPath(getPath()) != null;
  }

  private static boolean isLoadingDS(@NotNull DbDataSource dataSource) {
    // Loading only counts for data sources that resolve to a LocalDataSource.
    @Nullable LocalDataSource localDataSource = DbImplUtilCore.getMaybeLocalDataSource(dataSource);
    return localDataSource != null && dataSource.isLoading();
  }

  /**
   * Answers true before any project has opened, and true while a local data source is still
   * loading even if the element is not found yet; otherwise it needs a valid data source and a
   * resolvable element.
   */
  public boolean shouldBeValid() {
    if (!LoadingState.PROJECT_OPENED.isOccurred()) return true;
    DbDataSource dataSource = findDataSourceInAnyProject();
    if (dataSource == null || !dataSource.isValid()) return false;
    if (isLoadingDS(dataSource)) return true;
    return findElementInner(dataSource) != null;
  }

  /**
   * Runs the same checks as shouldBeValid, apart from the project-opened gate, and reports the
   * outcome as text for toString.
   */
  private String validnessStatus() {
    DbDataSource dataSource = findDataSourceInAnyProject();
    if (dataSource == null) return "DS not found";
    if (!dataSource.isValid()) return "DS invalid";
    if (isLoadingDS(dataSource)) return "DS loading";
    if (findElementInner(dataSource) == null) return "Element not found";
    return "Valid";
  }

  @Override
  public <T> T getUserData(@NotNull Key<T> key) {
    // TRACK_NON_PHYSICAL always answers TRUE for these files; every other key falls through to the
    // stored user data.
    return key == FileDocumentManagerBase.TRACK_NON_PHYSICAL ? (T)Boolean.TRUE : super.getUserData(key);
  }

  @Nullable
  public static DatabaseElementVirtualFileImpl findFile(@Nullable DbElement element, boolean source) {
    // A null or invalid element yields null without touching the file system.
    if (element == null || !element.isValid()) return null;
    Project project = element.getProject();
    String path = getPath(element, source);
    DatabaseElementVirtualFileImpl file = (DatabaseElementVirtualFileImpl)DatabaseVirtualFileSystem.getDatabaseFileSystem().findFileByPath(path);
    //noinspection TestOnlyProblems
    if (ApplicationManager.getApplication().isUnitTestMode() && file != null && file.findElement(project) != element) {
      throw new AssertionError(path);
    }
    return file;
  }

  public static String getPath(@NotNull DasDataSource dataSource,
                               @NotNull DasObject object,
                               boolean source)
  {
    // The data source object itself maps to a null path, which matches the constructor's ROOT
    // normalisation.
    ObjectPath path = object == dataSource ? null : ObjectPaths.of(object, dataSource.getModel());
    return DatabaseVirtualFileSystem.getPath(dataSource.getUniqueId(), path, null, source);
  }

  private static String getPath(@NotNull DbElement element, boolean source) {
    return getPath(element.getDataSource(), element, source);
  }

  @Override
  @NotNull
  public String getPresentableName() {
    return getPresentableName(true);
  }

  @NotNull
  private String getPresentableName(boolean shorten) {
    return adjustPresentableName(getSimplePresentableName(shorten), shorten);
  }

  @NotNull
  @Override
  public String getPresentablePath() {
    return getPresentablePath(true);
  }

  @NotNull
  private String getPresentablePath(boolean shorten) {
    return adjustPresentableName(getSimplePresentablePath(shorten), shorten);
  }

  @NotNull
  private String getSimplePresentablePath(boolean shorten) {
    if (myPath == null && myFamily == null) {
      return DatabaseBundle.message("ObjectKind.server");
    }
    if (myPath == null) {
      return myFamily.getPluralPresentableName();
    }
    String displayName = myPath.getDisplayName();
    int size = myPath.getSize();
    int maxLength = DATASOURCE_NAME_LENGTH;
    // When the display name is longer than 36 characters and shorten is set, each segment is
    // trimmed in the middle to 36/size characters and the segments are joined with dots. A dot is
    // skipped before the first segment and before empty names; for example, a path of size 3 gets
    // 12 characters per segment.
    String pathName = displayName.length() <= maxLength || !shorten ? displayName : myPath
      .reduce(new StringBuilder(), (sb, p) -> (!sb.isEmpty() && !p.name.isEmpty() ? sb.append(".") : sb)
        .append(StringUtil.trimMiddle(p.name, maxLength / size))).toString();
    return myFamily != null ? myFamily.getPluralPresentableName() + " in " + pathName : pathName;
  }

  @NotNull
  private String getSimplePresentableName(boolean shorten) {
    if (myPath == null && myFamily == null) {
      return DatabaseBundle.message("ObjectKind.server");
    }
    // Unlike the path form, this uses only the last segment name, trimmed to 20 characters when
    // shortening.
    String pathName = myPath == null ? null : shorten ? StringUtil.trimMiddle(myPath.name, 20) : myPath.name;
    if (myFamily == null) return pathName;
    return myFamily.getPluralPresentableName() + (pathName == null ? "" : " in " + pathName);
  }

  @NotNull
  private String adjustPresentableName(@NotNull String name, boolean shorten) {
    DbDataSource dataSource = findDataSourceInAnyProject();
    // Appends " (DDL)" for source files, then the bracketed data source name.
    return (isSource() ? name + " (DDL)" : name) + getDataSourceText(dataSource, getObjectKind(), shorten);
  }

  @NotNull
  public static String getDataSourceText(@Nullable DbDataSource dataSource, @Nullable ObjectKind kind, boolean shorten) {
    // A missing data source or a ROOT kind gives an empty suffix; otherwise the name is trimmed to
    // DATASOURCE_NAME_LENGTH when shortening.
    if (dataSource == null || kind == ObjectKind.ROOT) return "";
    String name = shorten ? StringUtil.trimMiddle(dataSource.getName(), DATASOURCE_NAME_LENGTH) : dataSource.getName();
    return " [" + name + "]";
  }

  public boolean enforcePresentableName() {
    return false;
  }

  @Override
  public String toString() {
    return "DB VirtualFile: " + getObjectKind() +
           (myFamily == null ? "" : "[" + myFamily.code() + "]") +
           ", " + getPresentableUrl() + " (" + validnessStatus() + ")";
  }

  @NlsContexts.TabTitle
  @SuppressWarnings("FileEqualsUsage")
  public static String getEditorTabTitleImpl(@NotNull Project project, @NotNull DatabaseElementVirtualFileImpl file, boolean dataSourceSuffix, boolean shorten) {
    return getEditorTabTitleImpl(project, file, file.myPath, file.findDataSource(project), dataSourceSuffix, shorten);
  }

  @NlsSafe
  public static String getEditorTabTitleImpl(@NotNull Project project,
                                             @NotNull VirtualFile file,
                                             @Nullable ObjectPath path,
                                             @Nullable DbDataSource dataSource,
                                             boolean dataSourceSuffix, boolean shorten) {
    // qualify names when another open file has the same name
    boolean qualify =
      SqlEditorTabsSettings.getInstance().isAlwaysQualifyTabNames() ||
      JBIterable.of(FileEditorManager.getInstance(project).getOpenFiles())
        .find(openFile -> !file.equals(openFile) && openFile.getName().equals(file.getName())) != null;
    // Database files use their own naming: qualify picks the path form over the plain name, and
    // dataSourceSuffix picks the adjusted form with the data source over the simple one.
    if (file instanceof DatabaseElementVirtualFileImpl) {
      DatabaseElementVirtualFileImpl dbFile = (DatabaseElementVirtualFileImpl)file;
      return qualify
             ? dataSourceSuffix ? dbFile.getPresentablePath(shorten) : dbFile.getSimplePresentablePath(shorten)
             : dataSourceSuffix ? dbFile.getPresentableName(shorten) : dbFile.getSimplePresentableName(shorten);
    }
    // Other files use the path's display name when qualifying or its plain name otherwise, plus
    // the data source suffix; a null path is treated as ROOT, so the suffix is empty.
    return (path == null ? "" : qualify ? path.getDisplayName() : path.getName()) + (dataSourceSuffix
                                                                                     ? getDataSourceText(
        dataSource,
        path == null ? ObjectKind.ROOT : path.kind, shorten)
                                                                                     : "");
  }

  public static class ElementPresentation extends PresentationProvider<DatabaseElementVirtualFileImpl> {

    @Override
    public Icon getIcon(DatabaseElementVirtualFileImpl file) {
      DbDataSource dataSource = file.findDataSourceInAnyProject();
      Dbms dbms = DbImplUtilCore.getDbms(dataSource);
      // A family file always shows the icon of its kind for the data source's DBMS, without
      // resolving any element.
      if (file.myFamily != null) {
        return DbPresentationCore.getIcon(dbms, file.myFamily);
      }

      // Uses the resolved element's own icon, and falls back to the kind icon when the element
      // cannot be found.
      DbElement element = file.findElementInner(dataSource);
      return element == null ? DbPresentationCore.getIcon(dbms, file.getObjectKind()) : element.getIcon();
    }
  }
}
