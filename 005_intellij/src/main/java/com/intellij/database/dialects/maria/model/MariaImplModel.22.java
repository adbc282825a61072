package com.intellij.database.dialects.maria.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * A table element. Its scalar properties are held by the delegate, and its children live in one
   * family per object kind, each owned by this table.
   */
  static final class Table extends BaseRegularElement<MariaTable> implements MariaTable {
    private Table(@NotNull BaseFamily<Table> parentFamily, int entityId) {
      super(parentFamily, entityId);
      // Field initializers run after super(...) returns, so myChecks is created before these
      // families, and no family exists while the superclass constructor runs. Columns and
      // partitions use positioning families because their order matters; the others are keyed by
      // name only.
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
      myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
      myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
      myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
      myPartitions = new BasePositioningNamingFamily<>(this, ObjectKind.PARTITION, Partition::new);
      myPeriods = new BaseNamingFamily<>(this, ObjectKind.PERIOD, Period::new);
      myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    }

    /**
     * The owner of the parent family is the schema that holds this table.
     */
    @NotNull
    @Override
    public Schema getParent() {
      //noinspection ConstantConditions
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<Table> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingFamily<Table>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      BasicElement parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export reads from the delegate, while import goes through the meta object's deserializer,
      // which writes through this element.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the concatenation of all families, in getFamilies order: checks, columns,
      // foreign keys, indices, keys, partitions, periods, triggers.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order sets the order of getChildren. A new family must also be added to hasChildren
      // and familyOf, or it will be missed there.
      return Arrays.asList(myChecks, myColumns, myForeignKeys, myIndices, myKeys, myPartitions, myPeriods, myTriggers);
    }

    @Override
    public boolean hasChildren() {
      // This must cover the same families as getFamilies; it checks each one in turn instead of
      // building the flattened iterable.
      return !myChecks.isEmpty() || !myColumns.isEmpty() || !myForeignKeys.isEmpty() || !myIndices.isEmpty() ||
             !myKeys.isEmpty() || !myPartitions.isEmpty() || !myPeriods.isEmpty() || !myTriggers.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Any element that is not a table ranks equal (0) to this one.
      if (!(other instanceof MariaTable)) {
        return 0;
      }
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaTable) other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isTemporary() {
      return MariaGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      MariaGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaCheck> getChecks() {
      return myChecks;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends MariaTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaIndex> getIndices() {
      return myIndices;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends MariaPartition> getPartitions() {
      return myPartitions;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaPeriod> getPeriods() {
      return myPeriods;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaTrigger> getTriggers() {
      return myTriggers;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Kinds with no family on a table, including TABLE itself, fall through to null.
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.PARTITION) return myPartitions;
      if (kind == ObjectKind.PERIOD) return myPeriods;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Every setter compares first and returns early when the value is unchanged. modifying(true)
      // is called before the delegate is written, so it runs only for real changes.
      if (MariaGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (MariaGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @Nullable String getEngine() {
      return getDelegate().getEngine();
    }

    @Override
    public void setEngine(@Nullable String engine) {
      if (MariaGeneratedModelUtil.eq(getEngine(), engine)) return;
      modifying(true);
      getDelegate().setEngine(engine);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the same name is a no-op, so no modification is recorded.
      if (getName().equals(name)) return;
      // The old name part is taken before the delegate changes, so handleRename can see both the
      // old and the new name.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so a change here goes through the same rename
      // handling as setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted state is also part of the name part, so the old value is captured first, just as
      // in setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the other name flags, the surrogate flag does not trigger rename handling.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public @NotNull List<NameValue> getOptions() {
      return getDelegate().getOptions();
    }

    @Override
    public void setOptions(@Nullable List<NameValue> options) {
      // Null and empty mean the same here, and only that case is skipped. Any non-empty list marks
      // the table modified, even when it matches the current options.
      if ((options == null || options.isEmpty()) && getOptions().isEmpty()) return;
      modifying(true);
      getDelegate().setOptions(options);
    }

    @Override
    public void setOptions(NameValue... options) {
      // The varargs array becomes a fixed-size list view, which the list overload then receives.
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
      if (MariaGeneratedModelUtil.eq(getPartitionExpression(), partitionExpression)) return;
      modifying(true);
      getDelegate().setPartitionExpression(partitionExpression);
    }

    @Override
    public @Nullable String getPartitionMethod() {
      return getDelegate().getPartitionMethod();
    }

    @Override
    public void setPartitionMethod(@Nullable String partitionMethod) {
      if (MariaGeneratedModelUtil.eq(getPartitionMethod(), partitionMethod)) return;
      modifying(true);
      getDelegate().setPartitionMethod(partitionMethod);
    }

    @Override
    public @Nullable String getSubpartitionExpression() {
      return getDelegate().getSubpartitionExpression();
    }

    @Override
    public void setSubpartitionExpression(@Nullable String subpartitionExpression) {
      if (MariaGeneratedModelUtil.eq(getSubpartitionExpression(), subpartitionExpression)) return;
      modifying(true);
      getDelegate().setSubpartitionExpression(subpartitionExpression);
    }

    @Override
    public @Nullable String getSubpartitionMethod() {
      return getDelegate().getSubpartitionMethod();
    }

    @Override
    public void setSubpartitionMethod(@Nullable String subpartitionMethod) {
      if (MariaGeneratedModelUtil.eq(getSubpartitionMethod(), subpartitionMethod)) return;
      modifying(true);
      getDelegate().setSubpartitionMethod(subpartitionMethod);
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
    public @Nullable MariaCollation getCollation() {
      // This resolves the stored reference through COLLATION_REF and may return null, for example
      // when no reference is set.
      return (MariaCollation) BasicMetaUtils.resolve(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public @Nullable BasicReference getCollationRef() {
      return getDelegate().getCollationRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends MariaCollation> getCollationRefInfo() {
      return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public void setCollationRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison, so an equivalent form of the current
      // collation is not counted as a change. The simplified form is what gets stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, COLLATION_REF, ref);
      if (Objects.equals(sRef, getCollationRef())) return;
      modifying(true);
      getDelegate().setCollationRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }


    private final BasePositioningNamingFamily<TableColumn> myColumns;
    private final BaseNamingFamily<Index> myIndices;
    private final BaseNamingFamily<Key> myKeys;
    private final BaseNamingFamily<ForeignKey> myForeignKeys;
    private final BaseNamingFamily<Trigger> myTriggers;
    private final BasePositioningNamingFamily<Partition> myPartitions;
    private final BaseNamingFamily<Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseNamingFamily<Period> myPeriods;

    @Override
    public @NotNull ObjectKind getKind() {
      // Always TABLE, whatever the state of the element.
      return ObjectKind.TABLE;
    }

  }

}
