/*
 * Serves database objects as virtual files under the "das" protocol. Paths are parsed into
 * FileDesc records (data source id, object path, kind family, source flag), which become source or
 * data virtual files. A path containing ":/" uses the older layout: it is parsed, rewritten into
 * the slash-separated layout by getPath, and looked up again. Source files for the same object
 * share one content object through a weak-valued map keyed by that path. When a project's database
 * model changes, cached files are checked against the project's data sources, and delete or
 * writability events are published inside a write action.
 */
package com.intellij.database.vfs;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.DbSrcUtilsCore;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DataSourceManager;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.view.DatabaseCoreUiService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFilePathWrapper;
import com.intellij.openapi.vfs.ex.dummy.DummyCachingFileSystem;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;
import com.intellij.util.io.URLUtil;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.text.CharSequenceSubSequence;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dataSource.srcStorage.DbSrcUtilsCore.escapeChars;
import static com.intellij.database.dataSource.srcStorage.DbSrcUtilsCore.unescapeChars;

public final class DatabaseVirtualFileSystem extends DummyCachingFileSystem<VirtualFile> {
  private static final Logger LOG = Logger.getInstance(DatabaseVirtualFileSystem.class);

  static final String PROTOCOL = "das";
  private static final String SRC_PREFIX = "src:";
  private static final String PROTOCOL_SEPARATOR = ":/";

  /**
   * The factory map creates content on the first get for a key, and its weak values let content be
   * collected once no file refers to it. It is emptied together with the file cache in
   * cleanupImpl.
   */
  private final ConcurrentMap<String, DatabaseElementVirtualFileContent> myContents = ConcurrentFactoryMap.create(
    key -> new DatabaseElementVirtualFileContent(), CollectionFactory::createConcurrentWeakValueMap);

  public static DatabaseVirtualFileSystem getDatabaseFileSystem() {
    return (DatabaseVirtualFileSystem)VirtualFileManager.getInstance().getFileSystem(PROTOCOL);
  }

  public DatabaseVirtualFileSystem() {
    super(PROTOCOL);
  }

  @Override
  public void onProjectOpened(@NotNull Project project) {
    super.onProjectOpened(project);

    MessageBusConnection connection = project.getMessageBus().connect();

    // Every model change notification from DbPsiFacade re-checks the cached files against this
    // project's data sources.
    connection.subscribe(DbPsiFacade.TOPIC, (DbPsiFacade.Listener)o -> refreshFiles(project));
  }

  @Override
  protected String getPresentableUrl(@NotNull VirtualFile file) {
    return file instanceof VirtualFilePathWrapper ? ((VirtualFilePathWrapper)file).getPresentablePath() : super.getPresentableUrl(file);
  }

  @Override
  protected VirtualFile findFileByPathInner(@NotNull String path) {
    int separatorIdx = path.indexOf(PROTOCOL_SEPARATOR);

    // An old-style path is converted and looked up again, and any other path is parsed directly.
    return separatorIdx != -1 ? migrateOldPath(path, separatorIdx) : findFileByNewPath(path);
  }

  public static @Nullable FileDesc parseUrl(@NotNull String url) {
    int pLen = PROTOCOL.length();
    int sLen = URLUtil.SCHEME_SEPARATOR.length();
    // The url must begin with the protocol immediately followed by the scheme separator, and only
    // the remainder is parsed. Any other url yields null rather than an exception.
    return url.startsWith(PROTOCOL) && url.regionMatches(pLen, URLUtil.SCHEME_SEPARATOR, 0, sLen)
           ? parsePath(new CharSequenceSubSequence(url, pLen + sLen, url.length())) : null;
  }

  private static @Nullable FileDesc parsePath(@NotNull CharSequence path) {
    int separatorIdx = StringUtil.indexOf(path, PROTOCOL_SEPARATOR);

    return separatorIdx != -1 ? parseOldPath(path, separatorIdx) : parseNewPath(path);
  }

  private @Nullable VirtualFile migrateOldPath(@NotNull CharSequence path, int separatorIdx) {
    FileDesc parsed = parseOldPath(path, separatorIdx);
    // The old layout is only translated: the file is found through the rebuilt new-style path, so
    // creation and caching follow the new layout alone.
    return parsed == null ? null : findFileByPath(getPath(parsed.dataSourceId, parsed.path, parsed.family, parsed.src));
  }

