package com.intellij.database.dialects.postgres.model;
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
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unchecked casts of the parent family and its owner below rely on how each element's family was
 * built.
 */
@SuppressWarnings("unchecked")
final class PgImplModel extends BaseModel implements PgModel {

  static final class MatView extends BaseRegularElement<PgMatView> implements PgMatView {
  }

  /**
   * A column of a materialized view. It sits in a positioning, naming family whose owner is the
   * MatView, and it has no child families.
   */
  static final class MatViewColumn extends BaseRegularElement<PgMatViewColumn> implements PgMatViewColumn {
    private MatViewColumn(@NotNull BaseFamily<MatViewColumn> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @NotNull
    @Override
    public MatView getParent() {
      // The owning family's owner must be a MatView; any other owner throws ClassCastException
      // here.
      return (MatView) getParentFamily().owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<MatViewColumn> getParentFamily() {
      // Casting is valid only while columns are created in a positioning, naming family.
      return (BasePositioningNamingFamily<MatViewColumn>) super.getParentFamily();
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
      // Columns are leaves. getChildren, getFamilies, hasChildren and familyOf must all agree that
      // there are no children or families.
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
      // An element that is not a mat view column is ranked equal to this one (0), so only columns
      // are ordered against each other.
      if (!(other instanceof PgMatViewColumn)) return 0;

      return PgGeneratedModelUtil.getDisplayOrder(this, (PgMatViewColumn) other);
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
    public boolean isComputed() {
      return PgGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      PgGeneratedModelUtil.setComputed(this, computed);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return PgGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      PgGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public PgSchema getSchema() {
      // The schema is taken from the mat view, and it is null when there is no mat view.
      PgMatView matView = getMatView();
      return matView != null ? matView.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // getComment() may return null, so the comparison uses eq rather than equals on it. An
      // unchanged comment returns before modifying(true), so setting the same value does not mark
      // the element changed.
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;

      // Every setter calls modifying(true) before writing to the delegate. The call is skipped
      // when the value is unchanged.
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

      // The old name part is captured before the delegate changes, so handleRename receives the
      // name as it was. Moving this line below the write would pass the new name as the old one.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;

      // Quoting changes the name part, so the pre-change part is captured here just as in setName.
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

      // Scripting changes the name part too, so the same capture-then-rename order applies.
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
      // Unlike name, quoting and scripting, the surrogate flag is not treated as a rename.
      // handleRename is not called here.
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
    public void setStoredType(@NotNull DasType type) {
      if (getStoredType().equals(type)) return;

      modifying(true);
      getDelegate().setStoredType(type);
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(boolean value) {
      if (isNotNull() == value) return;

      modifying(true);
      getDelegate().setNotNull(value);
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
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Positions are shorts; an equal position returns without marking the element modified.
      if (getPosition() == position) return;

      modifying(true);
      getDelegate().setPosition(position);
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
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * An index owned by a PgLikeStoredTable, held in a naming, identifying family. It is a leaf with
   * no child families.
   */
  static final class Index extends BaseRegularElement<PgIndex> implements PgIndex {
    private Index(@NotNull BaseFamily<Index> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @NotNull
    @Override
    public PgLikeStoredTable getParent() {
      // The family owner must be a PgLikeStoredTable, or this cast throws.
      return (PgLikeStoredTable) getParentFamily().owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<Index> getParentFamily() {
      // Casting is valid only while indexes are created in a naming, identifying family.
      return (BaseNamingIdentifyingFamily<Index>) super.getParentFamily();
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
      // Indexes are leaves, so this must stay consistent with getFamilies, hasChildren and
      // familyOf.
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
      // An element that is not an index is ranked equal to this one (0).
      if (!(other instanceof PgIndex)) return 0;

      return PgGeneratedModelUtil.getDisplayOrder(this, (PgIndex) other);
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
    public boolean isClustering() {
      return PgGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      PgGeneratedModelUtil.setClustering(this, clustering);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public PgSchema getSchema() {
      // The schema comes from the owning table and is null when there is no table.
      PgLikeStoredTable likeStoredTable = getTable();
      return likeStoredTable != null ? likeStoredTable.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // The only early return is when both the incoming and the stored lists are empty. Any
      // non-empty list marks the element modified and is written again, even if it equals the
      // stored one.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;

      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Varargs calls go through the list overload, so they follow the same empty-list rule.
      setColNames(Arrays.asList(colNames));
    }

    @Nullable
    @Override
    public String getComment() {
      return getDelegate().getComment();
    }
  }

}
