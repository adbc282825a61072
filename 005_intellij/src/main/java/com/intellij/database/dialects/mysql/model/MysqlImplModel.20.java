package com.intellij.database.dialects.mysql.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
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
 * Model of a MySQL database. Only Root, LightRoot and Schema bodies are shown; the element state
 * lives in a delegate reached through getDelegate().
 */
final class MysqlImplModel extends BaseModel implements MysqlModel {
  /**
   * Meta model for the MySQL dbms, built on LightRoot.META and created through this class's
   * constructor reference.
   */
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(Dbms.MYSQL, LightRoot.META, MysqlModel.class, MysqlImplModel::new);

  static final class Schema extends BaseRegularElement<MysqlSchema> implements MysqlSchema {
    private boolean mySubstituted = false;

    private final BaseNamingFamily<Table> myTables;
    private final BaseNamingFamily<View> myViews;
    private final BaseNamingFamily<Routine> myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    private final BaseNamingFamily<Event> myEvents = new BaseNamingFamily<>(this, ObjectKind.SCHEDULED_EVENT, Event::new);
  }

  /**
   * Mutable root element. Holds three named families (collations, schemas, users) and forwards
   * every other property to its delegate.
   */
  static final class Root extends BaseRoot<MysqlRoot> implements MysqlRoot {
    private final BaseNamingFamily<Schema> mySchemas;
    private final BaseNamingFamily<Collation> myCollations = new BaseNamingFamily<>(this, ObjectKind.COLLATION, Collation::new);
    private final BaseNamingFamily<User> myUsers;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    /**
     * The schema and user families are created here, not at the field, though the collation family
     * is created at its field.
     */
    private Root(@NotNull MysqlImplModel model) {
      super(model);
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myUsers = new BaseNamingFamily<>(this, ObjectKind.USER, User::new);
    }

    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // The delegate is cast to MysqlRoot because the exported properties are the MySQL-specific
      // ones.
      MysqlRoot root = (MysqlRoot)getDelegate();
      root.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Deserialization goes through the meta object, so it uses LightRoot.META's deserializer and
      // not a per-instance one.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the families flattened in the order getFamilies returns: collations, then
      // schemas, then users.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order decides child iteration order. It must stay in step with hasChildren and
      // familyOf.
      return Arrays.asList(myCollations, mySchemas, myUsers);
    }

    @Override
    public boolean hasChildren() {
      return !myCollations.isEmpty() || !mySchemas.isEmpty() || !myUsers.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Returns 0 (no ordering) for anything that is not a MysqlRoot, so the cast below cannot
      // fail.
      if (!(other instanceof MysqlRoot)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlRoot)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * The connection, current and substituted flags are fixed for a root. The setters ignore their
     * argument, so a set followed by a get still returns these constants.
     */
    @Override
    public boolean isAllowConnections() {
      return false;
    }

    @Override
    public void setAllowConnections(boolean _allowConnections) {
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean _current) {
    }

    @Override
    public boolean isSubstituted() {
      return false;
    }

    @Override
    public void setSubstituted(boolean _substituted) {
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      return null;
    }

    /**
     * The root is its own database, and getSchema returns null because a root has no enclosing
     * schema.
     */
    @Override
    public @NotNull Root getDatabase() {
      return this;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      // Returns the light root's meta object, so both the mutable and light roots share one
      // property and child description.
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MysqlCollation> getCollations() {
      return myCollations;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MysqlSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MysqlUser> getUsers() {
      return myUsers;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLLATION) return myCollations;
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.USER) return myUsers;
      return null;
    }

    @Override
    public @NotNull Dbms getDbms() {
      return getDelegate().getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms _dbms) {
      // Each setter returns early when the value is unchanged, so modifying(true) is called only
      // for a real change. It is called before the delegate is written.
      if (getDbms().equals(_dbms)) return;
      modifying(true);
      getDelegate().setDbms(_dbms);
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return getDelegate().getDefaultCasing();
    }

    @Override
    public void setDefaultCasing(@NotNull Casing _casing) {
      if (getDefaultCasing().equals(_casing)) return;
      modifying(true);
      getDelegate().setDefaultCasing(_casing);
    }

    @Override
    public @Nullable String getDefaultEngine() {
      return getDelegate().getDefaultEngine();
    }

    @Override
    public void setDefaultEngine(@Nullable String _engine) {
      // eq is used for the nullable values so that null compares equal to null. Non-null values
      // such as dbms and casing use equals directly.
      if (MysqlGeneratedModelUtil.eq(getDefaultEngine(), _engine)) return;
      modifying(true);
      getDelegate().setDefaultEngine(_engine);
    }

    @Override
    public @Nullable String getDefaultTmpEngine() {
      return getDelegate().getDefaultTmpEngine();
    }

    @Override
    public void setDefaultTmpEngine(@Nullable String _tmpEngine) {
      if (MysqlGeneratedModelUtil.eq(getDefaultTmpEngine(), _tmpEngine)) return;
      modifying(true);
      getDelegate().setDefaultTmpEngine(_tmpEngine);
    }

    @Override
    public @Nullable Level getExplicitIntrospectionLevel() {
      return getDelegate().getExplicitIntrospectionLevel();
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level _explicitIntrospectionLevel) {
      if (MysqlGeneratedModelUtil.eq(getExplicitIntrospectionLevel(), _explicitIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setExplicitIntrospectionLevel(_explicitIntrospectionLevel);
    }

    @Override
    public @NotNull Grants<MysqlObjectGrant> getGrants() {
      MysqlRoot root = (MysqlRoot)getDelegate();
      return root.getGrants();
    }

    @Override
    public void setGrants(@NotNull Grants<MysqlObjectGrant> grants) {
      // Grants are compared with equals, so setting an equal Grants instance marks nothing as
      // modified.
      if (getGrants().equals(grants)) return;
      modifying(true);
      MysqlRoot root = (MysqlRoot)getDelegate();
      root.setGrants(grants);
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

    @Override
    public @Nullable Version getServerVersion() {
      return getDelegate().getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      if (MysqlGeneratedModelUtil.eq(getServerVersion(), serverVersion)) return;
      modifying(true);
      getDelegate().setServerVersion(serverVersion);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Lightweight root. Its static META describes the root kind for the whole model.
   */
  static final class LightRoot extends LightBaseRoot implements MysqlRoot {
    static final class LightUser extends LightBaseRegularElement implements MysqlUser {
    }

    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;
    /**
     * The child meta objects are listed in the same order as Root.getFamilies: collation, schema,
     * user. _REFERENCES is null, so the root declares no reference properties.
     */
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MysqlRoot.class, LightRoot::new, LightRoot::importProperties,
                                                                   LightRoot._PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

    @Override
    public @NotNull BasicMetaObject<MysqlRoot> getMetaObject() {
      return META;
    }
  }
}
