package com.intellij.database.dialects.oracle.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Materialized view log. Its parent family is a singleton family owned by a table, so a table
   * holds at most one log. The log itself has no child objects.
   */
  static final class MatLog extends BaseRegularElement<OraMatLog> implements OraMatLog {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.MAT_LOG;
    }

    private MatLog(@NotNull BaseFamily<MatLog> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The cast relies on the singleton family's owner being a Table. It fails if a log is placed
      // in a family owned by another kind of element.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseSingletonFamily<MatLog> getParentFamily() {
      // The cast assumes a log is always created inside a singleton family.
      return (BaseSingletonFamily<MatLog>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export goes straight to the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A log has no child families, so getChildren, getFamilies, hasChildren and familyOf all
      // report nothing and must stay in agreement.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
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

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // An element of another kind gives 0, meaning no order between them, rather than an error.
      if (!(other instanceof OraMatLog)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraMatLog)other);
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


    // the name of a materialized view log is always surrogate, so there is nothing to store
    @Override
    public boolean isNameSurrogate() {
      return true;
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {

    }


    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public OraSchema getSchema() {
      // Gives null when the log has no table.
      OraTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      // An equal value returns early, so setting an unchanged value does not mark the element as
      // modified.
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp)) return;
      // modifying(true) is called before the delegate is written, never after.
      modifying(true);
      getDelegate().setCreatedTimestamp(createdTimestamp);
    }

    @Nullable
    @Override
    public Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), modifiedTimestamp)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(modifiedTimestamp);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is taken before the delegate changes, so handleRename receives the name
      // as it was before the change.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      // The delegate holds the stored name. getName reads it back through getNameImpl.
      getDelegate().setName(name);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so changing it is handled as a rename too.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // The scripted flag also feeds the name part, so changing it goes through the same rename
      // handling.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Equal ids return early, so re-reading the same id leaves the element unmodified.
      if (getObjectId() == objectId) return;
      modifying(true);
      getDelegate().setObjectId(objectId);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Like the other flag setters, this compares first and only marks the element modified on a
      // real change.
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public boolean isWithNewValues() {
      return getDelegate().isWithNewValues();
    }

    @Override
    public void setWithNewValues(boolean withNewValues) {
      if (isWithNewValues() == withNewValues) return;
      modifying(true);
      getDelegate().setWithNewValues(withNewValues);
    }

    @Override
    public boolean isWithObjectId() {
      return getDelegate().isWithObjectId();
    }

    @Override
    public void setWithObjectId(boolean withObjectId) {
      if (isWithObjectId() == withObjectId) return;
      modifying(true);
      getDelegate().setWithObjectId(withObjectId);
    }

    @Override
    public boolean isWithPrimaryKey() {
      return getDelegate().isWithPrimaryKey();
    }

    @Override
    public void setWithPrimaryKey(boolean withPrimaryKey) {
      if (isWithPrimaryKey() == withPrimaryKey) return;
      modifying(true);
      getDelegate().setWithPrimaryKey(withPrimaryKey);
    }

    @Override
    public boolean isWithRowId() {
      return getDelegate().isWithRowId();
    }

    @Override
    public void setWithRowId(boolean withRowId) {
      if (isWithRowId() == withRowId) return;
      modifying(true);
      getDelegate().setWithRowId(withRowId);
    }

    @Override
    public boolean isWithSequence() {
      return getDelegate().isWithSequence();
    }

    @Override
    public void setWithSequence(boolean withSequence) {
      if (isWithSequence() == withSequence) return;
      modifying(true);
      getDelegate().setWithSequence(withSequence);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Materialized view owned by a schema. It holds columns, partitions and triggers.
   */
  static final class MatView extends BaseRegularElement<OraMatView> implements OraMatView {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.MAT_VIEW;
    }

    private MatView(@NotNull BaseFamily<MatView> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The naming identifying family that holds a view is owned by its schema, which this cast
      // relies on.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<MatView> getParentFamily() {
      return (BaseNamingIdentifyingFamily<MatView>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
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
      // Children are listed in family order, so all columns come first, then partitions, then
      // triggers.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This list, hasChildren and familyOf must name the same three families. A new child family
      // has to be added to all three, or children, emptiness and lookup by kind will disagree.
      return Arrays.asList(myColumns, myPartitions, myTriggers);
    }

    @Override
    public boolean hasChildren() {
      // This must stay consistent with getFamilies. It is true as soon as any one of the three
      // families is non-empty.
      return !myColumns.isEmpty() || !myPartitions.isEmpty() || !myTriggers.isEmpty();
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

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof OraMatView)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraMatView)other);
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
     * These initializers run after the super constructor returns. Code reached from that
     * constructor would still see these families as null.
     */
    private final BasePositioningNamingFamily<MatViewColumn> myColumns = new BasePositioningNamingFamily<>(this,
                                                                                                           ObjectKind.COLUMN,  MatViewColumn::new);
    private final BaseNamingIdentifyingFamily<MatViewPartition> myPartitions = new BaseNamingIdentifyingFamily<>(this,
                                                                                                           ObjectKind.PARTITION,  MatViewPartition::new);
    private final BaseNamingIdentifyingFamily<MatViewTrigger> myTriggers = new BaseNamingIdentifyingFamily<>(this,
                                                                                                           ObjectKind.TRIGGER,  MatViewTrigger::new);
    @Override
    public @Nullable CompositeText getSourceText() {
      return OraGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      OraGeneratedModelUtil.setSourceText(this, sourceText);
    }


    @Override
    public boolean isTemporary() {
      return OraGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      OraGeneratedModelUtil.setTemporary(this, temporary);
    }


    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // A materialized view here carries no indices, keys, foreign keys or checks. Each of these
      // getters hands back the shared NullFamily instead of null.
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends OraMatViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends OraMatViewPartition> getPartitions() {
      return myPartitions;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends OraMatViewTrigger> getTriggers() {
      return myTriggers;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Only these three kinds have a family. Every other kind, including those served by
      // NullFamily above, gives null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.PARTITION) return myPartitions;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      // Unlike the log, the view keeps its comment on the delegate and reads it from there.
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Same early return as the other setters. An equal comment, including null replaced by null,
      // does not mark the element as modified.
      if (OraGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }
    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }
  }
}
