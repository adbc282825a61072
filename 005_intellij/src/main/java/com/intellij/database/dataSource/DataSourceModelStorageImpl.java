package com.intellij.database.dataSource;

import com.intellij.database.model.DasModel;
import com.intellij.database.dataSource.srcStorage.DbSrcModelStorageService;
import com.intellij.database.model.serialization.ImportException;
import com.intellij.database.model.serialization.ModelImporter;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XppReader;
import io.github.xstream.mxparser.MXParser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The models of a storage's data sources (the application's, or a project's): each data source's last model is kept as
 * {@code <uuid>.xml} in the storage's folder ({@link DataSourceStorage#getStorageDir}) and read when its data sources
 * are loaded, their objects' source texts from the data source's DDL source storage; a data source without that file
 * keeps its empty model until it is introspected.
 */
public final class DataSourceModelStorageImpl implements DataSourceModelStorage {
  private static final Logger LOG = Logger.getInstance(DataSourceModelStorageImpl.class);
  private final @Nullable Project myProject;
  private final AsyncPromise<Object> myLoaded = new AsyncPromise<>();
  private final Map<String, Promise<?>> myLoading = new ConcurrentHashMap<>();

  public DataSourceModelStorageImpl() {
    this(null);
  }

  public DataSourceModelStorageImpl(@Nullable Project project) {
    myProject = project;
  }

  @Override
  public @NotNull Promise<?> getLoadedPromise() {
    return myLoaded;
  }

  @Override
  public @NotNull Promise<?> getLoadingPromise(@NotNull LocalDataSource localDataSource) {
    Promise<?> promise = myLoading.get(localDataSource.getUniqueId());
    return promise != null ? promise : Promises.resolvedPromise();
  }

  @Override
  public void loadModels(@NotNull List<LocalDataSource> localDataSources) {
    Listener listener = (myProject != null ? myProject : ApplicationManager.getApplication()).getMessageBus().syncPublisher(TOPIC);
    listener.started(myProject);
    String dir = DataSourceStorage.getStorageDir(myProject);
    for (LocalDataSource dataSource : localDataSources) {
      AsyncPromise<Object> promise = new AsyncPromise<>();
      myLoading.put(dataSource.getUniqueId(), promise);
      Path file = dir == null ? null : Path.of(dir, dataSource.getUniqueId() + ".xml");
      if (file == null || !Files.isRegularFile(file)) {
        promise.setResult(null);
        continue;
      }
      listener.started(myProject, dataSource);
      ModelImporter importer = new ModelImporter(DbSrcModelStorageService.getInstance().createFactory(myProject, dataSource.getUniqueId()));
      try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
        DasModel model = read(new XppReader(reader, new MXParser()), dataSource, importer);
        dataSource.setModel(model);
        LOG.info("Loaded the model of " + dataSource.getName() + " from " + file);
        listener.finished(myProject, dataSource, model, importer);
        promise.setResult(model);
      }
      catch (Exception e) {
        LOG.warn("cannot read the model of " + dataSource.getName() + " from " + file, e);
        listener.failed(myProject, dataSource, e);
        promise.setError(e);
      }
    }
    listener.finished(myProject);
    myLoaded.setResult(null);
  }

  /** The model of a file {@link #saveModel} wrote: its data source's header with the database's info, and the model. */
  private static DasModel read(HierarchicalStreamReader reader, LocalDataSource dataSource, ModelImporter importer) {
    DasModel model = null;
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      if ("database-model".equals(reader.getNodeName())) {
        model = importer.deserialize(reader, dataSource.getName());
      }
      else {
        LocalDataSource.getInfoInner(dataSource).deserializeDatabaseInfo(reader);
      }
      reader.moveUp();
    }
    if (model == null) throw new ImportException("no database-model in the model file of " + dataSource.getName());
    return model;
  }

  /**
   * Keeps the model of a data source of this storage as {@code <uuid>.xml} in the storage's folder, where
   * {@link #loadModels} reads it: the data source's schema part, as {@link LocalDataSourceSerialization} writes it.
   */
  public void saveModel(@NotNull LocalDataSource dataSource) throws IOException {
    String dir = DataSourceStorage.getStorageDir(myProject);
    if (dir == null) return;
    Path file = Path.of(dir, dataSource.getUniqueId() + ".xml");
    Files.createDirectories(file.getParent());
    try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
      writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      PrettyPrintWriter xml = new PrettyPrintWriter(writer);
      LocalDataSourceSerialization.serialize(myProject, dataSource, xml, LocalDataSourceSerialization.SaveMode.SCHEMA);
      xml.close();
    }
  }
}
