/*
 * Keeps the in-memory list of database data sources for the application or for one project, reads
 * it from and writes it to XML elements, and announces changes on a message bus topic. A project
 * storage (Prj) has the application storage (App) as its parent: listing, id lookup and the
 * modification count span both, and global data sources added, removed or updated through the
 * project are routed to the parent. Loading starts in loadFromStorage, which installs state
 * delegates on a shared and a local persistent component and calls readState. readState parses the
 * shared element, overlays the local one, swaps freshly parsed objects for existing ones with the
 * same id so identities survive reloads, loads models and then replaces the list. Test helpers
 * write and read standalone XML files, and a file that fails to load is renamed aside next to a
 * text file holding the error.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.DataSourceSnapshotManager;
import com.intellij.database.model.RawDataSource;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.AsyncUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.InternedJDomReader;
import com.intellij.ide.PlatformIdeService;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathMacroFilter;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.DumbAwareRunnable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.project.ProjectKt;
import com.intellij.util.Consumer;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.Function;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.io.SafeFileOutputStream;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.Topic;
import com.intellij.util.xml.dom.StaxFactory;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.ErrorWriter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.ReaderWrapper;
import com.thoughtworks.xstream.io.xml.JDomWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.QNameMap;
import com.thoughtworks.xstream.io.xml.StaxReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EventListener;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.xml.stream.XMLStreamException;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.SystemIndependent;
import org.jetbrains.annotations.TestOnly;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * Extends SimpleModificationTracker so each add, remove, update or reload bumps a counter; the
 * state delegates report that counter, and the project subclass adds its parent's count to it.
 */
public abstract class DataSourceStorage extends SimpleModificationTracker implements Disposable {
  private static final Logger LOG = Logger.getInstance(DataSourceStorage.class);
  /**
   * Subscribers get dataSourceAdded, dataSourceRemoved and dataSourceChanged; fireChanged
   * publishes dataSourceChanged with null after a whole list has been replaced.
   */
  public static final Topic<Listener> TOPIC = new Topic<>(Listener.class);
  @NonNls static final String STORAGE_ENTRY_NAME = "dataSources";
  @NonNls static final String LEGACY_IDS_EXT = "ids";
  /**
   * Evaluates to "dataSources.ids"; getStoragePath uses it for the application options directory
   * and for directory-based projects.
   */
  @NonNls static final String APP_STORAGE_FILE = "dataSources." + LEGACY_IDS_EXT;
  @NonNls static final String COMPONENT_NAME = "dataSourceStorage";

  /**
   * Holds only this storage's own entries, never the parent's. getOwnDataSources hands out this
   * live list, and several readers iterate it while readState may clear and refill it.
   */
  @NotNull private final List<LocalDataSource> myDataSources = ContainerUtil.createLockFreeCopyOnWriteList();
  /**
   * One shared listener instance is added to every owned data source, so removeStorageListener can
   * detach exactly this instance later.
   */
  private final LocalDataSource.Listener myDataSourceListener;
  private final MessageBus myMessageBus;
  /**
   * Stays false until the first readState inside loadFromStorage has returned; until then
   * fireChangedWhenInitialized posts its event later instead of publishing at once.
   */
  private boolean myInitialized = false;

  public static DataSourceStorage getStorage() {
    return ApplicationManager.getApplication().getService(DataSourceStorage.class);
  }

  /**
   * A null project selects the application-level service, otherwise the project's own service.
   */
  public static DataSourceStorage getStorage(@Nullable Project project) {
    return project == null ? getStorage() : getProjectStorage(project);
  }

  public static DataSourceStorage getProjectStorage(@NotNull Project project) {
    return project.getService(DataSourceStorage.class);
  }

  /**
   * Only wires the bus and the listener; subclasses call loadFromStorage after this constructor so
   * the listener and bus are ready before any data source is read.
   */
  public DataSourceStorage(@NotNull ComponentManager componentManager) {
    myMessageBus = componentManager.getMessageBus();

    // The counter is bumped even when the bus is already disposed, so a change still shows up to
    // save logic; only the publish is skipped.
    myDataSourceListener = lds -> {
      incModificationCount();
      if (myMessageBus.isDisposed()) return;
      myMessageBus.syncPublisher(TOPIC).dataSourceChanged(lds);
    };
  }

