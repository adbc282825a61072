package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgPersistence;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"unchecked", "rawtypes"})
final class PgImplModel extends BaseModel implements PgModel {
  static final class LocalTable extends BaseRegularElement<PgLocalTable> implements PgLocalTable {
    @Override
    public void setNameScripted(boolean nameScripted) {
      // An unchanged flag returns before modifying(true), so the element is not marked modified
      // and no rename handling runs.
      if (isNameScripted() == nameScripted) return;
      // The old name part is captured before the flag changes because the flag affects the
      // computed name, and handleRename needs the name as it was.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      // Runs after the delegate holds the new flag, so the rename handling sees both the old and
      // the new name.
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      // Every setter here follows the same order: return early on no change, call modifying(true),
      // then write to the delegate.
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // the database index is keyed by object id, so re-register under the new id
      Database database = (Database) getDatabase();
      // Unregistering must use the current id, read before the delegate changes; registering
      // afterwards reads the new one. Reversing these steps would leave the element indexed under
      // a stale id.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull List<String> getOptions() {
      List options = getDelegate().getOptions();
      if (options == null) $$$reportNull$$$0(26);
      return options;
    }
  
    @Override
    public void setOptions(@Nullable List<String> options) {
      // Only an empty list replacing an empty list counts as no change; any non-empty list is
      // written and marks the element modified, even if it matches the stored one.
      if (options.isEmpty() && getOptions().isEmpty()) return;
      modifying(true);
      getDelegate().setOptions(options);
    }
  
    @Override
    public void setOptions(String... options) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, and that view is what
      // gets stored.
      setOptions(Arrays.asList(options));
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
    public @Nullable String getPartitionExpression() {
      return getDelegate().getPartitionExpression();
    }

    @Override
    public void setPartitionExpression(@Nullable String partitionExpression) {
      if (PgGeneratedModelUtil.eq(getPartitionExpression(), partitionExpression)) return;
      modifying(true);
      getDelegate().setPartitionExpression(partitionExpression);
    }

    @Override
    public @Nullable String getPartitionKey() {
      return getDelegate().getPartitionKey();
    }

    @Override
    public void setPartitionKey(@Nullable String partitionKey) {
      if (PgGeneratedModelUtil.eq(getPartitionKey(), partitionKey)) return;
      modifying(true);
      getDelegate().setPartitionKey(partitionKey);
    }

    @Override
    public @NotNull PgPersistence getPersistence() {
      PgPersistence persistence = getDelegate().getPersistence();
      if (persistence == null) $$$reportNull$$$0(27);
      return persistence;
    }

    @Override
    public void setPersistence(@NotNull PgPersistence persistence) {
      if (persistence == null) $$$reportNull$$$0(28);
      // getPersistence never returns null, so equals can be called on it directly.
      if (getPersistence().equals(persistence)) return;
      modifying(true);
      getDelegate().setPersistence(persistence);
    }

    @Override
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }

    @Override
    public @NotNull Set<Long> getSuccessorIds() {
      Set successorIds = getDelegate().getSuccessorIds();
      if (successorIds == null) $$$reportNull$$$0(29);
      return successorIds;
    }

