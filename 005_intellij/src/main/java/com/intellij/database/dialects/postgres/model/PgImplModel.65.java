package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgres.model.properties.PgIdentityKind;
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
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Postgres model whose nested classes are model elements keeping their state in a delegate reached
 * through getDelegate().
 */
final class PgImplModel extends BaseModel implements PgModel {

  static final class AccessMethod extends BaseRegularElement<PgAccessMethod> implements PgAccessMethod {
  }

  /**
   * Column of a local table. It is a leaf: it has no children, no families and no child family for
   * any kind. Each setter returns early when the value is unchanged. Otherwise it calls
   * modifying(true) before writing to the delegate, so unchanged writes never mark the element as
   * modified.
   */
  static final class LocalTableColumn extends BaseRegularElement<PgLocalTableColumn> implements PgLocalTableColumn {

    private LocalTableColumn(@NotNull BaseFamily<LocalTableColumn> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @NotNull
    @Override
    public LocalTable getParent() {
      // The cast holds because the owning family of a local table column belongs to a LocalTable.
      // A column placed in another owner's family would fail with ClassCastException.
      return (LocalTable)getParentFamily().owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public BaseModel.BasePositioningNamingFamily<LocalTableColumn> getParentFamily() {
      // Unchecked cast: columns are expected to live in a positioning naming family, which also
      // orders them.
      return (BaseModel.BasePositioningNamingFamily<LocalTableColumn>)super.getParentFamily();
    }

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
      // Import goes through the meta-object's deserializer while export writes straight from the
      // delegate. Both sides must use the same property names for a round trip to hold.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements other than local table columns get 0, so they are left unordered relative to this
      // column.
      if (!(other instanceof PgLocalTableColumn)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgLocalTableColumn)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoInc() {
      return PgGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      PgGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      return PgGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      PgGeneratedModelUtil.setComputed(this, computed);
    }

    @Nullable
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return PgGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      PgGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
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

    @Nullable
    @Override
    public PgSchema getSchema() {
      PgLocalTable localTable = getLocalTable();
      // Null when the column has no local table, and otherwise the schema of that table.
      return localTable != null ? localTable.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // A leaf column owns no families, so every kind yields null.
      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq compares nullable values, so setting null over null counts as unchanged.
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes. Taking it afterwards would hand
      // handleRename the new name, and references to the old one could not be updated.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      // Runs after the delegate holds the new name, so the rename sees both the old part and the
      // new name.
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so toggling it is handled as a rename and the old part
      // is captured first.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripting is treated as a rename too, with the old name part captured before the change.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @NotNull
    @Override
    public DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType storedType) {
      if (getStoredType().equals(storedType)) return;
      modifying(true);
      getDelegate().setStoredType(storedType);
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
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (isNotNull() == notNull) return;
      modifying(true);
      getDelegate().setNotNull(notNull);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (PgGeneratedModelUtil.eq(getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      getDelegate().setDefaultExpression(defaultExpression);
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

    @Nullable
    @Override
    public PgSequence getSequence() {
      // Resolved from the stored reference on each call. The result is null when there is no
      // reference or it cannot be resolved.
      return (PgSequence)BasicMetaUtils.resolve(this, SEQUENCE_REF, getSequenceRef());
    }

    @Nullable
    @Override
    public BasicReference getSequenceRef() {
      return getDelegate().getSequenceRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgSequence> getSequenceRefInfo() {
      return BasicReferenceInfo.create(this, SEQUENCE_REF, getSequenceRef());
    }

    @Override
    public void setSequenceRef(@Nullable BasicReference ref) {
      // Simplify before comparing, so a reference equivalent to the stored one compares equal and
      // causes no modification. The simplified form is what gets stored.
      BasicReference simplified = BasicMetaUtils.simplify(this, SEQUENCE_REF, ref);
      if (Objects.equals(simplified, getSequenceRef())) return;
      modifying(true);
      getDelegate().setSequenceRef(simplified);
    }

    @Override
    public boolean isInherited() {
      return getDelegate().isInherited();
    }

    @Override
    public void setInherited(boolean inherited) {
      if (isInherited() == inherited) return;
      modifying(true);
      getDelegate().setInherited(inherited);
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
    public @Nullable PgIdentityKind getIdentityKind() {
      return getDelegate().getIdentityKind();
    }

    @Override
    public void setIdentityKind(@Nullable PgIdentityKind identityKind) {
      if (PgGeneratedModelUtil.eq(getIdentityKind(), identityKind)) return;
      modifying(true);
      getDelegate().setIdentityKind(identityKind);
    }

    @Override
    public @Nullable PgDefType getType() {
      // Resolved from the type reference on each call, and may be null.
      return (PgDefType)BasicMetaUtils.resolve(this, TYPE_REF, getTypeRef());
    }

    @Override
    public @Nullable BasicReference getTypeRef() {
      return getDelegate().getTypeRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgDefType> getTypeRefInfo() {
      return BasicReferenceInfo.create(this, TYPE_REF, getTypeRef());
    }

    @Override
    public void setTypeRef(@Nullable BasicReference ref) {
      // As with the sequence reference, only the simplified form is compared and stored.
      BasicReference simplified = BasicMetaUtils.simplify(this, TYPE_REF, ref);

      if (Objects.equals(simplified, getTypeRef())) return;
      modifying(true);
      getDelegate().setTypeRef(simplified);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Column of a foreign table. Like LocalTableColumn, it is a leaf whose parent is the owner of
   * its family.
   */
  static final class ForeignTableColumn extends BaseRegularElement<PgForeignTableColumn> implements PgForeignTableColumn {

    private ForeignTableColumn(@NotNull BaseFamily<ForeignTableColumn> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @NotNull
    @Override
    public ForeignTable getParent() {
      // The cast holds only while this column's family is owned by a ForeignTable.
      return (ForeignTable)getParentFamily().owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public BaseModel.BasePositioningNamingFamily<ForeignTableColumn> getParentFamily() {
      // Unchecked cast: foreign table columns are expected in a positioning naming family.
      return (BaseModel.BasePositioningNamingFamily<ForeignTableColumn>)super.getParentFamily();
    }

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
      // Properties are read through the meta-object's deserializer and written by the delegate, so
      // both must agree on names.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
  }
}
