/*
 * Keeps each object's DDL source text as a .sql file under the storage folder and its markup and
 * versions in a lazily opened metadata store, both keyed by the object's path in its model. Every
 * public operation first performs the renames queued by handleRename, so files and metadata are
 * moved to the new paths before a path is used. A write session runs its work and then flushes
 * renames and metadata; clear drops queued renames, closes the metadata and deletes the data
 * source's whole folder. All methods that touch files or metadata are synchronized on this
 * storage.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.MergingRenameQueue;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.database.util.GuardedRef;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.vfs.DatabaseVirtualFileSystem;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.ObjectUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The DDL source storage of one data source: each object's source text is a file in the data source's folder beside its
 * model file, at the object's das path ({@code <storage dir>/<uuid>/schema/main/routine/f.sql}); the fragments' markup
 * and the versions are in the folder's {@link DbSrcStorageDsMetadata}.
 */
public final class DbSrcModelStorage extends DbSrcModelStorageCore {
  private static final Logger LOG = Logger.getInstance(DbSrcModelStorage.class);
  private final @Nullable Project myProject;
  private final @NotNull String myDataSourceId;
  private final @NotNull Path myStorageDir;
  /**
   * Renames wait here, keyed by the element's hash code, until the next operation or flush
   * performs them together.
   */
  private final MergingRenameQueue<ObjectPath> myRenames = new MergingRenameQueue<>();
  /**
   * Null until metadata() first opens it and again after clear(); flushQueues skips flushing while
   * it is null.
   */
  private DbSrcStorageDsMetadata myMetadata;

  DbSrcModelStorage(@Nullable Project project, @NotNull String dataSourceId, @NotNull Path storageDir) {
    myProject = project;
    myDataSourceId = dataSourceId;
    myStorageDir = storageDir;
  }

  private @NotNull Path file(@Nullable ObjectPath path) {
    // The object's own source file, as opposed to folder(), which holds the sources of the objects
    // under it.
    return myStorageDir.resolve(DatabaseVirtualFileSystem.getPath(myDataSourceId, path, null, true));
  }

  /** The folder of the sources of the objects under the path. */
  private @NotNull Path folder(@Nullable ObjectPath path) {
    return myStorageDir.resolve(DatabaseVirtualFileSystem.getPath(myDataSourceId, path, null, false));
  }

  private synchronized @NotNull DbSrcStorageDsMetadata metadata() {
    if (myMetadata == null) {
      try {
        // Kept in the data source's root folder, so clear() deletes it with the sources.
        myMetadata = new DbSrcStorageDsMetadata(folder(null).resolve("metadata").toFile());
      }
      catch (IOException e) {
        // Wrapped so callers need not declare IOException.
        throw new UncheckedIOException(e);
      }
    }
    return myMetadata;
  }

  private static @NotNull ObjectPath path(@NotNull Object element) {
    // The element must be both a DasObject and a BasicElement, or the casts throw.
    return ObjectPaths.of((DasObject)element, ((BasicElement)element).getModel());
  }

  /** The paths of the sources kept in the folder and under it. */
  private void forSources(@NotNull Path folder, @NotNull Consumer<ObjectPath> consumer) {
    if (!Files.isDirectory(folder)) return;
    List<Path> files;
    try (Stream<Path> walk = Files.walk(folder)) {
      // The list is collected first so the walk's stream is closed before the paths are parsed.
      files = walk.filter(f -> f.toString().endsWith(".sql")).toList();
    }
    catch (IOException e) {
      LOG.warn(e);
      return;
    }
    for (Path f : files) {
      String relative = FileUtil.toSystemIndependentName(myStorageDir.relativize(f).toString());
      // Reads the path relative to the storage folder as a das URL to get back the object path; a
      // file whose path does not parse is skipped.
      DatabaseVirtualFileSystem.FileDesc desc = DatabaseVirtualFileSystem.parseUrl("das://" + relative);
      if (desc != null && desc.path != null) consumer.accept(desc.path);
    }
  }

  @Override
  public synchronized void save(@NotNull BasicSourceAware element, @Nullable CompositeText text) {
    // Applies pending renames so the path below names the file where it now is.
    flushRenames();
    ObjectPath path = path(element);
    if (text == null) {
      // A null text removes only this object's source, not those under it.
      delete(path, false);
      return;
    }
    PersistentMarkup markup = PersistentMarkup.asPersistent(text);
    try {
      Path file = file(path);
      Files.createDirectories(file.getParent());
      Files.writeString(file, markup.getText());
    }
    catch (IOException e) {
      LOG.warn("cannot keep the source of " + path, e);
      return;
    }
    // An object with no metadata yet starts from EMPTY; the content versions already kept are
    // carried into the new markup.
    DbSrcStorageDsMetadata.MetaData md = ObjectUtils.notNull(metadata().getMetaData(path), DbSrcStorageDsMetadata.MetaData.EMPTY);
    metadata().putMetaData(path, markup.getExpectedMetaData(md, md.introContentVersion, md.genContentVersion));
  }

  @Override
  public synchronized @Nullable CompositeText load(@NotNull BasicSourceAware element) {
    flushRenames();
    ObjectPath path = path(element);
    Path file = file(path);
    if (!Files.isRegularFile(file)) return null;
    String text;
    try {
      text = Files.readString(file);
    }
    catch (IOException e) {
      LOG.warn("cannot read the source of " + path, e);
      return null;
    }
    // the markup kept with the text; a text changed since has no markup but its own
    DbSrcStorageDsMetadata.MetaData md = metadata().getMetaData(path);
    // The markup is used only if the file's hash still matches the one recorded when it was saved;
    // otherwise the file was edited outside and is returned as plain original text.
    if (md == null || md.offsets == null || md.kinds == null || md.contentHash != DbSrcUtilsCore.hashCode(text)) {
      return new SimpleCompositeText(text, CompositeText.Kind.ORIGINAL_TEXT);
    }
    return new PersistentMarkup(text, md.offsets, md.kinds, null);
  }