  /**
   * The project is null for the application storage. A change to the local component alone rereads
   * with a null shared element, which keeps the current list and overlays only local settings; a
   * change to the shared component rereads both elements. Both delegates report this storage's
   * modification count.
   */
  protected void loadFromStorage(@NotNull ComponentManager componentManager, Project project){
    DataSourceStorageLocal localStorage = DataSourceStorageLocal.getInstance(componentManager);
    DataSourceStorageShared sharedStorage = DataSourceStorageShared.getInstance(componentManager);
    localStorage.setStateDelegate(new DelegatingPersistentStateComponent.StateDelegate() {
      @Override
      public @NotNull Element getState() {
        return getLocalState(project);
      }

      @Override
      public void onExternalChange() {
        // Passing null as shared state makes readDataSources start from a copy of the current list
        // rather than from the shared configuration.
        readState(project, null, localStorage.getStoredState());
      }

      @Override
      public long getModificationCount() {
        return DataSourceStorage.this.getModificationCount();
      }
    });

    sharedStorage.setStateDelegate(new DelegatingPersistentStateComponent.StateDelegate() {
      @Override
      public @NotNull Element getState() {
        return getSharedState();
      }

      @Override
      public void onExternalChange() {
        readState(project, sharedStorage.getStoredState(), localStorage.getStoredState());
      }

      @Override
      public long getModificationCount() {
        return DataSourceStorage.this.getModificationCount();
      }
    });
    // The initial read runs after both delegates are installed; myInitialized is set only
    // afterwards, so the change event of this first read is deferred with invokeLater.
    readState(project, sharedStorage.getStoredState(), localStorage.getStoredState());
    myInitialized = true;
  }

  protected abstract DataSourceModelStorage getModelStorage();

  @Nullable
  protected DataSourceStorage getParentStorage() {
    return null;
  }

  /**
   * Waits for this storage's model-loading promise and, when a parent exists, for the parent's
   * too; the runnable is attached with onSuccess, so it is not run if the combined promise is
   * rejected.
   */
  public void doWhenInitialized(@NotNull Runnable runnable) {
    DataSourceStorage parentStorage = getParentStorage();
    Promise<?> promise = parentStorage == null ?
                         getLoadedPromise() :
                         Promises.all(Arrays.asList(parentStorage.getLoadedPromise(), getLoadedPromise()));
    promise.onSuccess(ignored -> runnable.run());
  }

  @NotNull
  private Promise<?> getLoadedPromise() {
    return getModelStorage().getLoadedPromise();
  }

  @NotNull
  public List<LocalDataSource> getOwnDataSources() {
    // Returns the live list of this storage's entries only, without the parent's.
    return myDataSources;
  }

  /**
   * Does no duplicate check, no counter bump and no event; callers handle those steps.
   */
  private void addDataSourceInner(@NotNull LocalDataSource dataSource) {
    myDataSources.add(dataSource);
    dataSource.registered();
    addDataSourceListener(dataSource);
  }

  private void addDataSourceListener(@NotNull LocalDataSource dataSource) {
    dataSource.addStorageListener(myDataSourceListener);
  }

  /**
   * Calls unregistered and detaches the listener only when the data source really was in this
   * list; false tells removeDataSource to try the parent.
   */
  private boolean removeDataSourceInner(@NotNull LocalDataSource dataSource) {
    boolean removed = myDataSources.remove(dataSource);
    if (removed) {
      dataSource.unregistered();
      dataSource.removeStorageListener(myDataSourceListener);
    }
    return removed;
  }

  /**
   * Iterates a copy because removeDataSource mutates myDataSources. Each dropped entry goes
   * through full removal with its own event: list [a, b, c] with set {b} removes a and c and fires
   * two dataSourceRemoved events.
   */
  private void retainAll(@NotNull Set<LocalDataSource> dataSources) {
    Collection<LocalDataSource> existentDataSources = new ArrayList<>(myDataSources);
    for (LocalDataSource dataSource : existentDataSources) {
      if (!dataSources.contains(dataSource)) removeDataSource(dataSource);
    }
  }

  @NotNull
  public List<LocalDataSource> getDataSources() {
    return getDataSourcesImpl().toList();
  }

  @NotNull
  public JBIterable<LocalDataSource> getDataSourcesImpl() {
    DataSourceStorage parentStorage = getParentStorage();
    return JBIterable.from(myDataSources).append(parentStorage == null ? null : parentStorage.myDataSources);
  }

  /**
   * Checks run in order. An id already present in this storage or its parent is logged as an error
   * and the data source is dropped. A missing driver outside unit-test mode is logged and dropped.
   * A global data source offered to a project storage is forwarded to the parent, which repeats
   * the checks. Only otherwise is it added here, counted and announced.
   */
  public void addDataSource(LocalDataSource dataSource) {
    LocalDataSource existing = getDataSourceById(dataSource.getUniqueId());
    DataSourceStorage parentStorage = getParentStorage();
    if (existing != null) {
      LOG.error(String.format("Unable to add %s datasource '%s' (%s@%d): '%s' (%s@%d) has the same id: %s", parentStorage == null ? "global" : "project", dataSource.getName(),
                       dataSource.getClass().getSimpleName(), dataSource.hashCode(), existing.getName(), existing.getClass().getSimpleName(), existing.hashCode(),
                       dataSource.getUniqueId()));
    }
    else if (dataSource.getDatabaseDriver() == null && ApplicationManager.getApplication() != null && !ApplicationManager.getApplication().isUnitTestMode()) {
      LOG.error(String.format("Unable to add %s datasource '%s' (%s@%d): driver is not configured", parentStorage == null ? "global" : "project", dataSource.getName(),
                       dataSource.getClass().getSimpleName(), dataSource.hashCode()));
    }
    else if (dataSource.isGlobal() && parentStorage != null) {
      parentStorage.addDataSource(dataSource);
    }
    else {
      addDataSourceInner(dataSource);
      incModificationCount();
      myMessageBus.syncPublisher(TOPIC).dataSourceAdded(dataSource);
    }
  }

