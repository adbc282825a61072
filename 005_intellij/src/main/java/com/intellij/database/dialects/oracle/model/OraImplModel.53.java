package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ClusterType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * A sequence is a leaf under a Schema. Most property setters compare the new value, call
   * modifying(true), then write to the delegate.
   */
  static final class Sequence extends BaseRegularElement<OraSequence> implements OraSequence {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SEQUENCE;
    }

    private Sequence(@NotNull BaseFamily<Sequence> parentFamily, final int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Schema getParent() {
      // The cast assumes the owning family belongs to a Schema. Any other owner throws
      // ClassCastException here.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Sequence> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Sequence>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((OraSequence)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer rather than through the individual
      // setters here.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(final @Nullable ObjectKind _kind) {
      return OraGeneratedModelUtil.getDasChildren(this, _kind);
    }

    /**
     * A sequence has no families, so getChildren, getFamilies, hasChildren and familyOf all report
     * nothing.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.<BasicModElement>empty();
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
    public @NotNull int getDisplayOrder(final @NotNull BasicElement _object) {
      // Objects that are not sequences have no defined order against a sequence and compare as 0.
      if (!(_object instanceof OraSequence)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraSequence)_object);
    }

    @Override
    public @NotNull String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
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
    public void setComment(final @Nullable String _comment) {
      OraGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public @Nullable BigInteger getStartValue() {
      return OraGeneratedModelUtil.getStartValue(this);
    }

    @Override
    public void setStartValue(final @Nullable BigInteger _startValue) {
      OraGeneratedModelUtil.setStartValue(this, _startValue);
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public boolean isBelongsToColumn() {
      return getDelegate().isBelongsToColumn();
    }

    @Override
    public void setBelongsToColumn(boolean value) {
      // Each setter returns early when the value is unchanged, so modifying(true) runs only for a
      // real change. A no-op set never marks the element as modified.
      if (isBelongsToColumn() == value) return;
      modifying(true);
      getDelegate().setBelongsToColumn(value);
    }

    @Override
    public long getCacheSize() {
      return getDelegate().getCacheSize();
    }

    @Override
    public void setCacheSize(long value) {
      if (getCacheSize() == value) return;
      modifying(true);
      getDelegate().setCacheSize(value);
    }

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date value) {
      // eq is used instead of equals because both the current and the new timestamp may be null.
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), value)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(value);
    }

    @Override
    public boolean isCycled() {
      return getDelegate().isCycled();
    }

    @Override
    public void setCycled(boolean value) {
      if (isCycled() == value) return;
      modifying(true);
      getDelegate().setCycled(value);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level value) {
      if (OraGeneratedModelUtil.eq(getDetailsLevel(), value)) return;
      modifying(true);
      getDelegate().setDetailsLevel(value);
    }

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date value) {
      if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), value)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(value);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String value) {
      if (getName().equals(value)) return;
      // The old name part is captured before modifying(true) and before the delegate changes,
      // because handleRename needs the name as it was before the edit.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(value);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (isNameQuoted() == value) return;
      // The quoting flag is part of the name part, so toggling it is handled like a rename:
      // capture the old part first, then change the delegate, then call handleRename.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (isNameScripted() == value) return;
      // The scripting flag is part of the name part and follows the same capture, change and
      // handleRename order as setName.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Unlike name, quoting and scripting, this flag does not go through handleRename, so only
      // modifying(true) is recorded.
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    /**
     * The root index is keyed by the id read from the delegate, so the three steps must stay in
     * this order. Unregistering after the change would look up the new id and leave the old entry
     * behind. Registering before the change would file the element under the stale id.
     */
    @Override
    public void setObjectId(long value) {
      if (getObjectId() == value) return;
      // the root index is keyed by object id, so re-register under the new id
      final Root database = (Root)getDatabase();
      // getObjectId() still returns the old value here, which is the key the element was
      // registered under.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(value);
      // After setDelegate the getter returns the new value, so the element is registered under the
      // new id.
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOrdered() {
      return getDelegate().isOrdered();
    }

    @Override
    public void setOrdered(boolean value) {
      if (isOrdered() == value) return;
      modifying(true);
      getDelegate().setOrdered(value);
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
    public @NotNull SequenceIdentity getSequenceIdentity() {
      return getDelegate().getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@NotNull SequenceIdentity value) {
      // The parameter is @NotNull and the getter is @NotNull, so plain equals is used here rather
      // than eq.
      if (getSequenceIdentity().equals(value)) return;
      modifying(true);
      getDelegate().setSequenceIdentity(value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A cluster lives under a Schema and owns two child families: positioned, named columns and a
   * singleton index family.
   */
  static final class Cluster extends BaseRegularElement<OraCluster> implements OraCluster {
    private final BasePositioningNamingFamily<ClusterColumn> myColumns;
    private final BaseSingletonFamily<ClusterIndex> myIndices;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.CLUSTER;
    }

    private Cluster(@NotNull BaseFamily<Cluster> parentFamily, final int entityId) {
      super(parentFamily, entityId);
      // Both families are created once in the constructor and are final, so getFamilies and
      // familyOf always return the same instances.
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ClusterColumn::new);
      myIndices = new BaseSingletonFamily<>(this, ObjectKind.INDEX, ClusterIndex::new);
    }

    @Override
    public @NotNull Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Cluster> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Cluster>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((OraCluster)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(final @Nullable ObjectKind _kind) {
      return OraGeneratedModelUtil.getDasChildren(this, _kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the families flattened in getFamilies order, so all columns come before the
      // index.
      return JBIterable.from(getFamilies()).flatten(Functions.<ModFamily<? extends BasicModElement>>id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This list order is the order in which getChildren yields children.
      return Arrays.asList(myColumns, myIndices);
    }

    @Override
    public boolean hasChildren() {
      // The check uses the same two families as getFamilies, so it agrees with getChildren being
      // non-empty.
      return !myColumns.isEmpty() || !myIndices.isEmpty();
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
    public @NotNull int getDisplayOrder(final @NotNull BasicElement _object) {
      // Objects that are not clusters compare as 0 and are not passed to the util ordering.
      if (!(_object instanceof OraCluster)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraCluster)_object);
    }

    @Override
    public @NotNull String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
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
    public void setComment(final @Nullable String _comment) {
      OraGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends OraClusterColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModSingletonFamily<? extends OraClusterIndex> getIndices() {
      return myIndices;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Only COLUMN and INDEX map to a family. Every other kind returns null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      return null;
    }

    @Override
    public int getBlockSize() {
      return getDelegate().getBlockSize();
    }

    @Override
    public void setBlockSize(int value) {
      if (getBlockSize() == value) return;
      modifying(true);
      getDelegate().setBlockSize(value);
    }

    @Override
    public @NotNull ClusterType getClusterType() {
      return getDelegate().getClusterType();
    }

    @Override
    public void setClusterType(@NotNull ClusterType value) {
      if (getClusterType().equals(value)) return;
      modifying(true);
      getDelegate().setClusterType(value);
    }

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date value) {
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), value)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(value);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level value) {
      if (OraGeneratedModelUtil.eq(getDetailsLevel(), value)) return;
      modifying(true);
      getDelegate().setDetailsLevel(value);
    }
  }
}