    @Override
    public void setSuccessorIds(@Nullable Set<Long> successorIds) {
      // As with options, only empty-on-empty is skipped; the content of non-empty sets is not
      // compared.
      if (successorIds.isEmpty() && getSuccessorIds().isEmpty()) return;
      modifying(true);
      getDelegate().setSuccessorIds(successorIds);
    }
  
    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }
  
    @Override
    public void setSystem(boolean system) {
      if (isSystem() == system) return;
      modifying(true);
      getDelegate().setSystem(system);
    }
  
    @Override
    public boolean isWithOids() {
      return getDelegate().isWithOids();
    }
  
    @Override
    public void setWithOids(boolean withOids) {
      if (isWithOids() == withOids) return;
      modifying(true);
      getDelegate().setWithOids(withOids);
    }

    @Override
    public @Nullable PgAccessMethod getAccessMethod() {
      // The stored reference is resolved on every call, not cached, so the result follows later
      // changes to the model.
      return BasicMetaUtils.resolve(this, ACCESS_METHOD_REF, getAccessMethodRef());
    }

    @Override
    public @Nullable BasicReference getAccessMethodRef() {
      return getDelegate().getAccessMethodRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgAccessMethod> getAccessMethodRefInfo() {
      return BasicReferenceInfo.create(this, ACCESS_METHOD_REF, getAccessMethodRef());
    }

    @Override
    public void setAccessMethodRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison and the write. A reference that
      // simplifies to the stored one is no change, and only the simplified form is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, ACCESS_METHOD_REF, ref);
      if (Objects.equals(sRef, getAccessMethodRef())) return;
      modifying(true);
      getDelegate().setAccessMethodRef(sRef);
    }

    @Override
    public @Nullable PgRole getOwner() {
      return BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public @Nullable BasicReference getOwnerRef() {
      return getDelegate().getOwnerRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
      return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public void setOwnerRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    @Override
    public @Nullable PgTablespace getTablespace() {
      return BasicMetaUtils.resolve(this, TABLESPACE_REF, getTablespaceRef());
    }

    @Override
    public @Nullable BasicReference getTablespaceRef() {
      return getDelegate().getTablespaceRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo() {
      return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef());
    }

    @Override
    public void setTablespaceRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, TABLESPACE_REF, ref);
      if (Objects.equals(sRef, getTablespaceRef())) return;
      modifying(true);
      getDelegate().setTablespaceRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) $$$reportNull$$$0(30);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

  }

  // A foreign table owns checks, columns, rules and triggers. Indices, keys and foreign keys are
  // always empty.
  static final class ForeignTable extends BaseRegularElement<PgForeignTable> implements PgForeignTable {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.FOREIGN_TABLE;
    }

    private ForeignTable(@NotNull BaseFamily<ForeignTable> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull String getName() {
      String nameImpl = getNameImpl();
      if (nameImpl == null) $$$reportNull$$$0(23);
      return nameImpl;
    }

    @Override
    public @NotNull Schema getParent() {
      // The cast assumes the family owner is a Schema. Any other owner fails here with a
      // ClassCastException.
      Schema owner = (Schema) getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<ForeignTable> getParentFamily() {
      BaseNamingIdentifyingFamily parentFamily = (BaseNamingIdentifyingFamily) super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Schema parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      // Export writes straight from the delegate, but import goes through the meta object's
      // deserializer.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = PgGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) $$$reportNull$$$0(7);
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      JBIterable iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (iterable == null) $$$reportNull$$$0(8);
      return iterable;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order sets the order of getChildren: checks, then columns, rules and triggers.
      List list = Arrays.asList(myChecks, myColumns, myRules, myTriggers);
      if (list == null) $$$reportNull$$$0(9);
      return list;
    }

    @Override
    public boolean hasChildren() {
      // This must check the same four families that getFamilies returns, or hasChildren and
      // getChildren will disagree.
      return !myChecks.isEmpty() || !myColumns.isEmpty() || !myRules.isEmpty() || !myTriggers.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable predecessors = PgGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) $$$reportNull$$$0(10);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) $$$reportNull$$$0(11);
      // Any element that is not a foreign table compares as 0, so it has no display order relative
      // to this one.
      if (!(other instanceof PgForeignTable)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgForeignTable) other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String s = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @Override
    public @NotNull String getDisplayName() {
      String displayName = PgGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(13);
      return displayName;
    }

    @Override
    public boolean isTemporary() {
      return PgGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      PgGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isPartition() {
      // A table is a partition exactly when a partition expression is set. An empty string still
      // counts.
      return getPartitionExpression() != null;
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // The shared NullFamily instance stands in for the index, key and foreign key families,
      // which foreign tables do not have.
      ModFamily<? extends BasicModIndex> indices = NullFamily.INSTANCE;
      if (indices == null) $$$reportNull$$$0(14);
      return indices;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
      ModNamingFamily<? extends BasicModKey> keys = NullFamily.INSTANCE;
      if (keys == null) $$$reportNull$$$0(15);
      return keys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      ModNamingFamily<? extends BasicModForeignKey> foreignKeys = NullFamily.INSTANCE;
      if (foreignKeys == null) $$$reportNull$$$0(16);
      return foreignKeys;
    }

    final private BaseNamingIdentifyingFamily<Check> myChecks =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.CHECK, Check::new);

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgCheck> getChecks() {
      BaseNamingIdentifyingFamily myChecks = this.myChecks;
      if (myChecks == null) $$$reportNull$$$0(17);
      return myChecks;
    }

    /**
     * Columns use a positioning family, so their order is kept. The other child families are
     * naming and identifying.
     */
    final private BasePositioningNamingFamily<ForeignTableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ForeignTableColumn::new);

    @Override
    public @NotNull ModPositioningNamingFamily<? extends PgForeignTableColumn> getColumns() {
      BasePositioningNamingFamily myColumns = this.myColumns;
      if (myColumns == null) $$$reportNull$$$0(18);
      return myColumns;
    }

    final private BaseNamingIdentifyingFamily<Rule> myRules =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.RULE, Rule::new);

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgRule> getRules() {
      BaseNamingIdentifyingFamily myRules = this.myRules;
      if (myRules == null) $$$reportNull$$$0(19);
      return myRules;
    }

    final private BaseNamingIdentifyingFamily<Trigger> myTriggers =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgTrigger> getTriggers() {
      BaseNamingIdentifyingFamily myTriggers = this.myTriggers;
      if (myTriggers == null) $$$reportNull$$$0(20);
      return myTriggers;
    }

    /**
     * This must map the same kinds as getFamilies. Any other kind returns null.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(21);
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.RULE) return myRules;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Override
    public @NotNull List<Long> getAncestorIds() {
      List ancestorIds = getDelegate().getAncestorIds();
      if (ancestorIds == null) $$$reportNull$$$0(22);
      return ancestorIds;
    }
  
    @Override
    public void setAncestorIds(@Nullable List<Long> ancestorIds) {
      // Replacing an empty list with an empty one is the only case skipped; a non-empty list is
      // always written.
      if (ancestorIds.isEmpty() && getAncestorIds().isEmpty()) return;
      modifying(true);
      getDelegate().setAncestorIds(ancestorIds);
    }
  
    @Override
    public void setAncestorIds(Long... ancestorIds) {
      // The list is a fixed-size view over the varargs array.
      setAncestorIds(Arrays.asList(ancestorIds));
    }
  
    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }
  
    @Override
    public void setComment(@Nullable String comment) {
      // Equal comments skip the write, so setting the same text again does not mark the element
      // modified.
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }
  
    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }
  
    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (PgGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }
  }
}