  @Nullable
  public LocalDataSource getDataSourceById(String id) {
    return getDataSourcesByIdInner(id, getDataSources());
  }

  @Nullable
  private static <L extends RawDataSource> L getDataSourcesByIdInner(@Nullable String id, @NotNull Collection<? extends L> dataSources) {
    for (L dataSource : dataSources) {
      if (dataSource.getUniqueId().equals(id)) {
        return dataSource;
      }
    }
    return null;
  }

  /**
   * When the data source is not in this list the call is handed to the parent; when neither holds
   * it, nothing happens. After bus disposal the counter is still bumped but no event is sent.
   */
  public void removeDataSource(@NotNull LocalDataSource dataSource) {
    if (removeDataSourceInner(dataSource)) {
      incModificationCount();
      if (myMessageBus.isDisposed()) return;
      myMessageBus.syncPublisher(TOPIC).dataSourceRemoved(dataSource);
    }
    else {
      DataSourceStorage parentStorage = getParentStorage();
      if (parentStorage != null) {
        parentStorage.removeDataSource(dataSource);
      }
    }
  }

  /**
   * The data source's own counter is bumped first in every branch. When its global flag equals
   * isMy in a project storage, it sits in the wrong storage and is moved: an own entry now marked
   * global is removed here and addDataSource forwards it to the parent; a parent entry no longer
   * global is removed from the parent via delegation and added here. A matching own entry just
   * fires dataSourceChanged, and any other entry is passed up to the parent.
   */
  public void updateDataSource(LocalDataSource dataSource) {
    dataSource.incModificationCount();
    boolean isMy = myDataSources.contains(dataSource);
    DataSourceStorage parentStorage = getParentStorage();
    // the global flag no longer matches the storage holding the data source: move it
    if (parentStorage != null && dataSource.isGlobal() == isMy) {
      removeDataSource(dataSource);
      addDataSource(dataSource);
    }
    else if (isMy) {
      incModificationCount();
      myMessageBus.syncPublisher(TOPIC).dataSourceChanged(dataSource);
    }
    else if (parentStorage != null) {
      parentStorage.updateDataSource(dataSource);
    }
  }

  @Override
  public long getModificationCount() {
    DataSourceStorage parentStorage = getParentStorage();
    if (parentStorage != null) {
      return super.getModificationCount() + parentStorage.getModificationCount();
    }
    return super.getModificationCount();
  }

  @Override
  public void dispose() {
  }

  /**
   * The base version writes without a project under a "dataSourceStorage" element; Prj overrides
   * this with its project and a "DataSourceManagerImpl" element.
   */
  public Element getSharedState() {
    Element state = new Element(COMPONENT_NAME);
    writeState(null, state);
    return state;
  }

  /**
   * The base version reads with a null project; Prj overrides it to pass its own project.
   */
  public void loadState(@Nullable Element sharedState, @NotNull Element localState) {
    readState(null, sharedState, localState);
  }

  /**
   * The "created-in" build stamp is written only when there are data sources; readLocalState
   * compares it with the running build to decide whether to reset the JDBC introspector flag.
   */
  public Element getLocalState(@Nullable Project project) {
    Element localState = new Element("dataSourceStorageLocal");
    if (!myDataSources.isEmpty()) {
      localState.setAttribute("created-in", getCurrentVersion());
    }
    JDomWriter serializer = new JDomWriter(localState);
    for (LocalDataSource dataSource : myDataSources) {
      LocalDataSourceSerialization.serialize(project, dataSource, serializer, LocalDataSourceSerialization.SaveMode.LOCAL_CONFIG);
    }
    return localState;
  }

  /**
   * Without an element, each data source with an empty user name gets password storage NO. With an
   * element, local entries are matched by uuid against the given collection and overlaid on those
   * objects; whether unmatched entries become new data sources depends on LOCAL_CONFIG's
   * includeConfig().
   */
  private static void readLocalState(@Nullable Element element, @Nullable Project project, boolean isGlobal, @NotNull Collection<LocalDataSource> dataSources, @Nullable Consumer<LocalDataSource> newDataSourcesConsumer, @NotNull Ref<Boolean> resetJdbcFlag) {
    if (element == null) {
      for (LocalDataSource dataSource : dataSources) {
        if (StringUtil.isEmpty(dataSource.getUsername())) {
          dataSource.setPasswordStorage(LocalDataSource.Storage.NO);
        }
      }
    }
    else {
      String ver = element.getAttributeValue("created-in");
      // The flag is set whenever the stamp differs from the running build, including a missing
      // attribute: stored "X" against running "Y" gives true, and an absent stamp gives null,
      // which equals nothing and also gives true.
      resetJdbcFlag.set(!getCurrentVersion().equals(ver));
      readDataSources(new InternedJDomReader(element), LocalDataSourceSerialization.SaveMode.LOCAL_CONFIG, project, isGlobal, uuid -> getDataSourcesByIdInner(uuid, dataSources), newDataSourcesConsumer);
    }
  }

