/*
 * Converts database-model references to and from flat string name/value properties, naming each
 * property with a prefix derived from the reference id. Importing wraps the getter with that
 * prefix and tries each reference kind in a fixed order, taking the first that yields a result. A
 * list of references is stored as one serialized string list per pluralized property name.
 * DeMultiplexer presents element by element of those lists as a single getter, and Multiplexer
 * gathers each reference's exported values by index and writes them back as lists.
 */
package com.intellij.database.model.properties.references;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.meta.BasicMetaId;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.meta.BasicMetaReferenceListId;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.FactoryMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicRefImporter {
  public static final BasicRefImporter INSTANCE = new BasicRefImporter();

  @SuppressWarnings("unchecked")
  @Nullable
  public final BasicReference importReferenceWithAnyId(@Nullable BasicMetaObject<?> meta, @NotNull BasicMetaId refId, @NotNull NameValueGetter<String> properties) {
    // Returns null when the getter holds no property under the reference's prefix, so no import is
    // attempted.
    NameValueGetter<String> wrapped = wrap(properties, refId);
    return wrapped == null ? null : importReferenceImpl(meta, refId, wrapped);
  }

  @Nullable
  public final BasicReference importReference(@Nullable BasicMetaObject<?> meta, @NotNull BasicMetaReferenceId<?> refId, @NotNull NameValueGetter<String> properties) {
    return importReferenceWithAnyId(meta, refId, properties);
  }

  @SuppressWarnings({"unchecked"})
  @NotNull
  public final List<BasicReference> importReference(@Nullable BasicMetaObject<?> meta, @NotNull BasicMetaReferenceListId<?> refId, @NotNull NameValueGetter<String> properties) {
    NameValueGetter<String> wrapped = wrap(properties, refId);
    // The lambda imports one element per position of the de-multiplexed lists, and it reuses the
    // same meta and reference id for every element.
    return wrapped == null ? Collections.emptyList() : importReferencesImpl(wrapped, props -> importReferenceImpl(meta, refId, props));
  }

  @SuppressWarnings("unchecked")
  @Nullable
  private BasicReference importReferenceImpl(@Nullable BasicMetaObject<?> meta, @NotNull BasicMetaId refId, @NotNull NameValueGetter<String> properties) {
    // Passes itself as the sub-importer, so nested references inside compound kinds are parsed
    // with the same meta and id.
    return importReferenceImpl(meta, refId, properties, (props) -> importReferenceImpl(meta, refId, props));
  }


  @Nullable
  protected BasicReference importReferenceImpl(@Nullable BasicMetaObject<?> meta, @NotNull BasicMetaId refId, @NotNull NameValueGetter<String> properties, @NotNull Function<? super NameValueGetter<String>, ? extends BasicReference> sub) {
    BasicReference res;

    // Order decides which kind wins when several could match; the first non-null result is
    // returned. The compound kinds (the first and last tried) receive sub to import their parts
    // recursively.
    res = BasicAndReference.importProperties(properties, sub);
    if (res != null) return res;

    // The inline-object kind needs meta, so it is skipped when meta is null.
    if (meta != null) {
      res = BasicInlineObjectReference.importProperties(meta, refId, properties);
      if (res != null) return res;
    }

    res = BasicPositionReference.importProperties(properties);
    if (res != null) return res;

    res = BasicIdOrNameReference.importProperties(properties);
    if (res != null) return res;

    res = BasicByColumnPositionsOrNamesReference.importProperties(properties);
    if (res != null) return res;

    res = BasicKeyByIndexReference.importProperties(properties, sub);
    return res;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  protected static List<BasicReference> importReferencesImpl(@NotNull NameValueGetter<String> properties, @NotNull final Function<NameValueGetter<String>, BasicReference> importer) {
    DeMultiplexer deMultiplexer = new DeMultiplexer(properties);
    List<BasicReference> res = null;

    // The importer runs before the end check because DeMultiplexer learns list lengths only from
    // the names the importer reads. If no list had values, maxSize stays 0 and the loop stops
    // after one call, discarding that result.
    while (true) {
      BasicReference ref = importer.fun(deMultiplexer);
      if (deMultiplexer.isEof()) break;

      if (res == null) res = new ArrayList<>();
      res.add(ref);
      deMultiplexer.next();
    }

    if (res != null) BasicMetaUtils.trimNulls(res);
    // An empty list is returned both when nothing was read and when the collected list is empty
    // after trimNulls.
    return res == null || res.isEmpty() ? Collections.emptyList() : res;
  }

  public static void exportReference(@Nullable BasicReference ref, @NotNull BasicMetaId refId, @NotNull NameValueConsumer<? super String> consumer) {
    if (ref == null) {
      return;
    }
    ref.exportProperties(wrap(consumer, refId));
  }

  public static void exportReference(@NotNull List<BasicReference> refs, @NotNull BasicMetaId refId, @NotNull NameValueConsumer<? super String> consumer) {
    if (refs.isEmpty()) return;

    Multiplexer multiplexer = new Multiplexer();

    for (BasicReference ref : refs) {
      // A null reference exports nothing but still advances the index, keeping later references at
      // their own positions.
      exportReference(ref, refId, multiplexer);
      multiplexer.next();
    }

    multiplexer.multiplex(consumer);
  }

  @Nullable
  private static NameValueGetter<String> wrap(@NotNull final NameValueGetter<String> delegate, @NotNull final BasicMetaId refId) {
    // Example: for "TableRef", propName with an empty name gives "Table", so this checks for
    // properties under "Table".
    if (!delegate.hasSubNames(propName(refId, ""))) return null;

    return new NameValueGetter.MapName<String>(delegate) {
      @NotNull
      @Override
      protected String map(@NotNull String name) {
        return propName(refId, name);
      }
    };
  }

  @NotNull
  private static NameValueConsumer<String> wrap(@NotNull final NameValueConsumer<? super String> delegate, @NotNull final BasicMetaId refId) {
    return (name, value) -> delegate.accept(propName(refId, name), value);
  }

  @Nullable
  public static NameValueGetter<String> wrap(@NotNull final NameValueGetter<String> delegate, @NotNull final String prefix) {
    if (!delegate.hasSubNames(prefix)) return null;

    return new NameValueGetter.MapName<String>(delegate) {
      @NotNull
      @Override
      protected String map(@NotNull String name) {
        return prefix + name;
      }
    };
  }

  @NotNull
  public static NameValueConsumer<String> wrap(@NotNull final NameValueConsumer<? super String> delegate, @NotNull final String prefix) {
    return (name, value) -> delegate.accept(prefix + name, value);
  }

  private static String propName(@NotNull BasicMetaId refId, @NotNull String name) {
    // Example: "TableRef" maps "Name" to "Table" and "Id" to "TableId", "SchemaRef" always
    // prefixes "Schema", and an id without the "Ref" suffix is used whole as the prefix.
    if (refId.name.equals("SchemaRef")) {
      return "Schema" + name;
    }
    else if (refId.name.endsWith("Ref")) {
      String prefix = refId.name.substring(0, refId.name.length() - 3);
      return name.equals("Name") ? prefix : prefix + name;
    }
    else {
      return refId.name + name;
    }
  }


  /**
   * idx is the position of the reference being exported. Each property name collects one list with
   * a slot per reference.
   */
  private static class Multiplexer implements NameValueConsumer<String> {
    int idx = 0;
    final Map<String, List<String>> multiplexed = FactoryMap.create(k -> new ArrayList<>());

    @Override
    public void accept(@NotNull String name, @NotNull String value) {
      List<String> values = multiplexed.get(name);
      while (idx >= values.size()) values.add("");
      values.set(idx, value);
    }

    public void next() {
      idx++;
    }

    public void multiplex(@NotNull NameValueConsumer<? super String> consumer) {
      for (Map.Entry<String, List<String>> entry : multiplexed.entrySet()) {
        // Names are pluralized here to match the pluralized keys that DeMultiplexer.get reads.
        String key = StringUtil.pluralize(entry.getKey());
        String value = PropertyConverter.exportListOfString(entry.getValue());
        if (value != null) {
          consumer.accept(key, value);
        }
      }
    }
  }

  /**
   * idx selects the list element returned by get, and maxSize is the longest list read so far.
   */
  private static class DeMultiplexer implements NameValueGetter<String>  {
    int idx = 0;
    int maxSize = 0;
    final NameValueGetter<String> myProperties;
    final Map<String, List<String>> deMultiplexed = new HashMap<>();

    private DeMultiplexer(NameValueGetter<String> properties) {
      myProperties = properties;
    }

    @Nullable
    @Override
    public String get(@NotNull String name) {
      // Each list is parsed once per name and cached. maxSize grows only as new names are
      // requested, so end detection depends on what the importer reads.
      List<String> serialized = deMultiplexed.get(name);
      if (serialized == null) {
        String key = StringUtil.pluralize(name);
        String props = myProperties.get(key);
        serialized = PropertyConverter.importListOfString(props);
        maxSize = Math.max(maxSize, serialized.size());
        deMultiplexed.put(name, serialized);
      }
      // Empty padding strings become null, reversing the padding Multiplexer adds. Positions past
      // a list's end also give null.
      return idx < serialized.size() ? StringUtil.nullize(serialized.get(idx)) : null;
    }

    @Override
    public boolean hasSubNames(@NotNull String name) {
      // Delegates unchanged, so the answer does not depend on the current index.
      return myProperties.hasSubNames(name);
    }

    public boolean isEof() {
      return idx >= maxSize;
    }

    public void next() {
      idx++;
    }
  }
}
