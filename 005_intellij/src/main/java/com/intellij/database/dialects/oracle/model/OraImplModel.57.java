package com.intellij.database.dialects.oracle.model;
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

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * A table column that is always a leaf. Its state lives in the delegate. Each setter returns
   * early when the value is unchanged and calls modifying(true) only before a real change, so a
   * setter that is a no-op never marks the model as modified.
   */
  static final class TableColumn extends BaseRegularElement<OraTableColumn> implements OraTableColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private TableColumn(@NotNull BaseFamily<TableColumn> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The owning family's owner is cast to Table, so this column must only be placed in a family
      // owned by a Table.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      // Returns the nearest ancestor that is a BasicMajorObject, or null if there is none.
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
      ((OraTableColumn)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Deserialization is handled by the meta object's dataDeserializer, not by the delegate,
      // while export goes to the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // A column owns no child families, so getChildren, getFamilies, hasChildren and familyOf
      // report nothing.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public  boolean hasChildren() {
      return false;
    }

    @Override
    public  @Nullable String getRealName() {
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Override
    public  @Nullable String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public  @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public  boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public  int getDisplayOrder(@NotNull BasicElement other) {
      // Columns are ordered only against other columns. Any other element compares as equal (0).
      if (!(other instanceof OraTableColumn)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraTableColumn)other);
    }

    @Override
    public  @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public  @NotNull String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public  boolean isAutoInc() {
      return OraGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public  void setAutoInc(boolean autoInc) {
      OraGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public  @Nullable SequenceIdentity getSequenceIdentity() {
      return OraGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public  void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      OraGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
    }

    @Override
    public  boolean isAutoCreated() {
      // The interface's isAutoCreated is answered by the util's getAutoCreated.
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable OraSchema getSchema() {
      OraTable table = getTable();
      // Gives null when the column has no table, instead of failing.
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The eq call compares nullable strings, so setting null over null is a no-op and does not
      // mark a modification.
      if (OraGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isComputed() {
      return getDelegate().isComputed();
    }

    @Override
    public void setComputed(boolean computed) {
      if (isComputed() == computed) return;
      modifying(true);
      getDelegate().setComputed(computed);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (OraGeneratedModelUtil.eq(getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      getDelegate().setDefaultExpression(defaultExpression);
    }

    @Override
    public boolean isDefaultOnNull() {
      return getDelegate().isDefaultOnNull();
    }

    @Override
    public void setDefaultOnNull(boolean defaultOnNull) {
      if (isDefaultOnNull() == defaultOnNull) return;
      modifying(true);
      getDelegate().setDefaultOnNull(defaultOnNull);
    }

    @Override
    public boolean isExplicitPrecision() {
      return getDelegate().isExplicitPrecision();
    }

    @Override
    public void setExplicitPrecision(boolean explicitPrecision) {
      if (isExplicitPrecision() == explicitPrecision) return;
      modifying(true);
      getDelegate().setExplicitPrecision(explicitPrecision);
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
      // The old name part is captured before the delegate changes, so handleRename receives the
      // identity the column had before the rename. Computing it after setName would pass the new
      // name as the old one.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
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
      // Quoting is part of the name, so this goes through the same capture, modify and
      // handleRename sequence as setName.
      ObjectNamePart oldName = computeNamePart(this);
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
      // A change to the scripted flag is also treated as a rename: the old name part is taken
      // before the change and handed to handleRename afterwards.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      OraGeneratedModelUtil.handleRename(this, oldName);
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
      // storedType is non-null and compared with equals, so an equal but distinct DasType instance
      // causes no modification.
      if (getStoredType().equals(storedType)) return;
      modifying(true);
      getDelegate().setStoredType(storedType);
    }

    @Override
    public @Nullable OraSequence getSequence() {
      // Resolves the stored reference through SEQUENCE_REF and may return null when the column has
      // no sequence reference.
      return BasicMetaUtils.resolve(this, SEQUENCE_REF, getSequenceRef());
    }

    @Override
    public @Nullable BasicReference getSequenceRef() {
      return getDelegate().getSequenceRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends OraSequence> getSequenceRefInfo() {
      return BasicReferenceInfo.create(this, SEQUENCE_REF, getSequenceRef());
    }


    @Override
    public void setSequenceRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison, so a reference that simplifies to the
      // stored one counts as unchanged. The simplified form is also the one stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, SEQUENCE_REF, ref);
      if (Objects.equals(sRef, getSequenceRef())) return;
      modifying(true);
      getDelegate().setSequenceRef(sRef);
    }


    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
