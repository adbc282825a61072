/*
 * Keeps the current artifact list in memory as an application service, built from a locally cached
 * list file followed by the built-in lists from the extension point and the loader's test lists.
 * The constructor starts the first load on a pooled thread. After that, each getArtifactList call
 * runs checkForUpdates, which decides under myLock whether the 24-hour period has passed, so that
 * a task downloads and rewrites the cache file, or whether the extension point changed, so that
 * only the local lists are reread. Each local reload replaces myArtifactList and publishes on
 * TOPIC, and myFileLock keeps writes and reads of the cache file apart.
 */
package com.intellij.database.dataSource.artifacts;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.ConfigUrlBean;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.artifacts.DatabaseArtifactList.ArtifactVersion;
import com.intellij.database.util.Version;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.Topic;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.jetbrains.annotations.Unmodifiable;

@Service(Service.Level.APP)
@ApiStatus.Internal
public final class DatabaseArtifactManager {
  private static final Logger LOG = Logger.getInstance(DatabaseArtifactManager.class);
  public static final String PROPERTY_DISABLE_ARTIFACT_UPDATES = "datagrip.disable.artifact.updates";
  public static final Topic<ArtifactListener> TOPIC = new Topic<>("ARTIFACTS_TOPIC", ArtifactListener.class);

  /**
   * 24 * 3600 * 1000 = 86,400,000 ms, which still fits in an int.
   */
  private static final int UPDATE_LIST_TIMEOUT_MS = 24 * 3600 * 1000; // 24 hours
  /**
   * Replaced as a whole, never mutated, so readers without a lock always see a fully built list.
   */
  private volatile DatabaseArtifactList myArtifactList = DatabaseArtifactList.EMPTY;
  /**
   * False after an extension point change or after a broken cache file is deleted; checkForUpdates
   * then rereads the local lists once and sets it back to true.
   */
  private volatile boolean myLoaded = true;
  /**
   * Null until isOutdated first seeds it from the cache file's modification time; written under
   * myLock.
   */
  private Long myLastUpdate = null;
  private final Object myFileLock = new Object();
  private final Object myLock = new Object();

  public static @NotNull DatabaseArtifactManager getInstance() {
    return ApplicationManager.getApplication().getService(DatabaseArtifactManager.class);
  }

  public static DatabaseArtifactList getArtifacts() {
    return getInstance().getArtifactList();
  }

  @TestOnly
  public static void setArtifactsList(@Nullable DatabaseArtifactList list) {
    DatabaseArtifactManager instance = getInstance();
    if (list != null) {
      instance.myArtifactList = list;
    }
    else {
      instance.loadArtifacts(false);
    }
  }

  private DatabaseArtifactManager() {
    Application app = ApplicationManager.getApplication();
    // Tests load synchronously and register no extension listener.
    if (app.isUnitTestMode()) {
      loadArtifacts(false);
      return;
    }
    // download the list only when there is no local copy yet
    File file = DatabaseArtifactLoader.getInstance().getLocalArtifactListPath();
    // An existing cache file makes this a local-only load; the age check later decides whether to
    // refresh it.
    app.executeOnPooledThread(() -> loadArtifacts(file.exists()));
    DatabaseArtifactList.CONFIG_EP.addChangeListener(() -> myLoaded = false, null);
  }

  private void loadArtifacts(boolean localOnly) {
    // Downloading first means the local read below already sees the newly written file.
    if (!localOnly) {
      loadArtifactsList();
    }
    loadLocalArtifactsList();
  }

  public @NotNull DatabaseArtifactList getArtifactList() {
    checkForUpdates();
    return myArtifactList;
  }

  public @NotNull CompletionStage<?> forceUpdate(@Nullable Project project) {
    // Passing false as background makes the task modal; the returned stage follows the task's
    // outcome.
    return updateLists(project, false);
  }

  public void checkForUpdates() {
    Application app = ApplicationManager.getApplication();
    if (app == null || app.isUnitTestMode()) {
      return;
    }
    boolean outdated;
    boolean notLoaded;
    synchronized (myLock) {
      // The timestamp is set inside the lock, so a concurrent caller no longer sees the list as
      // outdated and only one download starts.
      if (outdated = isOutdated()) {
        setLastUpdate(System.currentTimeMillis());
      }
      // A pending refresh wins over a pending local reload, because the update task reloads
      // locally anyway; either way the flag is consumed here.
      notLoaded = !outdated && !myLoaded;
      myLoaded = true;
    }
    if (outdated) {
      updateLists(null, true);
    }
    else if (notLoaded) {
      initLocal();
      listLoaded();
    }
  }