  @NotNull
  private static String getCurrentVersion() {
    // The running IDE's build number as a string, the same value getLocalState stamps.
    return ApplicationInfo.getInstance().getBuild().asString();
  }

  /**
   * The default project is skipped entirely, so nothing is read for it. readStateImpl runs inside
   * an AsyncTask frame titled with the loading message, and the count logged afterwards is read
   * from myDataSources once compute returns.
   */
  void readState(@Nullable Project project, @Nullable Element sharedState, @NotNull Element localState) {
    if (project != null && project.isDefault()) return;
    AsyncTask.frame(DatabaseBundle.message("loading.data.sources")).compute(
      null,
      () -> {
        readStateImpl(project, sharedState, localState);
        return null;
      }
    );

    if (!myDataSources.isEmpty()) {
      String dsPart = project == null
                      ? " global data sources"
                      : " data sources for project " + project.getName() + "(" + project.getProjectFilePath() + ")";
      LOG.info("Loaded " + myDataSources.size() + dsPart);
    }
  }

  /**
   * Parses into a new list, hands it to the model storage, and only then swaps the list and fires
   * the change. The JDBC reset runs on the applied objects, so the cleared flags live on the
   * instances now held by this storage.
   */
  private void readStateImpl(@Nullable Project project, @Nullable Element sharedState, @NotNull Element localState) {
    Ref<Boolean> resetJdbcFlag = Ref.create(false);
    List<LocalDataSource> newDataSources = readDataSources(project, sharedState, localState, myDataSources, resetJdbcFlag);
    getModelStorage().loadModels(newDataSources);
    applyNewDataSources(newDataSources);
    // Only after a build change: each loaded data source that used the JDBC introspector has it
    // switched off and is collected for the notification.
    List<LocalDataSource> jdbcIntrospectorReset = resetJdbcFlag.get()
                                                  ? resetJdbcIntrospector(newDataSources)
                                                  : Collections.emptyList();

    if (!jdbcIntrospectorReset.isEmpty()) {
      // Uses the given project or any open one. Without a project the notice goes through the EDT
      // executor; with one it is deferred until that project has finished starting up.
      Project anyProject = project != null ? project : DbImplUtilCore.getAnyProject();
      Executor executor = anyProject == null ?
                          AsyncUtil.getEdtExecutor() :
                          (Executor)r -> runWhenProjectIsInitialized(anyProject, r);
      executor.execute(() -> notifyJdbcIntrospectorReset(anyProject, jdbcIntrospectorReset));
    }
  }

  /**
   * retainedExisting is the overlap of new and current entries; mergeWithExisting has already put
   * the existing object in place for each matching id, so this overlap finds them. Current entries
   * outside it are removed with events. New entries only get the listener, not registered or a
   * dataSourceAdded event, and one dataSourceChanged(null) covers the reload. Example: current [a,
   * b], new [b, c] removes a, attaches the listener to c, leaves [b, c], and fires one change.
   */
  private void applyNewDataSources(List<LocalDataSource> newDataSources) {
    Set<LocalDataSource> retainedExisting = new HashSet<>(newDataSources);
    retainedExisting.retainAll(myDataSources);
    retainAll(retainedExisting);
    JBIterable.from(newDataSources).filter(ds -> !retainedExisting.contains(ds)).forEach(this::addDataSourceListener);
    myDataSources.clear();
    myDataSources.addAll(newDataSources);
    fireChangedWhenInitialized();
  }

  /**
   * Before loadFromStorage finishes, the change is posted to the application's event queue with
   * invokeLater rather than published synchronously.
   */
  private void fireChangedWhenInitialized() {
    if (myInitialized) {
      fireChanged();
    }
    else {
      ApplicationManager.getApplication().invokeLater(this::fireChanged);
    }
  }

  private void fireChanged() {
    // On a disposed bus this returns before the counter bump as well, unlike the per-data-source
    // listener.
    if (myMessageBus.isDisposed()) return;
    myMessageBus.syncPublisher(TOPIC).dataSourceChanged(null);
    incModificationCount();
  }