  /**
   * The old layout is an optional "src:" prefix, a kind code up to ":/", then project id, data
   * source id and name separated by '/'. For "src:table:/p1/ds1/t1" the values are separatorIdx 9,
   * projectIdEnd 13, nameStart 17, kind "table", data source "ds1" and name "t1".
   */
  private static @Nullable FileDesc parseOldPath(@NotNull CharSequence path, int separatorIdx) {
    int separatorEnd = separatorIdx + PROTOCOL_SEPARATOR.length();
    boolean source = StringUtil.startsWith(path, SRC_PREFIX);
    int elementTypeStart = source ? SRC_PREFIX.length() : 0;
    int projectIdEnd = StringUtil.indexOf(path, '/', separatorEnd);
    if (projectIdEnd == -1) return null;
    String projectId = path.subSequence(separatorEnd, projectIdEnd).toString();
    int dataSourceEnd = StringUtil.indexOf(path, '/', projectIdEnd + 1);

    if (dataSourceEnd == -1) return null;

    // The name is whatever follows the last slash, so the data source id spans everything between
    // the project id and that slash.
    int nameStart = StringUtil.lastIndexOf(path, '/', 0, path.length());

    if (nameStart == -1 || nameStart <= projectIdEnd) return null;

    String name = unescapeSlash(path.subSequence(nameStart + 1, path.length()).toString());
    String dataSourceId = path.subSequence(projectIdEnd + 1, nameStart).toString();

    Project project = getDatabaseFileSystem().getProject(projectId);
    if (project == null) return null;

    DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(dataSourceId);
    if (dataSource == null) return null;

    MetaModel meta = DbImplUtilCore.getMetaModel(dataSource);
    // The kind code is the text between the optional "src:" prefix and ":/", resolved through the
    // data source's own meta model.
    ObjectKind kind = meta.findKind(path.subSequence(elementTypeStart, separatorIdx).toString());
    if (kind == null) return null;

    // Only the first object path that matches the name and kind is used, and there is none when
    // the object cannot be found.
    ObjectPath objectPath = ObjectPaths.getObjectPaths(meta, name, kind).first();
    return objectPath == null ? null : new FileDesc(dataSourceId, objectPath, null, source);
  }

  /**
   * A ".sql" suffix marks a source file and is removed first. The first segment is the data source
   * id, followed by kind/name pairs, each nested under the previous pair. A trailing kind with no
   * name becomes the family. So "ds1/schema/s/table.sql" gives object path schema s, family table
   * and src true.
   */
  private static FileDesc parseNewPath(@NotNull CharSequence path) {
    boolean src = StringUtil.endsWith(path, ".sql");
    CharSequence subPath = src ? path.subSequence(0, path.length() - ".sql".length()) : path;

    JBIterator<String> it = JBIterator.from(DbSrcUtilsCore.splitPath(subPath.toString()).iterator());
    // With no segments there is not even a data source id, so nothing can be described.
    if (!it.advance()) return null;

    DatabaseCoreUiService uiService = DatabaseCoreUiService.getInstance();
    String dataSourceId = it.current();
    ObjectPath objectPath = null;
    ObjectKind family = null;
    while (it.advance()) {
      ObjectKind kind = uiService.getKindOrFakeKind(unescapeChars(it.current()));
      // An unknown kind code rejects the whole path.
      if (kind == null) return null;
      if (!it.advance()) {
        family = kind;
        break;
      }
      String name = it.current();
      // A name may carry an identity after its first '@'. For "t1@42" the name is "t1" and the id
      // is "42", each unescaped separately.
      int idStart = name.indexOf("@");
      String id = idStart == -1 ? null : unescapeChars(name.substring(idStart + 1));
      name = unescapeChars(id != null ? name.substring(0, idStart) : name);
      objectPath = ObjectPath.create(name, kind, true, id, objectPath);
    }

    // A path made of only the data source id produces a description whose object path and family
    // are both null.
    return new FileDesc(dataSourceId, objectPath, family, src);
  }

  private VirtualFile findFileByNewPath(@NotNull String path) {
    FileDesc parsed = parseNewPath(path);
    if (parsed == null) return null;

    DasDataSource dataSource = findDataSource(parsed.dataSourceId);
    if (dataSource == null) return null;

    DatabaseElementVirtualFileImpl file = createFile(parsed);
    // Files from non-local data sources are always writable, and files from a local data source
    // are writable unless it is read-only.
    file.setWritableInner(!(dataSource instanceof LocalDataSource) || !((LocalDataSource)dataSource).isReadOnly());
    // A parsed path is turned into a file only while its target is still expected to exist.
    return file.shouldBeValid() ? file : null;
  }

  private @NotNull DatabaseElementVirtualFileImpl createFile(@NotNull FileDesc parsed) {
    if (parsed.src) {
      // The content key is the canonical source path, so every source file for the same object and
      // family shares one content instance.
      String path = getPath(parsed.dataSourceId, parsed.path, parsed.family, true);
      return new DatabaseElementSourceVirtualFileImpl(parsed.dataSourceId, parsed.path, parsed.family, myContents.get(path));
    }
    else {
      return new DatabaseElementDataVirtualFileImpl(parsed.dataSourceId, parsed.path, parsed.family);
    }
  }

  /**
   * Lookups run from the broadest to the narrowest: a project-independent lookup first, then each
   * open project, then each project's data source managers except the local one. The first match
   * wins.
   */
  @Nullable
  static DasDataSource findDataSource(@NotNull String id) {
    DasDataSource res = DbSrcUtilsCore.findDataSource(null, id);
    if (res != null) {
      return res;
    }
    Project[] projects = ProjectManager.getInstance().getOpenProjects();
    for (Project project : projects) {
      res = DbSrcUtilsCore.findDataSource(project, id);
      if (res != null) {
        return res;
      }
    }
    for (Project project : projects) {
      for (DataSourceManager<?> extension : DataSourceManager.EP_NAME.getExtensions(project)) {
        if (extension.isMyDataSource(LocalDataSource.class)) continue; // ignore LDS
        for (DasDataSource o : extension.getDataSources()) {
          if (Objects.equals(o.getUniqueId(), id)) {
            return o;
          }
        }
      }
    }
    return null;
  }

