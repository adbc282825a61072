package com.intellij.database.dialects.maria.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementation of the Maria model. Its element classes read and write their stored values
 * through a delegate.
 */
final class MariaImplModel extends BaseModel implements MariaModel {

  //
  // TABLE_COLUMN
  //

  static final class TableColumn extends BaseRegularElement<MariaTableColumn> implements MariaTableColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private TableColumn(@NotNull BaseFamily<TableColumn> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family must be a Table. Any other owner makes this cast throw
      // ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BasePositioningNamingFamily<TableColumn> getParentFamily() {
      return (BasePositioningNamingFamily<TableColumn>)super.getParentFamily();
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
      // delegate, so the two paths are not symmetric.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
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
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Only another column has an ordering relative to this one. Any other element gives 0, which
      // means no preference.
      return other instanceof MariaTableColumn ? MariaGeneratedModelUtil.getDisplayOrder(this, (MariaTableColumn)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoInc() {
      return MariaGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      MariaGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      return MariaGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      MariaGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return MariaGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      MariaGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // A missing parent gives a null database rather than an exception.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MariaSchema getSchema() {
      MariaTable table = getTable();
      // A column with no table has no schema and gives null.
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Columns own no families, so every kind gives null.
      return null;
    }

    @Override
    public @Nullable BigInteger getAutoIncrement() {
      return getDelegate().getAutoIncrement();
    }

    @Override
    public void setAutoIncrement(@Nullable BigInteger autoIncrement) {
      // Each setter returns early when the value is unchanged. That way modifying(true) is only
      // called for a real change. Nullable values are compared with eq, and non-null ones with
      // equals or ==.
      if (MariaGeneratedModelUtil.eq(getAutoIncrement(), autoIncrement)) return;
      modifying(true);
      getDelegate().setAutoIncrement(autoIncrement);
    }

    @Override
    public @NotNull ColumnKind getColumnKind() {
      return getDelegate().getColumnKind();
    }

    @Override
    public void setColumnKind(@NotNull ColumnKind columnKind) {
      if (getColumnKind().equals(columnKind)) return;
      modifying(true);
      getDelegate().setColumnKind(columnKind);
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (MariaGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (MariaGeneratedModelUtil.eq(getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      getDelegate().setDefaultExpression(defaultExpression);
    }

    @Override
    public boolean isHidden() {
      return getDelegate().isHidden();
    }

    @Override
    public void setHidden(boolean hidden) {
      if (isHidden() == hidden) return;
      modifying(true);
      getDelegate().setHidden(hidden);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate is updated. Otherwise handleRename
      // would get the new name and could not find what was renamed.
      ObjectNamePart oldName = computeNamePart(this);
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
      // Quoting is part of the name, so toggling it is handled as a rename. The old name part is
      // captured first for the same reason as in setName.
      ObjectNamePart oldName = computeNamePart(this);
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
      // The scripted flag also counts as a rename. The old name part is captured before the change
      // and passed to handleRename afterwards.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Unlike the other name flags, changing the surrogate flag does not trigger handleRename.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (isNotNull() == notNull) return;
      modifying(true);
      getDelegate().setNotNull(notNull);
    }

    @Override
    public @Nullable String getOnUpdate() {
      return getDelegate().getOnUpdate();
    }

    @Override
    public void setOnUpdate(@Nullable String onUpdate) {
      if (MariaGeneratedModelUtil.eq(getOnUpdate(), onUpdate)) return;
      modifying(true);
      getDelegate().setOnUpdate(onUpdate);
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
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType storedType) {
      if (getStoredType().equals(storedType)) return;
      modifying(true);
      getDelegate().setStoredType(storedType);
    }

    @Override
    public @Nullable MariaCollation getCollation() {
      // The stored reference is resolved to a collation each time it is read. The result is null
      // when there is no reference or it cannot be resolved.
      return BasicMetaUtils.resolve(this, COLLATION_REF, getCollationRef());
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
      // The reference is simplified before the comparison. Two forms that simplify to the same
      // value do not count as a change, and only the simplified form is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, COLLATION_REF, ref);
      if (Objects.equals(sRef, getCollationRef())) return;
      modifying(true);
      getDelegate().setCollationRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      // Public entry point for rename handling by others. It takes the old name part, which the
      // caller must capture before the name changes.
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