  @Override
  public synchronized void queueDelete(@NotNull BasicElement element) {
    flushRenames();
    // Drops the object's source and every source under it, with their metadata, at once.
    delete(path(element), true);
  }

  /** Drops the source of the path, and with {@code subtree} the sources of the objects under it. */
  private void delete(@NotNull ObjectPath path, boolean subtree) {
    metadata().putMetaData(path, null);
    FileUtil.delete(file(path));
    if (!subtree) return;
    // The metadata entries are dropped before the folder is deleted, as the walk needs the files
    // to find their paths.
    forSources(folder(path), p -> metadata().putMetaData(p, null));
    FileUtil.delete(folder(path));
  }

  @Override
  public synchronized @Nullable Long getVersion(@NotNull BasicElement element) {
    flushRenames();
    DbSrcStorageDsMetadata.MetaData md = metadata().getMetaData(path(element));
    return md == null ? null : md.srcVersion;
  }

  @Override
  public synchronized void setVersion(@NotNull BasicElement element, @Nullable Long version) {
    flushRenames();
    ObjectPath path = path(element);
    metadata().putMetaData(path, DbSrcStorageDsMetadata.MetaData.modSrcVersion(metadata().getMetaData(path), version));
  }

  @Override
  public void writeSession(@NotNull BasicModModel model, @NotNull Runnable runnable) {
    // The flush runs only after the runnable returns normally.
    runnable.run();
    flushQueues();
  }

  @Override
  public synchronized void flushQueues() {
    flushRenames();
    if (myMetadata != null) myMetadata.flush();
  }

  @Override
  public synchronized void handleRename(@NotNull BasicElement element, @NotNull ObjectNamePart oldName) {
    ObjectPath path = path(element);
    // Rebuilds the path before the rename: same kind and parent, with the old name's text, quoting
    // and identity.
    ObjectPath oldPath = ObjectPath.create(oldName.getName(), path.kind, oldName.isQuoted(), oldName.getIdentity(), path.parent);
    myRenames.queueRename(path, oldPath, element.hashCode());
  }

  private void flushRenames() {
    List<? extends MergingRenameQueue.RenameItem<ObjectPath>> renames = myRenames.clear();
    if (!renames.isEmpty()) new MyRenameProcessor().perform(renames);
  }

  @Override
  public synchronized void clear() {
    // Queued renames are discarded, not performed, since their files are deleted below.
    myRenames.clear();
    if (myMetadata != null) myMetadata.dispose();
    myMetadata = null;
    // The next metadata() call opens a fresh store in the recreated folder.
    FileUtil.delete(folder(null));
  }

  @Override
  public @NotNull GuardedRef<?> startWriteSession(@Nullable Project project,
                                                  @NotNull BasicModel model,
                                                  @NotNull ModalityState modalityState,
                                                  boolean asPassiveRunnable,
                                                  boolean asService) {
    return new GuardedRef<BasicModel>() {
      @Override
      public BasicModel get() {
        return model;
      }

      @Override
      public void close() {
        // Closing the session is what writes the queued renames and metadata.
        flushQueues();
      }
    };
  }

  @Override
  public @Nullable Project getProject() {
    return myProject;
  }

  private class MyRenameProcessor extends MergingRenameQueue.RenameProcessor<ObjectPath> {
    @Override
    public boolean exists(@NotNull ObjectPath path) {
      // An object counts as present if it has its own source or a folder of sources under it.
      return Files.exists(file(path)) || Files.isDirectory(folder(path));
    }

    @Override
    public @Nullable ObjectPath getParent(@NotNull ObjectPath path) {
      return path.parent;
    }

    @Override
    public @NotNull ObjectPath createTempName(@NotNull ObjectPath path) {
      // Used by the queue as an intermediate name when renames form a cycle, such as a to b and b
      // to a.
      return ObjectPath.create("tmp-cycle-rename", path.kind, false, null, path.parent);
    }

    /** Moves the object's source, the sources under it and their metadata. */
    @Override
    public void processRename(@NotNull ObjectPath from, @NotNull ObjectPath to) {
      List<ObjectPath> moved = new ArrayList<>();
      moved.add(from);
      // The paths are collected before the move, since afterwards the old folder no longer exists
      // to walk.
      forSources(folder(from), moved::add);
      try {
        if (Files.exists(file(from))) move(file(from), file(to));
        if (Files.isDirectory(folder(from))) move(folder(from), folder(to));
      }
      catch (IOException e) {
        LOG.warn("cannot move the sources of " + from + " to " + to, e);
        // On a failed move the metadata stays under the old paths.
        return;
      }
      for (ObjectPath p : moved) {
        DbSrcStorageDsMetadata.MetaData md = metadata().getMetaData(p);
        metadata().putMetaData(p, null);
        // rebase maps each moved path onto the new one, so the objects under the renamed object
        // keep their metadata too.
        metadata().putMetaData(p.rebase(to), md);
      }
    }
  }

  private static void move(@NotNull Path from, @NotNull Path to) throws IOException {
    Files.createDirectories(to.getParent());
    // Without options Files.move throws if the target already exists; the parent folders are
    // created first so a new path works.
    Files.move(from, to);
  }
}
