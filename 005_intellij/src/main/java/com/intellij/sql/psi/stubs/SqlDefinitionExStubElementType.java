/*
 * Builds, stores and restores SQL definition stubs that carry a database model element and a map
 * of extra properties. When a stub is created, buildProperties lets the DBMS-specific object
 * builder fill a fresh model element from the PSI. When a stub is serialized, the element's
 * meta-object kind path is written first, then every exported element property and every extra
 * property as name/value pairs. When a stub is loaded, the DBMS is taken from the enclosing file
 * stub's dialect, the kind path is resolved in that DBMS's meta model, and the pairs are imported
 * back into a new element. Any pair the element does not consume stays as an extra property.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.Dbms;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SqlObjectBuilder;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.serialization.PropertiesTracker;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.PsiFileStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NotNullFunction;
import com.intellij.util.ObjectUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDefinitionExStubElementType<S extends SqlDefinitionStub<T>, T extends SqlDefinition> extends SqlDefinitionStubElementType<S, T> {
  private static NotNullFunction<String, SqlDefinitionStubElementType<?, ?>> factory(
    final @Nullable SqlReferenceElementType refType) {
    return debugName -> new SqlDefinitionExStubElementType<>(debugName, refType);
  }

  /**
   * Passes SqlTokenRegistry a factory that builds a new SqlDefinitionExStubElementType with this
   * debug name and reference type.
   */
  public static SqlDefinitionStubElementType<?, ?> getDefinitionType(@NotNull String debugName, @Nullable SqlReferenceElementType refType) {
    return SqlTokenRegistry.getCompositeType(debugName, factory(refType));
  }

  public SqlDefinitionExStubElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType refType) {
    super(debugName, refType);
  }

  @Override
  public void indexStub(@NotNull S stub, @NotNull IndexSink sink) {
    super.indexStub(stub, sink);
  }

  @Override
  public void serialize(@NotNull S stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    // The model data goes after the inherited fields, which matches deserialize: one name first,
    // then loadProperties.
    saveProperties(dataStream, stub.myElement, stub.myProperties);
  }

  @Override
  public @NotNull S deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // The unchecked cast to S holds only while S is SqlDefinitionStub itself, because a plain
    // SqlDefinitionStub is always built here.
    return (S)new SqlDefinitionStub<T>(parentStub, this, dataStream.readName(), loadProperties(parentStub, dataStream));
  }

  @Override
  public @NotNull S createStub(@NotNull T psi, StubElement<?> parentStub) {
    return (S)new SqlDefinitionStub<T>(parentStub, this, asStringRef(psi.getNameElement()), buildProperties(psi));
  }

  /**
   * The stream layout is the kind path, then a varint count, then that many name and UTF pairs.
   * Exported element properties are written before the extra map, and the count covers both lists.
   */
  public static void saveProperties(@NotNull StubOutputStream dataStream, @NotNull BasicElement element, @NotNull Map<String, String> properties) throws IOException {
    saveMetaObject(dataStream, element.getMetaObject());
    List<NameValue> objProps = new ArrayList<>();
    element.exportProperties((n, v) -> objProps.add(new NameValue(n, v)));
    dataStream.writeVarInt(properties.size() + objProps.size());
    for (NameValue e : objProps) {
      dataStream.writeName(e.getName());
      dataStream.writeUTFFast(e.getValue());
    }
    for (Map.Entry<String, String> e : properties.entrySet()) {
      dataStream.writeName(e.getKey());
      dataStream.writeUTFFast(e.getValue());
    }
  }

  // writes the kind path from the object up to the root
  protected static void saveMetaObject(@NotNull StubOutputStream dataStream, BasicMetaObject<?> meta) throws IOException {
    // The root itself is written too, because the loop stops only after a meta object whose parent
    // is null; loadMetaObject needs that root kind to end its read.
    for (BasicMetaObject<?> tmp = meta; tmp != null; tmp = tmp.getParent()) {
      dataStream.writeName(tmp.kind.code());
    }
  }

  /**
   * The mirror of saveProperties. It throws IOException when the DBMS, a kind or a property name
   * cannot be resolved.
   */
  public static @NotNull SqlDefinitionStub.ModelInfo loadProperties(@Nullable StubElement<?> parent, @NotNull StubInputStream dataStream) throws IOException {
    BasicMetaModel<?> metaModel = DbImplUtilCore.getMetaModel(getDbms(parent));
    BasicMetaObject<?> meta = loadMetaObject(metaModel, dataStream);
    BasicModElement element = (BasicModElement)meta.newDataObject();
    int cnt = dataStream.readVarInt();
    // With no pairs, nothing is imported and the element keeps its defaults from newDataObject.
    if (cnt == 0) return new SqlDefinitionStub.ModelInfo(element, Collections.emptyMap());

    Map<String, String> objectProps = new HashMap<>();
    for (int i = 0; i < cnt; i++) {
      String prop = dataStream.readNameString();
      if (prop == null) throw new IOException("Prop name is null");
      String value = dataStream.readUTFFast();
      // If a name appears twice, the later pair wins, so an extra property that has the same name
      // as an exported one replaces it here.
      objectProps.put(prop, value);
    }

    PropertiesTracker<String> tracker = new PropertiesTracker<>(objectProps);
    // The tracker records which names the element took during import; removing those leaves only
    // the extra properties, which are then stored as an unmodifiable copy.
    element.importProperties(tracker);
    for (String prop : tracker.getConsumed()) {
      objectProps.remove(prop);
    }
    return new SqlDefinitionStub.ModelInfo(element, Map.copyOf(objectProps));
  }

  protected static @NotNull Dbms getDbms(@Nullable StubElement<?> parent) throws IOException {
    while (parent != null && !(parent instanceof PsiFileStub)) parent = parent.getParentStub();
    PsiFileStub<?> fileStub = (PsiFileStub<?>)ObjectUtils.tryCast(parent, PsiFileStub.class);
    SqlLanguageDialect dialect = fileStub == null ? null :
                                 ObjectUtils.tryCast(fileStub.getType().getLanguage(),
                                                     SqlLanguageDialect.class);
    // A missing parent chain or a file in a non-SQL language is reported as an IOException, which
    // fails the whole stub read.
    if (dialect == null) throw new IOException("No sql language");
    return dialect.getDbms();
  }

  // reads the kind path written by saveMetaObject and resolves it from the root down
  private static BasicMetaObject<?> loadMetaObject(BasicMetaModel<?> metaModel, StubInputStream dataStream) throws IOException {
    // Codes arrive child first. For example, a stream of A, B and ROOT gives path [A, B], which is
    // walked from the root as B and then A.
    List<ObjectKind> path = new ArrayList<>(6);
    while (true) {
      String code = dataStream.readNameString();
      ObjectKind kind = ObjectKind.getKind(code);
      // An unknown code, including a null one, stops the read instead of going on with a wrong
      // kind.
      if (kind == null) throw new IOException("No kind " + code);
      if (kind != ObjectKind.ROOT) {
        path.add(kind);
        continue;
      }
      BasicMetaObject<?> meta = metaModel.root;
      for (int i = path.size() - 1; i >= 0; i--) {
        ObjectKind kind1 = path.get(i);
        BasicMetaObject<?> next = BasicMetaUtils.findChild(meta, kind1);
        // The stored kind path must still exist in the current meta model, or the read fails.
        if (next == null) throw new IOException("No " + kind1.code() + " in " + meta.toString());
        meta = next;
      }
      return meta;
    }
  }

  public static @NotNull SqlDefinitionStub.ModelInfo buildProperties(@NotNull SqlDefinition def) {
    BasicMetaObject<?> meta = SqlImplUtil.getMetaObject(def);
    // With no meta object, the root data object of the UNKNOWN DBMS's meta model is used as a
    // placeholder, with no extra properties.
    if (meta == null) {
      BasicModElement stub = (BasicModElement)DbImplUtilCore.getMetaModel(Dbms.UNKNOWN).root.newDataObject();
      return new SqlDefinitionStub.ModelInfo(stub, Collections.emptyMap());
    }
    Dbms dbms = DbImplUtilCore.getDbms((PsiElement)def);
    BasicModElement element = (BasicModElement)meta.newDataObject();
    SqlObjectBuilder.StubContext context = new SqlObjectBuilder.StubContext();
    // The builder fills the element directly and puts anything the element does not hold into
    // context.properties, which is copied so the stub does not share the builder's map.
    SqlObjectBuilder.EP.forDbms(dbms).build(element, def, context);
    return new SqlDefinitionStub.ModelInfo(element, Map.copyOf(context.properties));
  }
}
