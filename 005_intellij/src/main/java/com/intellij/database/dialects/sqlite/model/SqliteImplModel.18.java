package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.util.Casing;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SQLite model; META registers it for Dbms.SQLITE with LightRoot.META as root meta object and this
 * class's constructor as factory.
 */
final class SqliteImplModel extends BaseModel implements SqliteModel {
  public static final BasicMetaModel<SqliteModel> META = new BasicMetaModel<>(Dbms.SQLITE, LightRoot.META, SqliteModel.class, SqliteImplModel::new);

  /**
   * Database root of the SQLite model, holding four named families: collations, modules (kind
   * PACKAGE), routines and schemas.
   */
  static final class Root extends BaseRoot<SqliteRoot> implements SqliteRoot {
    private final BaseNamingFamily<Collation> myCollations = new BaseNamingFamily<>(this, ObjectKind.COLLATION, Collation::new);
    private final BaseNamingFamily<Module> myModules = new BaseNamingFamily<>(this, ObjectKind.PACKAGE, Module::new);
    private final BaseNamingFamily<Routine> myRoutines;
    private final BaseNamingFamily<Schema> mySchemas;

    private Root(@NotNull SqliteImplModel model) {
      super(model);
      myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Nullable
    public BasicElement getDasParent() {
      return getParent();
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((SqliteRoot)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> properties) {
      getMetaObject().dataDeserializer.accept(this, properties);
    }


    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children come family by family in getFamilies() order, so collations always precede
      // modules, routines and schemas.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order sets the order of getChildren(); keep it, hasChildren() and familyOf() in step
      // when adding a family.
      return Arrays.asList(myCollations, myModules, myRoutines, mySchemas);
    }

    public boolean hasChildren() {
      return !myCollations.isEmpty() || !myModules.isEmpty() || !myRoutines.isEmpty() || !mySchemas.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(final @NotNull BasicElement other) {
      // A non-SQLite root gets no relative order (0) rather than a cast failure.
      if (!(other instanceof SqliteRoot)) return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, ((SqliteRoot)other));
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAllowConnections() {
      // Connection, current, casing and substitution are fixed for this root; their setters ignore
      // the value, so the getters never change.
      return false;
    }

    @Override
    public void setAllowConnections(boolean allowConnections) {
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {

    }

    @Override
    @NotNull
    public Casing getDefaultCasing() {
      return BasicNamespace.MIXED_CASING;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isSubstituted() {
      return false;
    }

    @Override
    public void setSubstituted(boolean substituted) {
    }

    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    @Nullable
    public BasicSchema getSchema() {
      // The root sits above schemas, so it has none and is its own database.
      return null;
    }

    @Override
    @NotNull
    public Root getDatabase() {
      return this;
    }

    @Override
    @NotNull
    public BasicMetaObject getMetaObject() {
      // Same meta object as in META; importProperties() uses its deserializer.
      return LightRoot.META;
    }


    @Override
    @NotNull
    public ModNamingFamily<? extends SqliteCollation> getCollations() {
      return myCollations;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends SqliteModule> getModules() {
      return myModules;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends SqliteRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends SqliteSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Modules are stored under ObjectKind.PACKAGE; any kind not listed here has no family and
      // yields null.
      if (kind == ObjectKind.COLLATION) return myCollations;
      if (kind == ObjectKind.PACKAGE) return myModules;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    @Override
    @NotNull
    public Dbms getDbms() {
      return getDelegate().getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // An unchanged value returns early, so modifying(true) runs only on a real change, and
      // always before the delegate is written.
      if (getDbms().equals(dbms)) return;
      modifying(true);
      getDelegate().setDbms(dbms);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Nullable
    @Override
    public Version getServerVersion() {
      return getDelegate().getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // eq() is used because either version may be null.
      if (SqliteGeneratedModelUtil.eq(getServerVersion(), serverVersion)) return;
      modifying(true);
      getDelegate().setServerVersion(serverVersion);
    }
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