  @NotNull
  private static List<LocalDataSource> readDataSources(@Nullable Project project,
                                                       @Nullable Element sharedState,
                                                       @NotNull Element localState,
                                                       @NotNull List<LocalDataSource> existingDataSource,
                                                       @NotNull Ref<Boolean> resetJdbcFlag) {
    // The global flag follows from the project: a null project means application storage, so every
    // parsed data source is marked global.
    boolean isGlobal = project == null;
    List<LocalDataSource> newDataSources;
    // With shared state every entry is parsed as a new object. Without it the list starts as a
    // copy of the existing one, so only local settings are refreshed.
    if (sharedState != null) {
      newDataSources = new ArrayList<>();
      // The locator always returns null, so each shared entry becomes a new object;
      // mergeWithExisting later swaps in the existing instance with the same id.
      readDataSources(new InternedJDomReader(sharedState), LocalDataSourceSerialization.SaveMode.CONFIG, project, isGlobal, uuid -> null, newDataSources::add);
    }
    else {
      newDataSources = new ArrayList<>(existingDataSource);
    }
    readLocalState(localState, project, isGlobal, newDataSources, newDataSources::add, resetJdbcFlag);
    mergeWithExisting(project, newDataSources, existingDataSource);
    return newDataSources;
  }

  @Unmodifiable
  private static Map<String, LocalDataSource> mergeWithExisting(@Nullable Project project, List<LocalDataSource> newDataSources, List<LocalDataSource> existingDataSources) {
    Map<String, LocalDataSource> existing = ContainerUtil.map2Map(existingDataSources, ds -> Pair.create(ds.getUniqueId(), ds));
    for (int i = 0; i < newDataSources.size(); i++) {
      LocalDataSource newDs = newDataSources.get(i);
      LocalDataSource existingDs = existing.get(newDs.getUniqueId());
      if (existingDs == null) continue;
      try {
        LocalDataSourceSerialization.INSTANCE.copyBySettingsTo(project, newDs, existingDs);
        newDataSources.set(i, existingDs);
      }
      catch (Throwable th) {
        LOG.error(th);
      }
    }
    return existing;
  }

  @NotNull
  public Promise<?> getLoadingPromise(@NotNull LocalDataSource dataSource) {
    return getModelStorage().getLoadingPromise(dataSource);
  }

  public boolean isLoading(@NotNull LocalDataSource dataSource) {
    return getModelStorage().isLoading(dataSource);
  }

  /**
   * Returns only the data sources whose flag was actually switched off, so an empty result means
   * no notification is sent.
   */
  private static List<LocalDataSource> resetJdbcIntrospector(@NotNull Collection<LocalDataSource> newDataSources) {
    List<LocalDataSource> jdbcFlagReset = new ArrayList<>();
    for (LocalDataSource dataSource : newDataSources) {
      if (dataSource.useJdbcIntrospector()) {
        dataSource.setUseJdbcIntrospector(false);
        jdbcFlagReset.add(dataSource);
      }
    }
    return jdbcFlagReset;
  }

  /**
   * Skipped without an application, in unit-test mode, or with an empty list. Otherwise a warning
   * is posted later whose body lists the names joined with newline-tab: names a and b give the
   * message, then "\n\ta\n\tb". Each entry is cast to AbstractDataSource to read its name.
   */
  private static void notifyJdbcIntrospectorReset(@Nullable Project project,
                                                  @NotNull List<LocalDataSource> dataSources) {
    Application application = ApplicationManager.getApplication();
    if (application == null || application.isUnitTestMode() || dataSources.isEmpty()) return;
    application.invokeLater(() ->
                              PlatformIdeService.getInstance().notification(
                       "Database configuration",
                       PlatformIdeService.NotificationType.WARNING,
                       DatabaseBundle.message("notification.title.introspect.using.jdbc.metadata.option.disabled"), null,
                       DatabaseBundle.message("notification.content.introspection.using.jdbc.metadata.disabled") + "\n\t" +
                       StringUtil.join(dataSources, ds -> ((AbstractDataSource)ds).getName(), "\n\t"),
                       project, "DataSourceStorage.jdbc.introspector.reset", PlatformIdeService.getInstance().createHyperlinkConsumer()
                     )
    );
  }

  /**
   * For the default project the element is left untouched, matching readState, which also ignores
   * the default project.
   */
  void writeState(Project project, Element element) {
    if (project != null && project.isDefault()) return;
    writeStateInner(project, element);
  }

  /**
   * @see #getStorageDir(Project)
   */
  @Nullable
  public static Path getStoragePath(@Nullable Project project) {
    if (project == null) return Paths.get(PathManager.getOptionsPath(), APP_STORAGE_FILE);
    if (project.isDisposed() || project.isDefault()) return null;
    if (ProjectKt.isDirectoryBased(project)) {
      Path path = ProjectKt.getStateStore(project).getDirectoryStorePath();
      return path == null ? null : path.resolve(APP_STORAGE_FILE);
    }
    else {
      String projectFilePath = project.getProjectFilePath();
      if (projectFilePath == null) return null;
      return Paths.get(FileUtilRt.getNameWithoutExtension(projectFilePath) + "." + LEGACY_IDS_EXT);
    }
  }