  public static @NotNull String getPath(String dataSourceId,
                                        ObjectPath path,
                                        ObjectKind family,
                                        boolean source)
  {
    StringBuilder builder = new StringBuilder(dataSourceId);
    if (path != null) {
      path.reduce(builder, (b, p) -> {
        b.append("/").append(escapeChars(p.kind.code())).append("/").append(escapeChars(p.name));
        String id = p.getIdentity();
        if (id != null) b.append("@").append(escapeChars(id));
        return b;
      });
    }
    if (family != null) builder.append("/").append(escapeChars(family.code()));
    if (source) builder.append(".sql");
    return builder.toString();
  }

  public boolean isReadOnly() {
    return false;
  }


  /**
   * Holds a parsed path. The path is null when no object is named, and the family is set only when
   * the path ends in a kind with no name after it.
   */
  public static class FileDesc {
    public final String dataSourceId;
    public final ObjectPath path;
    public final ObjectKind family;
    public final boolean src;

    private FileDesc(@NotNull String dataSourceId, @Nullable ObjectPath path, @Nullable ObjectKind family, boolean src) {
      this.dataSourceId = dataSourceId;
      this.path = path;
      this.family = family;
      this.src = src;
    }
  }

  @Override
  public void renameFile(Object requestor, @NotNull VirtualFile vFile, @NotNull String newName) {
    throw new UnsupportedOperationException("rename not supported: " + vFile.getUrl());
  }

  @Override
  protected void cleanup() {
    // When files are cached, the clear is wrapped in delete events under a write action so that
    // VFS listeners see it. With an empty cache the clear runs directly.
    List<VFileDeleteEvent> events = ContainerUtil.map(getCachedFiles(), f -> new VFileDeleteEvent(this, f));
    if (!events.isEmpty()) {
      WriteAction.run(() -> {
        BulkFileListener listener = ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES);
        listener.before(events);
        cleanupImpl();
        listener.after(events);
      });
    }
    else {
      cleanupImpl();
    }
  }

  private void cleanupImpl() {
    super.cleanup();
    myContents.clear();
  }

  /**
   * Cached database files are matched to this project's data sources by unique id, and files whose
   * id is not in the map are skipped. A file that should no longer exist is queued for removal
   * with a delete event. A writability mismatch adds a property change event whose old value is
   * the opposite of the new one. One file can receive both events.
   */
  private void refreshFiles(@NotNull Project project) {
    Set<VirtualFile> removed = new LinkedHashSet<>();
    List<VFileEvent> events = new ArrayList<>();

    Map<String, Boolean> map = JBIterable
      .from(DataSourceStorage.getProjectStorage(project).getDataSources())
      .toMap(o -> o.getUniqueId(), o -> !o.isReadOnly());

    for (VirtualFile vf : getCachedFiles()) {
      DatabaseElementVirtualFileImpl file = ObjectUtils.tryCast(vf, DatabaseElementVirtualFileImpl.class);
      if (file == null) continue;

      Boolean writable = map.get(file.getDataSourceId());
      if (writable == null) continue;

      if (!file.shouldBeValid()) {
        removed.add(file);
        events.add(new VFileDeleteEvent(this, file));
      }
      if (file.isWritable() != writable) {
        events.add(new VFilePropertyChangeEvent(this, file, VirtualFile.PROP_WRITABLE, !writable, writable));
      }
    }

    // When nothing changed, clearCache is the only action taken.
    if (events.isEmpty() && removed.isEmpty()) {
      clearCache();
    }
    else {
      try {
        sendEvents(events, removed);
      }
      catch (Throwable e) {
        // A failure during event delivery is logged and not thrown back into the model change
        // notification.
        LOG.error(e);
      }
    }
  }

  private void sendEvents(@NotNull List<@NotNull VFileEvent> events,
                          @NotNull Set<@NotNull VirtualFile> removed)
  {
    // The order inside the write action lets listeners see the old state in before() and the new
    // state in after(). Removed files leave the cache and writable flags are applied between the
    // two calls.
    WriteAction.run(() -> {
      BulkFileListener listener = ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES);
      listener.before(events);
      retainFiles(file -> !removed.contains(file));
      for (VFileEvent event : events) {
        // The cast holds because refreshFiles builds events only for
        // DatabaseElementVirtualFileImpl files.
        DatabaseElementVirtualFileImpl file = (DatabaseElementVirtualFileImpl)Objects.requireNonNull(event.getFile());
        if (event instanceof VFilePropertyChangeEvent) {
          boolean writable = (Boolean)((VFilePropertyChangeEvent)event).getNewValue();
          file.setWritableInner(writable);
        }
      }
      listener.after(events);
    });
  }
}
