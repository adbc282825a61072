package com.intellij.database.dialects.mysql.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation for the MySQL dialect; the nested element types below back the public model
 * interfaces with delegate-stored state.
 */
final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * A table partition; its only child family holds subpartitions, which reuse ObjectKind.PARTITION
   * as their kind.
   */
  static final class Partition extends BaseModel.BaseRegularElement<MysqlPartition> implements MysqlPartition {
    /**
     * Subpartitions share the PARTITION kind, so kind-based lookups at this level resolve to this
     * family rather than to a sibling partition.
     */
    private final BaseModel.BasePositioningNamingFamily<Subpartition> mySubpartitions = new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.PARTITION, Subpartition::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.PARTITION;
    }

    private Partition(@NotNull BaseModel.BaseFamily<Partition> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owning family is created by a table, so the owner cast to Table holds for every
      // partition built through that family.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseModel.BasePositioningNamingFamily<Partition> getParentFamily() {
      return (BaseModel.BasePositioningNamingFamily<Partition>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MysqlPartition)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return (List<? extends ModFamily<? extends BasicModElement>>)Collections.singletonList(mySubpartitions);
    }

    @Override
    public boolean hasChildren() {
      return !mySubpartitions.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of other types compare as equal (0), so ordering only distinguishes partitions
      // from each other.
      return !(other instanceof MysqlPartition) ? 0 : MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlPartition)other);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, but the null check keeps a detached element from failing
      // here.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public MysqlSchema getSchema() {
      MysqlTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends MysqlSubpartition> getSubpartitions() {
      return mySubpartitions;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // PARTITION maps to the subpartition family because children of a partition carry that same
      // kind; every other kind has no family here.
      if (kind == ObjectKind.PARTITION) {
        return mySubpartitions;
      }
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Unchanged values return before modifying(true), so setting the same comment records no
      // modification.
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // The old name part must be computed before the delegate changes, because handleRename needs
      // the previous identity to update references.
      if (getName().equals(name)) return;
      // Captured ahead of modifying(true) and setName so it still reflects the name before the
      // change.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      if (isNameQuoted() == quoted) return;
      // Quoting is part of the name identity, so toggling it goes through the same
      // capture-then-rename sequence as setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(quoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean scripted) {
      if (isNameScripted() == scripted) return;
      // Scripted state also affects the name part, so references are updated as for a rename.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(scripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      // Surrogate and outdated flags are not treated as renames, so no old name is captured and no
      // rename handling runs.
      if (isNameSurrogate() == surrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(surrogate);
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
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Equal positions return early so no modification is recorded for a no-op reorder.
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    @Nullable
    public String getValue() {
      return getDelegate().getValue();
    }

    @Override
    public void setValue(@Nullable String value) {
      // eq is used instead of equals because both the current and new value may be null.
      if (MysqlGeneratedModelUtil.eq(getValue(), value)) return;
      modifying(true);
      getDelegate().setValue(value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