  /**
   * @see #getStoragePath(Project)
   */
  @Nullable
  public static @SystemIndependent String getStorageDir(@Nullable Project project) {
    Path path = getStoragePath(project);
    if (project != null&&!project.isDisposed() &&
        path != null && ProjectKt.getStateStore(project).getStorageScheme() == StorageScheme.DEFAULT) {
      return FileUtil.toSystemIndependentName(path.getParent().toString()) + "/.ideaDataSources";
    }
    return path == null ? null : FileUtil.toSystemIndependentName(path.getParent().toString()) + "/" + STORAGE_ENTRY_NAME;
  }

  @TestOnly
  public Element getStateInner(@Nullable Project project) {
    Element state = new Element(COMPONENT_NAME);
    writeStateInner(project, state);
    return state;
  }

  /**
   * An empty list leaves the element bare, with no attributes and no children. Otherwise the
   * format markers are set and every own data source is serialized in CONFIG mode.
   */
  private void writeStateInner(Project project, Element element) {
    boolean notEmpty = !myDataSources.isEmpty();
    if (notEmpty) {
      element.setAttribute("format", "xml");
      element.setAttribute("multifile-model", "true");
    }
    if (notEmpty) {
      JDomWriter serializer = new JDomWriter(element);
      for (LocalDataSource dataSource : myDataSources) {
        LocalDataSourceSerialization.serialize(project, dataSource, serializer, LocalDataSourceSerialization.SaveMode.CONFIG);
      }
    }
  }

