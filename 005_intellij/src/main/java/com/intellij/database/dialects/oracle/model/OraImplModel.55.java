package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Index that belongs to a cluster. It is a leaf: it has no child families, and it is always
   * unique.
   */
  final static class ClusterIndex extends BaseRegularElement<OraClusterIndex> implements OraClusterIndex {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    private ClusterIndex(@NotNull BaseFamily<ClusterIndex> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Cluster getParent() {
      // The parent family's owner is expected to be a Cluster. Any other owner makes this cast
      // throw ClassCastException.
      return (Cluster)getParentFamily().owner;
    }

    @Override
    @Nullable
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BaseSingletonFamily<ClusterIndex> getParentFamily() {
      return (BaseSingletonFamily<ClusterIndex>)super.getParentFamily();
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public BasicElement getDasParent() {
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

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement that) {
      // Elements of another kind are not ordered against a cluster index and compare as equal (0).
      if (!(that instanceof OraClusterIndex)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraClusterIndex)that);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return OraGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      OraGeneratedModelUtil.setComment(this, value);
    }

    @Override
    public boolean isUnique() {
      return true;
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public OraSchema getSchema() {
      // The schema comes through the owning cluster and is null when there is no cluster.
      OraCluster ci = getCluster();
      return ci != null ? ci.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // A cluster index has no child families, so no kind maps to one.
      return null;
    }

    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date value) {
      // An unchanged value returns before modifying(true), so setting the same timestamp does not
      // mark the element as modified.
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), value)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(value);
    }

    @Nullable
    @Override
    public Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date value) {
      if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), value)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(value);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String value) {
      // Renaming to the current name returns before any name part is computed or modification is
      // recorded.
      if (getName().equals(value)) return;
      // The old name part is captured before the delegate changes, so handleRename receives the
      // name this element had before the edit.
      ObjectNamePart old = computeNamePart(this);
      modifying(true);
      getDelegate().setName(value);
      OraGeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (isNameQuoted() == value) return;
      // Quoting is part of the name part, so the pre-change name part is captured here as in
      // setName.
      ObjectNamePart old = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      OraGeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (isNameScripted() == value) return;
      // Scripting is part of the name part, so the pre-change name part is captured here as in
      // setName.
      ObjectNamePart old = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      OraGeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long value) {
      if (getObjectId() == value) return;
      // the database index is keyed by object id, so re-register under the new one
      Root db = (Root)getDatabase();
      // The index entry is keyed by the current id, so it must be removed before the delegate
      // takes the new value; after the change the old key could no longer be found.
      db.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(value);
      // Re-registers under the value just stored, so lookups by the new id find this element.
      db.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    @Nullable
    public OraTablespace getTablespace() {
      // The stored reference is resolved to a tablespace object. The result is null when there is
      // no reference.
      return BasicMetaUtils.resolve(this, TABLESPACE_REF, getTablespaceRef());
    }

    @Override
    @Nullable
    public BasicReference getTablespaceRef() {
      return getDelegate().getTablespaceRef();
    }

    @Override
    @Nullable
    public BasicReferenceInfo<? extends OraTablespace> getTablespaceRefInfo() {
      return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef());
    }

    @Override
    public void setTablespaceRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison, so an input that simplifies to the
      // stored reference counts as no change and is not recorded.
      BasicReference sRef = BasicMetaUtils.simplify(this, TABLESPACE_REF, ref);
      if (Objects.equals(sRef, getTablespaceRef())) return;
      modifying(true);
      getDelegate().setTablespaceRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart old) {
      OraGeneratedModelUtil.handleRename(this, old);
    }
  }

  /**
   * Table in a schema. It owns eight child families: checks, columns, foreign keys, indices, keys,
   * mat logs, partitions and triggers.
   */
  final static class Table extends BaseRegularElement<OraTable> implements OraTable {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    private Table(@NotNull BaseFamily<Table> parentFamily, int entityId) {
      super(parentFamily, entityId);
      // Each family is created with this table as its owner and a factory for its element type.
      // The columns family is positional, the mat logs family is a singleton family, and the rest
      // are keyed by name.
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
      myForeignKeys = new BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
      myIndices = new BaseNamingIdentifyingFamily<>(this, ObjectKind.INDEX, Index::new);
      myKeys = new BaseNamingIdentifyingFamily<>(this, ObjectKind.KEY, Key::new);
      myMatLogs = new BaseSingletonFamily<>(this, ObjectKind.MAT_LOG, MatLog::new);
      myPartitions = new BaseNamingIdentifyingFamily<>(this, ObjectKind.PARTITION, TablePartition::new);
      myTriggers = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TRIGGER, TableTrigger::new);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The parent family's owner is expected to be a Schema. Any other owner makes this cast
      // throw ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    private final BasePositioningNamingFamily<TableColumn> myColumns;
    private final BaseNamingIdentifyingFamily<Index> myIndices;
    private final BaseNamingIdentifyingFamily<Key> myKeys;
    private final BaseNamingIdentifyingFamily<ForeignKey> myForeignKeys;
    /**
     * This field initializer runs before the constructor body, so the checks family exists before
     * the other families are assigned.
     */
    private final BaseNamingIdentifyingFamily<Check> myChecks =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseNamingIdentifyingFamily<TableTrigger> myTriggers;
    private final BaseNamingIdentifyingFamily<TablePartition> myPartitions;
    private final BaseSingletonFamily<MatLog> myMatLogs;

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<Table> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Table>)super.getParentFamily();
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read through the meta object's deserializer, which writes them onto this
      // element.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children are listed family by family, in the order getFamilies returns them.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Any family added to the table must also be added here and in hasChildren, or its elements
      // will be missed by getChildren and hasChildren.
      return Arrays.asList(myChecks, myColumns, myForeignKeys, myIndices, myKeys, myMatLogs, myPartitions, myTriggers);
    }

    @Override
    public boolean hasChildren() {
      // Checks the same families that getFamilies lists. It is true as soon as any one of them has
      // an element.
      return !myChecks.isEmpty() || !myColumns.isEmpty() || !myForeignKeys.isEmpty() || !myIndices.isEmpty() || !myKeys.isEmpty() || !myMatLogs.isEmpty() || !myPartitions.isEmpty() || !myTriggers.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement that) {
      // Elements that are not tables are not ordered against a table and compare as equal (0).
      if (!(that instanceof OraTable)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraTable)that);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // The database is the one the parent schema reports, or null when there is no parent.
      BasicElement parent = getParent();
      return parent != null? parent.getDatabase() : null;
    }

          @Override
          @NotNull
          public ModNamingIdentifyingFamily<? extends OraCheck> getChecks() {
            return myChecks;
          }

          @Override
          @NotNull
          public ModPositioningNamingFamily<? extends OraTableColumn> getColumns() {
            return myColumns;
          }

          @Override
          @NotNull
          public ModNamingIdentifyingFamily<? extends OraForeignKey> getForeignKeys() {
            return myForeignKeys;
          }

          @Override
          @NotNull
          public ModNamingIdentifyingFamily<? extends OraIndex> getIndices() {
            return myIndices;
          }

          @Override
          @NotNull
          public ModNamingIdentifyingFamily<? extends OraKey> getKeys() {
            return myKeys;
          }

          @Override
          @NotNull
          public ModSingletonFamily<? extends OraMatLog> getMatLogs() {
            return myMatLogs;
          }

          @Override
          @NotNull
          public ModNamingIdentifyingFamily<? extends OraTablePartition> getPartitions() {
            return myPartitions;
          }

          @Override
          @NotNull
          public ModNamingIdentifyingFamily<? extends OraTableTrigger> getTriggers() {
            return myTriggers;
          }
        }
}
