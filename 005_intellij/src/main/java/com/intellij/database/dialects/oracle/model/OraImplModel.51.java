package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelIdIndex;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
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

import static com.intellij.database.model.ObjectKind.*;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * LightRoot.META describes the root of this model and OraImplModel::new builds new instances.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META,
                                                                           OraModel.class, OraImplModel::new);

  static final class Root extends BaseRoot<OraRoot> implements OraRoot, ModelIdIndex.Provider {
    private final BaseNamingIdentifyingFamily<Schema> mySchemas;
    private final BaseNamingFamily<Tablespace> myTablespaces;
    private final BaseNamingIdentifyingFamily<User> myUsers;

    @Override
    public @NotNull ObjectKind getKind() {
      return ROOT;
    }

    /**
     * Every family is created with this root as owner, so its elements see the root as their
     * parent.
     */
    private Root(@NotNull OraImplModel model) {
      super(model);
      mySchemas = new BaseNamingIdentifyingFamily<>(this, SCHEMA, Schema::new);
      myTablespaces = new BaseNamingFamily<>(this, TABLESPACE, Tablespace::new);
      myUsers = new BaseNamingIdentifyingFamily<>(this, USER, User::new);
    }

    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * The list order fixes the order in which getChildren yields elements: schemas, then
     * tablespaces, then users. A family added here must also be added to hasChildren and familyOf.
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myTablespaces, myUsers);
    }

    /**
     * Checks the families directly instead of walking getChildren; true as soon as one family
     * holds an element.
     */
    @Override
    public boolean hasChildren() {
      return !mySchemas.isEmpty() || !myTablespaces.isEmpty() || !myUsers.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Elements of another kind have no relative order and compare as 0; only another OraRoot is
     * passed on for ordering.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof OraRoot)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraRoot)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * The root's namespace flags are fixed: connections are never allowed, it is always current,
     * its default casing is upper case and it is never substituted. The matching setters ignore
     * their argument so these getters stay constant.
     */
    @Override
    public boolean isAllowConnections() {
      return false;
    }

    @Override
    public void setAllowConnections(boolean allowConnections) {
      // does nothing
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {
      // does nothing
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.UPPER_CASING;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // does nothing
    }

    @Override
    public boolean isSubstituted() {
      return false;
    }

    @Override
    public void setSubstituted(boolean substituted) {
      // does nothing
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }


    @Override
    public @Nullable BasicSchema getSchema() {
      return null;
    }

    /**
     * The root stands for the database itself, so it returns itself and has no schema above it.
     */
    @Override
    public @NotNull Root getDatabase() {
      return this;
    }

    /**
     * The root reports the same meta object that META registers as the root of the Oracle model.
     */
    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends OraSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @NotNull ModNamingFamily<? extends OraTablespace> getTablespaces() {
      return myTablespaces;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends OraUser> getUsers() {
      return myUsers;
    }

    /**
     * Only the three root families can be looked up here; any other kind, including kinds held by
     * schemas, yields null.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == SCHEMA) return mySchemas;
      if (kind == TABLESPACE) return myTablespaces;
      if (kind == USER) return myUsers;
      return null;
    }

    @Override
    public @Nullable String getCatalogAccessPermissions() {
      return getDelegate().getCatalogAccessPermissions();
    }

    /**
     * Each setter below returns early when the new value equals the current one, so
     * modifying(true) runs only on a real change, and always before the delegate is written.
     * Nullable values are compared with OraGeneratedModelUtil.eq.
     */
    @Override
    public void setCatalogAccessPermissions(@Nullable String catalogAccessPermissions) {
      if (OraGeneratedModelUtil.eq(getCatalogAccessPermissions(), catalogAccessPermissions)) return;
      modifying(true);
      getDelegate().setCatalogAccessPermissions(catalogAccessPermissions);
    }

    @Override
    public @NotNull Dbms getDbms() {
      return getDelegate().getDbms();
    }

    /**
     * Dbms is never null here, so plain equals is enough; the same holds for the tenant category
     * below.
     */
    @Override
    public void setDbms(@NotNull Dbms dbms) {
      if (getDbms().equals(dbms)) return;
      modifying(true);
      getDelegate().setDbms(dbms);
    }

    @Override
    public @Nullable Level getExplicitIntrospectionLevel() {
      return getDelegate().getExplicitIntrospectionLevel();
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      if (OraGeneratedModelUtil.eq(getExplicitIntrospectionLevel(), explicitIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setExplicitIntrospectionLevel(explicitIntrospectionLevel);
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
      if (OraGeneratedModelUtil.eq(getServerVersion(), serverVersion)) return;
      modifying(true);
      getDelegate().setServerVersion(serverVersion);
    }

    @Override
    public long getTablespacesHash() {
      return getDelegate().getTablespacesHash();
    }

    @Override
    public void setTablespacesHash(long tablespacesHash) {
      if (getTablespacesHash() == tablespacesHash) return;
      modifying(true);
      getDelegate().setTablespacesHash(tablespacesHash);
    }

    @Override
    public @NotNull OraTenantCategory getTenantCategory() {
      return getDelegate().getTenantCategory();
    }

    @Override
    public void setTenantCategory(@NotNull OraTenantCategory tenantCategory) {
      if (getTenantCategory().equals(tenantCategory)) return;
      modifying(true);
      getDelegate().setTenantCategory(tenantCategory);
    }

    /**
     * One id index per root, created with it and never replaced.
     */
    private final ModelIdIndex myIdIndex = new ModelIdIndex();

    @Override
    public ModelIdIndex getIndex() {
      return myIdIndex;
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  static final class Schema extends BaseRegularElement<OraSchema> implements OraSchema {
    private boolean mySubstituted = false;
    private final BaseNamingIdentifyingFamily<Sequence> mySequences;
    /**
     * Field initializers run right after super() and before the constructor body, so this is
     * already usable as the owner here, just as in the constructor.
     */
    private final BaseNamingIdentifyingFamily<Cluster> myClusters = new BaseNamingIdentifyingFamily<>(this, CLUSTER, Cluster::new);
    private final BaseNamingIdentifyingFamily<Table> myTables;
    private final BaseNamingIdentifyingFamily<View> myViews;
    private final BaseNamingIdentifyingFamily<MatView> myMatViews;
    private final BaseNamingIdentifyingFamily<Package> myPackages;
    private final BaseNamingIdentifyingFamily<ObjectType> myObjectTypes;
    private final BaseNamingIdentifyingFamily<CollectionType> myCollectionTypes = new BaseNamingIdentifyingFamily<>(this,
      COLLECTION_TYPE,
      CollectionType::new);
    private final BaseNamingIdentifyingFamily<SingleRoutine> myRoutines;
    private final BaseNamingIdentifyingFamily<Synonym> mySynonyms;
    private final BaseNamingFamily<DbLink> myDbLinks = new BaseNamingFamily<>(this, DB_LINK, DbLink::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return SCHEMA;
    }

    private Schema(@NotNull BaseFamily<Schema> parentFamily, int entityId) {
      super(parentFamily, entityId);
      myMatViews = new BaseNamingIdentifyingFamily<>(this, MAT_VIEW, MatView::new);
      myObjectTypes = new BaseNamingIdentifyingFamily<>(this, OBJECT_TYPE, ObjectType::new);
      myPackages = new BaseNamingIdentifyingFamily<>(this, PACKAGE, Package::new);
      myRoutines = new BaseNamingIdentifyingFamily<>(this, ROUTINE, SingleRoutine::new);
      mySequences = new BaseNamingIdentifyingFamily<>(this, SEQUENCE, Sequence::new);
      mySynonyms = new BaseNamingIdentifyingFamily<>(this, SYNONYM, Synonym::new);
      myTables = new BaseNamingIdentifyingFamily<>(this, TABLE, Table::new);
      myViews = new BaseNamingIdentifyingFamily<>(this, VIEW, View::new);
    }

    /**
     * Schemas are created only through the root's schema family, whose owner is the Root, so the
     * cast holds.
     */
    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Schema> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Import goes through the meta object's deserializer, while export is left to the delegate.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * Families are listed by kind name, not in field order, and getChildren follows this order.
     * hasChildren must name the same families.
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myClusters, myCollectionTypes, myDbLinks, myMatViews, myObjectTypes, myPackages, myRoutines, mySequences,
                           mySynonyms, myTables, myViews);
    }

    @Override
    public boolean hasChildren() {
      return !myClusters.isEmpty() || !myCollectionTypes.isEmpty() || !myDbLinks.isEmpty() || !myMatViews.isEmpty() || !myObjectTypes.isEmpty() || !myPackages.isEmpty() || !myRoutines.isEmpty() || !mySequences.isEmpty() || !mySynonyms.isEmpty() || !myTables.isEmpty() || !myViews.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Elements that are not schemas compare as 0; only another OraSchema is passed on for
     * ordering.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof OraSchema)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraSchema)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return OraGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      OraGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

  }

}