  /**
   * Walks each child of the current node and uses only "data-source" children. A uuid found by the
   * locator updates that existing object in place. An unknown uuid creates a new data source only
   * when the mode includes config and the source attribute is absent or "LOCAL"; any other source
   * is logged and skipped. The global flag is then overwritten on every data source that was read.
   */
  private static void readDataSources(@NotNull HierarchicalStreamReader xmlReader,
                                      @NotNull LocalDataSourceSerialization.SaveMode mode,
                                      @Nullable Project project,
                                      boolean isGlobal,
                                      @NotNull Function<String, LocalDataSource> dataSourceLocator,
                                      @Nullable Consumer<LocalDataSource> newDataSourcesConsumer) {
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      // Read before the node-name check, so it is available for any child; only data-source
      // children use it.
      String source = xmlReader.getAttribute("source");
      if ("data-source".equals(xmlReader.getNodeName())) {
        String uuid = xmlReader.getAttribute("uuid");
        LocalDataSource existingDataSource = uuid == null ? null : dataSourceLocator.fun(uuid);
        if (existingDataSource != null || mode.includeConfig()) {
          LocalDataSource dataSource;
          if (existingDataSource != null) {
            dataSource = existingDataSource;
          }
          else if (source == null || "LOCAL".equals(source)) {
            dataSource = new LocalDataSource();
          }
          else {
            LOG.warn("Unsupported source: " + source);
            dataSource = null;
          }
          if (dataSource != null) {
            LocalDataSourceSerialization.deserialize(project, dataSource, xmlReader, mode);
            dataSource.setGlobal(isGlobal);
            // Only newly created objects reach the consumer; matched ones are already held in the
            // caller's collection.
            if (existingDataSource != dataSource && newDataSourcesConsumer != null) {
              newDataSourcesConsumer.consume(dataSource);
            }
          }
        }
      }
      // Every moveDown is paired with a moveUp, including for skipped children, so the reader
      // returns to the parent level before the next hasMoreChildren.
      xmlReader.moveUp();
    }
  }

  @TestOnly
  public boolean writeToDisk(@NotNull Project project, @NotNull String storagePath, LocalDataSourceSerialization.SaveMode mode) {
    File original = new File(PathUtil.toPresentableUrl(storagePath));
    if (myDataSources.isEmpty()) {
      FileUtil.delete(original);
      return true;
    }

    // Parent directories are created only when the file does not exist yet.
    if (!original.exists()) {
      FileUtil.createParentDirs(original);
    }

    HierarchicalStreamWriter serializer = null;
    String errorMessage = null;
    try {
      OutputStream os = new SafeFileOutputStream(original);
      PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
      serializer = new PrettyPrintWriter(printWriter);
      printWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      serializer.startNode("component");
      serializer.addAttribute("name", COMPONENT_NAME);

      for (LocalDataSource dataSource : myDataSources) {
        LocalDataSourceSerialization.serialize(project, dataSource, serializer, mode);
      }

      serializer.endNode();

      serializer.close();
    }
    catch (XStreamException e) {
      errorMessage = e.getMessage();
    }
    finally {
      if (serializer != null) {
        try {
          serializer.close();
        }
        catch (Exception e) {
          errorMessage = e.getMessage();
        }
      }
    }
    if (errorMessage != null) {
      LOG.warn(errorMessage);
      PlatformIdeService.getInstance().notification(
        "Database configuration", PlatformIdeService.NotificationType.ERROR, null, null,
        DatabaseBundle.message("notification.content.failed.to.save.data.sources.br", errorMessage),
        project, "DataSourceStorage.save.failed");
      return false;
    }
    return true;
  }

  @TestOnly
  public void loadTestsStorage(@NotNull Project project, @NotNull String storagePath) {
    DbImplUtilCore.invokeOnPooledThreadSync(() -> {
      List<LocalDataSource> dataSources = loadFromDisk(project, Paths.get(storagePath), LocalDataSourceSerialization.SaveMode.ALL, null);
      if (dataSources == null) return;
      for (LocalDataSource dataSource : dataSources) {
        addDataSourceInner(dataSource);
        DataSourceSnapshotManager.getInstance().apply(project, dataSource);
      }
      fireChanged();
    });
  }

  @Nullable
  private List<LocalDataSource> loadFromDisk(@Nullable Project project,
                                             @NotNull Path file,
                                             LocalDataSourceSerialization.SaveMode mode,
                                             @Nullable ErrorHandler errorHandler) {
    if (!Files.exists(file) || Files.isDirectory(file)) return null;

    boolean isGlobal = getParentStorage() == null;
    Function<String, LocalDataSource> dataSourceLocator = uuid -> getDataSourcesByIdInner(uuid, myDataSources);
    try (InputStream stream = Files.newInputStream(file)) {
      return loadFromDisk(stream, mode, project, errorHandler, isGlobal, dataSourceLocator);
    }
    catch (ProcessCanceledException e) {
      throw e;
    }
    catch (Exception | AssertionError e) {
      processCorruption(project, file, e);
    }
    return null;
  }

  /**
   * The full throwable text is kept for the reason file before truncation. A longer message is cut
   * for the log to 1024 characters plus "..." with the original stack trace: a 3000-character
   * message is logged as its first 1024 characters. The file is backed up only outside unit-test
   * mode.
   */
  public static void processCorruption(@Nullable Project project, @NotNull Path file, Throwable e) {
    String reason = ExceptionUtil.getThrowableText(e);

    String message = e.getMessage();
    if (message != null && message.length() > 1024) {
      Exception truncated = new RuntimeException(message.substring(0, 1024) + "...");
      truncated.setStackTrace(e.getStackTrace());
      e = truncated;
    }
    LOG.warn(e);
    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      backupCorruptedVersion(project, file, reason);
    }
  }

  /**
   * Renames the file, so the next load no longer finds it, and writes the reason beside it. For
   * "dataSources.ids" the names are "dataSources.corrupted.<yyyyMMdd-HHmmss>.ids" and
   * "dataSources.corrupted.<yyyyMMdd-HHmmss>.reason.txt". An IOException is only logged, and no
   * notification is shown in that case.
   */
  private static void backupCorruptedVersion(@Nullable Project project, @NotNull Path file, String reason) {
    if (!Files.exists(file)) return;
    try {
      String backupPrefix =
        FileUtilRt.getNameWithoutExtension(file.getFileName().toString()) + ".corrupted." +
        new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(System.currentTimeMillis()));
      String backupName = backupPrefix + "." + FileUtilRt.getExtension(file.getFileName().toString());
      String backupReason = backupPrefix + ".reason.txt";
      File backup = file.getParent().resolve(backupName).toFile();
      FileUtil.rename(file.toFile(), backup);
      FileUtil.writeToFile(file.getParent().resolve(backupReason).toFile(), reason);
      String message = DatabaseBundle.message("notification.content.corrupted.backup.copy.created", file.toAbsolutePath().toString(), backup.getName());
      PlatformIdeService.getInstance().notification(
        "Database configuration", PlatformIdeService.NotificationType.ERROR, DatabaseBundle.message("notification.title.failed.to.load.data.sources"), null,
        message,
        project, "DataSourceStorage.failed.to.load");
    }
    catch (IOException e) {
      LOG.warn(e);
    }
  }

  @TestOnly
  public static List<LocalDataSource> loadFromDisk(Project project,
                                                   @NotNull InputStream stream,
                                                   LocalDataSourceSerialization.SaveMode mode,
                                                   ErrorHandler errorHandler) {
    return loadFromDisk(stream, mode, project, errorHandler, false, uuid -> null);
  }

  /**
   * A StAX setup failure is rethrown unchecked; in the file-based loadFromDisk it is then caught
   * and handled as corruption.
   */
  protected static List<LocalDataSource> loadFromDisk(@NotNull InputStream stream,
                                                      LocalDataSourceSerialization.SaveMode mode,
                                                      @Nullable Project project,
                                                      @Nullable ErrorHandler errorHandler,
                                                      boolean isGlobal,
                                                      Function<String, LocalDataSource> dataSourceLocator) {
    HierarchicalStreamReader streamReader;
    try {
      streamReader = new StaxReader(new QNameMap(), StaxFactory.createXmlStreamReader(stream, null));
    }
    catch (XMLStreamException e) {
      throw new RuntimeException(e);
    }
    return loadDataSources(streamReader, mode, project, errorHandler, isGlobal, dataSourceLocator);
  }

  /**
   * Wraps the reader so node names, values and attributes pass through DbUtil.intern2. When the
   * error writer is a ConversionException, its short message is also reported to the optional
   * errorHandler.
   */
  private static List<LocalDataSource> loadDataSources(HierarchicalStreamReader reader,
                                                       LocalDataSourceSerialization.SaveMode mode,
                                                       Project project,
                                                       ErrorHandler errorHandler,
                                                       boolean isGlobal,
                                                       Function<String, LocalDataSource> dataSourceLocator)  {
    class MyReader extends ReaderWrapper {

      MyReader(HierarchicalStreamReader reader) {
        super(reader);
      }

      @Override
      public String getNodeName() {
        return DbUtil.intern2(super.getNodeName());
      }

      @Override
      public String getValue() {
        return DbUtil.intern2(super.getValue());
      }

      @Override
      public String getAttribute(String name) {
        return DbUtil.intern2(super.getAttribute(name));
      }

      @Override
      public String getAttribute(int index) {
        return DbUtil.intern2(super.getAttribute(index));
      }

      @Override
      public void appendErrors(ErrorWriter errorWriter) {
        super.appendErrors(errorWriter);
        if (errorHandler != null && errorWriter instanceof ConversionException) {
          errorHandler.addError(((ConversionException)errorWriter).getShortMessage(), null);
        }
      }
    }

    try {
      // Only a "component" root is read; any other root yields an empty list. The reader is closed
      // in every case, including when parsing throws.
      if ("component".equals(reader.getNodeName())) {
        List<LocalDataSource> newDataSources = new ArrayList<>();
        readDataSources(new MyReader(reader), mode, project, isGlobal, dataSourceLocator, newDataSources::add);
        return newDataSources;
      }
    }
    finally {
      if (reader != null) reader.close();
    }
    return Collections.emptyList();
  }

  /**
   * Every method has an empty default, so subscribers override only the events they need.
   */
  public interface Listener extends EventListener {
    default void dataSourceAdded(@NotNull LocalDataSource dataSource) {}

    default void dataSourceRemoved(@NotNull LocalDataSource dataSource) {}

    default void dataSourceChanged(@Nullable LocalDataSource dataSource) {}
  }

  public final static class App extends DataSourceStorage {
    /**
     * Created as the application service; it loads straight away with a null project and uses the
     * model storage returned for a null project.
     */
    public App() {
      super(ApplicationManager.getApplication());
      loadFromStorage(ApplicationManager.getApplication(), null);
    }

    @Override
    protected DataSourceModelStorage getModelStorage() {
      return DataSourceModelStorage.getStorage(null);
    }
  }

  public int getCount() {
    // Counts own entries only, not the parent's.
    return myDataSources.size();
  }

  @TestOnly
  public void prune() {
    retainAll(Collections.emptySet());
  }

  /**
   * Uses the application storage as parent, so global data sources are visible from the project
   * and global additions are routed there.
   */
  public final static class Prj extends DataSourceStorage {
    private final Project myProject;

    public Prj(Project project) {
      super(project);
      myProject = project;
      loadFromStorage(project, project);
    }

    @Override
    protected @Nullable DataSourceStorage getParentStorage() {
      return getStorage();
    }

    @Override
    public void doWhenInitialized(@NotNull Runnable runnable) {
      runWhenProjectIsInitialized(myProject, () -> super.doWhenInitialized(runnable));
    }

    @Override
    protected DataSourceModelStorage getModelStorage() {
      return DataSourceModelStorage.getStorage(myProject);
    }

    @Override
    public void loadState(@Nullable Element sharedState, @NotNull Element localState) {
      readState(myProject, sharedState, localState);
    }

    @Override
    public Element getSharedState() {
      // The project's shared state is written under a "DataSourceManagerImpl" element instead of
      // the base "dataSourceStorage" one.
      Element element = new Element("DataSourceManagerImpl");
      writeState(myProject, element);
      return element;
    }
  }


  /**
   * Hands the runnable to the startup manager as a DumbAwareRunnable, so it may also run while the
   * project is in dumb mode.
   */
  private static void runWhenProjectIsInitialized(@NotNull Project project, @NotNull Runnable r) {
    StartupManager.getInstance(project).runWhenProjectIsInitialized((DumbAwareRunnable)r::run);
  }

  /**
   * Tells path-macro substitution to skip "component" elements named "DataSourceManagerImpl" or
   * "dataSourceStorage". Attributes keep the default behaviour of the superclass.
   */
  public static final class MacroFilter extends PathMacroFilter {
    @Override
    public boolean skipPathMacros(@NotNull Element element) {
      return
        "component".equals(element.getName()) && ("DataSourceManagerImpl".equals(element.getAttributeValue("name")) ||
                                                  COMPONENT_NAME.equals(element.getAttributeValue("name")));
    }

    @Override
    public boolean skipPathMacros(@NotNull Attribute attribute) {
      return super.skipPathMacros(attribute);
    }
  }
}