  private void initLocal() {
    try {
      // Blocks the caller until the pooled read finishes; an interrupt is swallowed and a failure
      // inside the read is logged.
      ApplicationManager.getApplication().executeOnPooledThread(() -> loadLocalArtifactsList()).get();
    }
    catch (InterruptedException ignored) {
    }
    catch (ExecutionException e) {
      LOG.error(e);
    }
  }

  private @NotNull CompletionStage<?> updateLists(@Nullable Project project, boolean background) {
    setLastUpdate(System.currentTimeMillis());
    CompletableFuture<Void> res = new CompletableFuture<>();
    // With background true the task runs without a modal dialog; res is completed from the task
    // callbacks below.
    new Task.ConditionalModal(project, DatabaseBundle.message("progress.title.update.database.drivers.list"), false,
                              () -> background) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        indicator.setText(DatabaseBundle.message("progress.text.loading.database.drivers.list"));
        loadRemoteArtifactList();
        initLocal();
        listLoaded();
      }

      @Override
      public void onThrowable(@NotNull Throwable error) {
        super.onThrowable(error);
        res.completeExceptionally(error);
      }

      @Override
      public void onCancel() {
        // A cancelled task surfaces to callers of forceUpdate as a ProcessCanceledException.
        res.completeExceptionally(new ProcessCanceledException());
      }

