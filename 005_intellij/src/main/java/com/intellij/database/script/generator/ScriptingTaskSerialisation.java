/*
 * Saves a scripting task to a directory as XML files, rebuilds a task builder from such a
 * directory, and copies a task either by sharing its models or by taking light snapshots of them.
 * dumpTask writes task.xml (type, category, version, current namespace, options, and either a
 * correspondence list or an element list) and then writes one or two model files. loadTask reads
 * the models first and then resolves each stored object path against them. Elements are kept only
 * as serialized object paths, so reading back depends on the models holding objects at those same
 * paths. copyTask reuses that path lookup to move elements, deltas and the namespace onto copied
 * models.
 */
package com.intellij.database.script.generator;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.ElementDelta;
import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ModelLightCopier;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.serialization.ModelImporter;
import com.intellij.database.model.serialization.ModelSerializerKt;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.util.Version;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThrowableConsumer;
import com.intellij.util.ThrowableConvertor;
import com.intellij.util.containers.JBIterable;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XppReader;

import io.github.xstream.mxparser.MXParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScriptingTaskSerialisation {

  /**
   * The type attribute picks the builder. "alter" loads sourceModel.xml and targetModel.xml.
   * "single" loads model.xml and needs a category code that ScriptCategory knows. Any other type,
   * or an unknown category, throws IOException. The models are read before any path is recovered,
   * because every path resolves against them.
   */
  public static @NotNull ScriptingTaskBuilder loadTask(File dumpDir) throws IOException {
    ScriptingTaskBuilder res = readFromFile(new File(dumpDir, "task.xml"), r -> {
      String type = r.getAttribute("type");
      ScriptingTaskBuilder builder;
      if ("alter".equals(type)) {
        BasicModModel model = readModel(new File(dumpDir, "sourceModel.xml"));
        BasicModModel targetModel = readModel(new File(dumpDir, "targetModel.xml"));
        builder = new ScriptingAlterTaskBuilder(model, targetModel);
      }
      else if ("single".equals(type)) {
        BasicModModel model = readModel(new File(dumpDir, "model.xml"));
        String categoryCode = r.getAttribute("category");
        ScriptCategory category = ScriptCategory.Companion.of(categoryCode);
        if (category == null) throw new IOException("Unknown category " + categoryCode);
        builder = new ScriptingSingleModelTaskBuilder(model, category);
      }
      else {
        throw new IOException("Unknown type " + type);
      }

      // When Version.parse yields null, the version falls back to Version.INFINITY.
      builder.setVersion(ObjectUtils.chooseNotNull(Version.parse(r.getAttribute("version")), Version.INFINITY));
      // An absent currentNamespace attribute leaves the namespace null. A path that is present but
      // cannot be resolved in builder.getModel() throws IOException.
      builder.setCurrentNamespace(recoverObject(builder.getModel(), r.getAttribute("currentNamespace"), BasicNamespace.class));

      // Each moveDown here is paired with the moveUp at the end of the loop. Unknown child nodes
      // are skipped without reading their children. So are correspondence or elements nodes that
      // do not match the builder type.
      while (r.hasMoreChildren()) {
        r.moveDown();
        if ("options".equals(r.getNodeName())) {
          // LinkedHashMap keeps the options in the order they were written.
          LinkedHashMap<String, String> map = new LinkedHashMap<>();
          while (r.hasMoreChildren()) {
            r.moveDown();
            map.put(r.getNodeName(), r.getValue());
            r.moveUp();
          }
          builder.setOptions(ScriptingOptionStatic.importScriptingOptions(map));
        }
        else if ("correspondence".equals(r.getNodeName()) && builder instanceof ScriptingAlterTaskBuilder) {
          ScriptingAlterTaskBuilder alterTaskBuilder = (ScriptingAlterTaskBuilder)builder;
          while (r.hasMoreChildren()) {
            r.moveDown();
            // dumpTask omits src or tgt when that side has no path, so a missing attribute passes
            // null for that side of the delta.
            BasicElement src = recoverObject(alterTaskBuilder.getModel(), r.getAttribute("src"), BasicElement.class);
            BasicElement tgt = recoverObject(alterTaskBuilder.getTargetModel(), r.getAttribute("tgt"), BasicElement.class);
            alterTaskBuilder.getCorrespondence().add(ElementDelta.create(src, tgt));
            r.moveUp();
          }
        }
        else if ("elements".equals(r.getNodeName()) && builder instanceof ScriptingSingleModelTaskBuilder) {
          ScriptingSingleModelTaskBuilder singleModelTaskBuilder = (ScriptingSingleModelTaskBuilder)builder;
          while (r.hasMoreChildren()) {
            r.moveDown();
            BasicElement element = recoverObject(singleModelTaskBuilder.getModel(), r.getAttribute("path"), BasicElement.class);
            singleModelTaskBuilder.getElements().add(element);
            r.moveUp();
          }
        }
        // Returns to the task node so the next sibling child can be read.
        r.moveUp();
      }

      return builder;
    });

    return res;
  }

  /**
   * A null string gives null. A string that does not deserialize, or a path with no matching
   * object, throws IOException, so a dump that does not fit its models fails instead of dropping
   * entries.
   */
  private static @Nullable <T extends BasicElement> T recoverObject(BasicModel model, String pathStr, Class<T> clazz) throws IOException {
    if (pathStr == null) return null;
    ObjectPath path = ObjectPath.deserialize(pathStr);
    if (path == null) throw new IOException("Failed to deserialize path: " + pathStr);
    T res = recoverObject(model, path, clazz);
    if (res == null) throw new IOException("Failed to recover object " + path.getDisplayName());
    return res;
  }

  /**
   * A ROOT path maps to the model root, or to null if the root is not a clazz. Any other path
   * takes the first clazz instance among the findByPath matches, or null when there is none.
   */
  private static @Nullable <T extends BasicElement> T recoverObject(BasicModel model,
                                                                   @Nullable ObjectPath path,
                                                                   Class<T> clazz){
    if (path == null) return null;
    if (path.kind == ObjectKind.ROOT) return ObjectUtils.tryCast(model.getRoot(), clazz);
    return QNameUtil.findByPath(model, path).filter(clazz).first();
  }


  private static BasicModModel readModel(File file) throws IOException {
    // Each model file gets its own importer backed by in-memory text storage.
    return readFromFile(file, r -> new ModelImporter(new ModelFactory(new MemoryTextStorage())).deserialize(r, null));
  }

  /**
   * Returns the task.xml file. The model files are written from inside the task.xml callback, so
   * they are created while task.xml is still open.
   */
  public static @NotNull File dumpTask(File dumpDir, ScriptingTask task) throws IOException {
    File tasksFile = new File(dumpDir, "task.xml");
    writeToFile(tasksFile, writer -> {
      writer.startNode("task");
      // Any task that is not a ScriptingAlterTask is labelled "single". A task that is neither
      // type gets no elements node and no model file.
      writer.addAttribute("type", task instanceof ScriptingAlterTask ? "alter" : "single");
      writer.addAttribute("category", task.getCategory().getCode());
      writer.addAttribute("version", task.getVersion().toString());
      // The schema takes precedence over the database. Either one is read back as a
      // BasicNamespace.
      BasicNamespace namespace = ObjectUtils.chooseNotNull(task.getCurrentSchema(), task.getCurrentDatabase());
      if (namespace != null) writer.addAttribute("currentNamespace", ObjectPaths.of(namespace).serialize());

      Map<String, String> options = new LinkedHashMap<>();
      // Each exported option becomes a child node named by its key, with the value as its text,
      // matching the reading loop in loadTask.
      task.getOptions().export(options);
      writer.startNode("options");
      for (Map.Entry<String, String> entry : options.entrySet()) {
        writer.startNode(entry.getKey());
        writer.setValue(entry.getValue());
        writer.endNode();
      }
      writer.endNode();

      if (task instanceof ScriptingAlterTask) {
        ScriptingAlterTask alterTask = (ScriptingAlterTask)task;
        writer.startNode("correspondence");
        for (ElementDelta<?> delta : alterTask.getCorrespondence()) {
          writer.startNode("delta");
          ObjectPath src = ObjectPaths.of(delta.getSourceElement());
          ObjectPath tgt = ObjectPaths.of(delta.getTargetElement());
          // A side with no path gets no attribute, and loadTask reads that side back as null.
          if (src != null) writer.addAttribute("src", src.serialize());
          if (tgt != null) writer.addAttribute("tgt", tgt.serialize());
          writer.endNode();
        }
        writer.endNode();
        dumpModel(new File(dumpDir, "sourceModel.xml"), alterTask.getSourceModel());
        dumpModel(new File(dumpDir, "targetModel.xml"), alterTask.getTargetModel());
      }
      else if (task instanceof ScriptingSingleModelTask) {
        ScriptingSingleModelTask singleModelTask = (ScriptingSingleModelTask)task;
        writer.startNode("elements");
        for (BasicElement element : singleModelTask.getElements()) {
          writer.startNode("element");
          ObjectPath path = ObjectPaths.of(element);
          writer.addAttribute("path", path.serialize());
          writer.endNode();
        }
        writer.endNode();
        dumpModel(new File(dumpDir, "model.xml"), singleModelTask.getModel());
      }
      writer.endNode();
    });


    return tasksFile;
  }

  private static void dumpModel(@NotNull File file, @NotNull DasModel model) throws IOException {
    writeToFile(file, w -> ModelSerializerKt.serialize(model, w, null));
  }

  private static void writeToFile(@NotNull File file,
                                  @NotNull ThrowableConsumer<HierarchicalStreamWriter, IOException> writer) throws IOException {
    // try-with-resources closes the file even when the callback throws.
    try (PrintWriter out = new PrintWriter(new FileWriter(file, StandardCharsets.UTF_8))) {
      // The XML declaration is printed first, before any node the callback writes.
      out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      PrettyPrintWriter stream = new PrettyPrintWriter(out);
      writer.consume(stream);
    }
  }

  private static <T> T readFromFile(@NotNull File file,
                                    @NotNull ThrowableConvertor<HierarchicalStreamReader, T, IOException> convertor) throws IOException {
    try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
      // The reader is closed in the finally block even if the convertor throws, and then
      // try-with-resources closes the underlying stream.
      HierarchicalStreamReader r = new XppReader(in, new MXParser());
      try {
        return convertor.convert(r);
      }
      finally {
        r.close();
      }
    }
  }

  /**
   * When copyTask returns null because the task type is not handled, the original task is returned
   * unchanged.
   */
  public static ScriptingTask snapshot(@NotNull ScriptingTask task) {
    ScriptingTaskBuilder res = copyTask(task, true);
    return res == null ? task : res.build();
  }

  /**
   * With snapshot false, the builder shares the task's models, elements and deltas. With snapshot
   * true, each model is lightly copied through the BLACK_HOLE factory, and every element, delta
   * and the namespace is looked up again in the copies by object path. Task types other than the
   * two handled here give null.
   */
  public static ScriptingTaskBuilder copyTask(@NotNull ScriptingTask task, boolean snapshot) {
    ScriptingTaskBuilder taskBuilder = null;
    if (task instanceof ScriptingSingleModelTask) {
      ScriptingSingleModelTask singleModelTask = (ScriptingSingleModelTask)task;
      BasicModel model = snapshot ? ModelLightCopier.snapshot(ModelFactory.BLACK_HOLE, singleModelTask.getModel()) : singleModelTask.getModel();
      ScriptingSingleModelTaskBuilder singleModelTaskBuilder = new ScriptingSingleModelTaskBuilder(model, task.getCategory());
      if (snapshot) {
        // filterMap drops any element whose path has no counterpart of the same class in the
        // snapshot model.
        JBIterable.from(singleModelTask.getElements()).filterMap(e -> portObject(model, e)).addAllTo(singleModelTaskBuilder.getElements());
      }
      else {
        singleModelTaskBuilder.getElements().addAll(singleModelTask.getElements());
      }
      taskBuilder = singleModelTaskBuilder;
    }
    else if (task instanceof ScriptingAlterTask) {
      ScriptingAlterTask alterTask = (ScriptingAlterTask)task;
      BasicModel sourceModel = snapshot ? ModelLightCopier.snapshot(ModelFactory.BLACK_HOLE, alterTask.getSourceModel())
                                        : alterTask.getSourceModel();
      BasicModel targetModel = snapshot ? ModelLightCopier.snapshot(ModelFactory.BLACK_HOLE, alterTask.getTargetModel())
                                        : alterTask.getTargetModel();
      ScriptingAlterTaskBuilder alterTaskBuilder = new ScriptingAlterTaskBuilder(sourceModel, targetModel);
      if (snapshot) {
        // Each side is ported into its own snapshot model, and any delta for which
        // ElementDelta.create yields null is dropped.
        JBIterable.from(alterTask.getCorrespondence())
          .filterMap(delta -> ElementDelta.create(portObject(sourceModel, delta.getSourceElement()),
                                                  portObject(targetModel, delta.getTargetElement())))
                  .addAllTo(alterTaskBuilder.getCorrespondence());
      }
      else {
        alterTaskBuilder.getCorrespondence().addAll(alterTask.getCorrespondence());
      }
      taskBuilder = alterTaskBuilder;
    }
    if (taskBuilder == null) return null;
    // Options and version are passed as the same objects, even for a snapshot.
    taskBuilder.setOptions(task.getOptions());
    taskBuilder.setVersion(task.getVersion());
    // For a snapshot, the namespace is looked up in taskBuilder.getModel(), so it points into the
    // copied model and not the original.
    taskBuilder.setCurrentNamespace(snapshot ? portObject(taskBuilder.getModel(), task.getCurrentNamespace()) : task.getCurrentNamespace());
    return taskBuilder;
  }

  // Finds the counterpart of obj in the given model by its object path
  private static @Nullable <T extends BasicElement> T portObject(BasicModel model, T obj) {
    if (obj == null) return null;
    // The lookup filters on obj's runtime class, so a counterpart of a different class counts as
    // missing. When ObjectPaths.of returns null, recoverObject also gives null.
    T res = recoverObject(model, ObjectPaths.of(obj), (Class<T>)obj.getClass());
    return res;
  }
}
