package com.intellij.database.dialects.maria.model;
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
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * Model element for a column of a MariaDB view; stored state lives in the delegate, and this
   * wrapper adds change tracking and rename handling.
   */
  static final class ViewColumn extends BaseModel.BaseRegularElement<MariaViewColumn>
    implements MariaViewColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private ViewColumn(@NotNull BaseModel.BaseFamily<ViewColumn> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull View getParent() {
      // The owning family's owner is cast to View without a check; attaching a ViewColumn to a
      // family owned by anything else fails here with ClassCastException.
      return (View)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseModel.BasePositioningNamingFamily<ViewColumn> getParentFamily() {
      // The parent family is always treated as a positioning naming family, so columns are both
      // ordered and looked up by name within a view.
      return (BaseModel.BasePositioningNamingFamily<ViewColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MariaViewColumn)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read through the meta object's deserializer, while export goes through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A view column is a leaf, so children and families are empty and hasChildren is false.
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
      // Only another view column gets a real ordering; any other element compares as 0.
      return other instanceof MariaViewColumn? MariaGeneratedModelUtil.getDisplayOrder(this, (MariaViewColumn)other) : 0;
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
    public boolean isComputed() {
      return MariaGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      MariaGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return MariaGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String value) {
      MariaGeneratedModelUtil.setDefaultExpression(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public MariaSchema getSchema() {
      MariaView parent = getView();
      return parent != null? parent.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // With no child families, every kind maps to null.
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String value) {
      // Every setter compares first and returns quietly on an equal value, so a no-op assignment
      // never calls modifying(true) and never marks the model changed.
      if (!MariaGeneratedModelUtil.eq(getComment(), value)) {
        modifying(true);
        getDelegate().setComment(value);
      }
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String value) {
      if (!getName().equals(value)) {
        // The old name part is captured before the delegate changes, so handleRename receives the
        // identity the column had before this call; moving this below setName would pass the new
        // name.
        ObjectNamePart oldName = BaseModel.computeNamePart(this);
        modifying(true);
        getDelegate().setName(value);
        MariaGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean is) {
      if (isNameQuoted() != is) {
        // Quoting is part of the name identity, so toggling it goes through the same
        // capture-then-rename sequence as setName.
        ObjectNamePart oldName = BaseModel.computeNamePart(this);
        modifying(true);
        getDelegate().setNameQuoted(is);
        MariaGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean is) {
      if (isNameScripted() != is) {
        // Scripted status also feeds the computed name part, so the previous part is taken before
        // the change and passed to handleRename.
        ObjectNamePart oldName = BaseModel.computeNamePart(this);
        modifying(true);
        getDelegate().setNameScripted(is);
        MariaGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean is) {
      if (isNameSurrogate() != is) {
        // Unlike the other name flags, the surrogate flag changes no name part here, so no rename
        // is signalled.
        modifying(true);
        getDelegate().setNameSurrogate(is);
      }
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(boolean is) {
      if (isNotNull() != is) {
        modifying(true);
        getDelegate().setNotNull(is);
      }
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean is) {
      if (isOutdated() != is) {
        modifying(true);
        getDelegate().setOutdated(is);
      }
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short value) {
      if (getPosition() != value) {
        modifying(true);
        getDelegate().setPosition(value);
      }
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType type) {
      // Stored types are compared with equals, not identity, so an equal but distinct DasType
      // instance causes no modification.
      if (!getStoredType().equals(type)) {
        modifying(true);
        getDelegate().setStoredType(type);
      }
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