      @Override
      public void onSuccess() {
        res.complete(null);
      }
    }.queue();
    return res;
  }

  private static void listLoaded() {
    // A null version tells listeners that the whole list changed rather than one artifact.
    ApplicationManager.getApplication().invokeLater(() -> fireChanged(null));
  }

  private static boolean isArtifactUpdatesDisabled() {
    return SystemProperties.getBooleanProperty(PROPERTY_DISABLE_ARTIFACT_UPDATES, false);
  }

  private boolean isOutdated() {
    // With the system property set, the list is never considered outdated, so no refresh is
    // started.
    if (isArtifactUpdatesDisabled()) {
      return false;
    }
    if (myLastUpdate == null) {
      File path = DatabaseArtifactLoader.getInstance().getLocalArtifactListPath();
      if (!path.exists()) return true;
      myLastUpdate = path.lastModified();
    }

    // Example: a cache file written 25 hours ago gives 90,000,000 > 86,400,000, so the list is
    // outdated.
    return System.currentTimeMillis() - myLastUpdate > UPDATE_LIST_TIMEOUT_MS;
  }

  private void loadRemoteArtifactList() {
    loadArtifactsList();
    loadLocalArtifactsList();
  }

  private void loadLocalArtifactsList() {
    File listFile = DatabaseArtifactLoader.getInstance().getLocalArtifactListPath();
    // A fresh list is filled and published only at the end, so readers never see a half-loaded
    // one.
    DatabaseArtifactList list = new DatabaseArtifactList(false);
    Exception wentWrong = null;
    boolean remoteLoadFailed = false;
    synchronized (myFileLock) {
      if (listFile.exists()) {
        try {
          list.loadList(listFile.toURI().toURL(), false);
        }
        catch (Exception e) {
          wentWrong = e;
        }
        // A cache file that exists but yields no artifacts, because it failed to parse or was
        // empty, is treated as broken.
        remoteLoadFailed = list.getArtifacts().isEmpty();
      }

      // Built-in lists are added after the cache file, and a failure in one of them is only
      // logged.
      for (URL builtin : getBuiltinArtifactLists()) {
        try {
          list.loadList(builtin, false);
        }
        catch (Exception e) {
          LOG.warn("Unable to load " + builtin.toString(), e);
        }
      }
    }

    if (remoteLoadFailed) {
      LOG.warn("Unable to load " + listFile.getName() + ". Will delete", wentWrong);
      FileUtil.delete(listFile);
      synchronized (myLock) {
        myLoaded = false;
        // Backdating makes the next refresh due 5 minutes from now: now' - (now - 24h + 5min) >
        // 24h holds once now' - now > 5min.
        setLastUpdate(System.currentTimeMillis() - UPDATE_LIST_TIMEOUT_MS + TimeUnit.MINUTES.toMillis(5));
      }
    }

    myArtifactList = list;
    // Listeners are notified through a transaction on the message bus, separately from the later
    // listLoaded notification.
    TransactionGuard.submitTransaction(ApplicationManager.getApplication().getMessageBus(), () -> {
      fireChanged(null);
    });
  }

  private void setLastUpdate(Long lastUpdate) {
    synchronized (myLock) {
      myLastUpdate = lastUpdate;
    }
  }

  private void loadArtifactsList() {
    if (isArtifactUpdatesDisabled()) {
      return;
    }
    File file = DatabaseArtifactLoader.getInstance().getLocalArtifactListPath();
    boolean tests = ApplicationManager.getApplication().isUnitTestMode();
    // Tests never download; they rely on the existing file and the built-in lists.
    if (!tests) {
      loadProvidedArtifactList(file);
    }
  }

  private void loadProvidedArtifactList(File file) {
    try {
      byte[] text = DatabaseArtifactLoader.getInstance().loadArtifactList();
      // A null result from the loader leaves the existing cache file untouched; I/O failures are
      // logged and the file is left as it was.
      if (text == null) {
        return;
      }
      synchronized (myFileLock) {
        // Written under myFileLock so loadLocalArtifactsList never reads a partly written file.
        FileUtil.writeToFile(file, text);
      }
    }
    catch (IOException e) {
      LOG.warn(e);
    }
  }

  public static @Unmodifiable List<URL> getBuiltinArtifactLists() {
    List<URL> extensionUrls = ConfigUrlBean.getUrls(DatabaseArtifactList.CONFIG_EP.getExtensionsIfPointIsRegistered());
    // Extension lists come first and test lists after them, which is the order
    // loadLocalArtifactsList appends them in.
    return ContainerUtil.concat(extensionUrls, DatabaseArtifactLoader.getInstance().getTestArtifactLists());
  }

  private static void fireChanged(@Nullable ArtifactVersion version) {
    MessageBus bus = ApplicationManager.getApplication().getMessageBus();
    bus.syncPublisher(TOPIC).artifactChanged(version);
  }

  public void downloadArtifact(@NotNull ArtifactVersion version,
                               @Nullable Consumer<? super ArtifactVersion> onFinish) throws IOException {
    // The download runs on the calling thread, so an IOException propagates before any callback is
    // scheduled.
    DatabaseArtifactLoader.getInstance().downloadArtifact(version);
    // The finish callback runs before listeners are notified, both later on the event thread.
    ApplicationManager.getApplication().invokeLater(() -> {
      if (onFinish != null) {
        onFinish.consume(version);
      }
      fireChanged(version);
    });
  }

  public static @NotNull List<SimpleClasspathElement> getClasspathElements(@NotNull String id, @NotNull Version version) {
    // Only a concrete version can be mapped to files; INFINITY is rejected.
    if (Version.INFINITY.equals(version)) {
      throw new AssertionError("Should be concrete version");
    }
    DatabaseArtifactLoader loader = DatabaseArtifactLoader.getInstance();
    ArtifactVersion resolved = getArtifacts().resolveVersion(id, version);
    List<String> urls = new ArrayList<>();
    // A version known to the list uses the loader's own classpath files; otherwise every regular
    // file under the artifact directory, searched recursively, becomes a URL.
    if (resolved != null) {
      List<File> files = loader.getClasspathElements(resolved);
      for (File file : files) {
        urls.add(VfsUtilCore.pathToUrl(file.getPath()));
      }
    }
    else {
      File dir = loader.getArtifactDir(getArtifacts(), id, version);
      FileUtil.visitFiles(dir, file -> {
        if (file.isFile()) {
          urls.add(VfsUtilCore.pathToUrl(file.getPath()));
        }
        return true;
      });
    }
    return SimpleClasspathElementFactory.createElements(ArrayUtil.toStringArray(urls));
  }

  public static boolean hasClasspathElementsFast(@NotNull String id, @NotNull Version version) {
    if (Version.INFINITY.equals(version)) {
      throw new AssertionError("Should be concrete version");
    }
    DatabaseArtifactLoader loader = DatabaseArtifactLoader.getInstance();
    ArtifactVersion resolved = getArtifacts().resolveVersion(id, version);
    if (resolved != null) {
      return loader.hasClasspathElementsFast(resolved);
    }
    else {
      File dir = loader.getArtifactDir(getArtifacts(), id, version);
      // The visitor stops at the first regular file, so the negated result is true only when the
      // directory holds at least one file.
      return !FileUtil.visitFiles(dir, file -> !file.isFile());
    }
  }

  /**
   * Receives null when the whole list was reloaded, or the specific version that finished
   * downloading.
   */
  public interface ArtifactListener extends EventListener {
    void artifactChanged(@Nullable ArtifactVersion version);
  }

  public static @Nullable ArtifactVersion resolveVersion(DatabaseDriver driver, DatabaseDriver.ArtifactRef a) {
    // Resolves against the current list, which may first trigger an update check, using the
    // reference's id, version and channel together with the driver.
    return DatabaseArtifactList.resolveVersion(getArtifacts(), a.getId(), a.getArtifactVersion(), a.getChannel(), driver);
  }
}
