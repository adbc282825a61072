package com.intellij.database.dialects.oracle.model;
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
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * Oracle alias type inside a package. Forwards its queries, naming and renames to the
   * generated model helpers.
   */
  static final class AliasType extends BaseRegularElement<OraAliasType> implements OraAliasType {

    /**
     * Record columns keep both position and name. RecordColumn::new creates each new entry with
     * this alias type as owner.
     */
    @NotNull private final BasePositioningNamingFamily<RecordColumn> myRecordColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, RecordColumn::new);

    private AliasType(@NotNull BaseFamily<AliasType> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Package getParent() {
      // An alias type is only created inside a package's family, so the owner is cast to Package.
      return (Package)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<AliasType> getParentFamily() {
      return (BaseNamingFamily<AliasType>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Import goes through the meta object's deserializer, while export goes through the delegate,
     * so the two paths differ.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Children are the record columns, since getFamilies holds only that one family.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myRecordColumns);
    }

    @Override
    public boolean hasChildren() {
      return !myRecordColumns.isEmpty();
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
    public @NotNull int getDisplayOrder(@NotNull BasicElement o) {
      // Any element that is not an alias type ranks the same as this one, because the method
      // returns 0.
      if (!(o instanceof OraAliasType)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraAliasType)o);
    }

    @Override
    public @NotNull String identity(boolean noId, boolean noModel, boolean lowerCase) {
      return OraGeneratedModelUtil.identity(this, noId, noModel, lowerCase);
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
    public void setComment(@Nullable String value) {
      OraGeneratedModelUtil.setComment(this, value);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return OraGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String value) {
      OraGeneratedModelUtil.setDefaultExpression(this, value);
    }

    @Override
    public boolean isNotNull() {
      return OraGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean value) {
      OraGeneratedModelUtil.setNotNull(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement p = getParent();
      return p != null ? p.getDatabase() : null;
    }

    @Override
    public @Nullable OraSchema getSchema() {
      // A null package yields a null schema instead of failing.
      OraPackage p = getPackage();
      return p != null ? p.getSchema() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends OraRecordColumn> getRecordColumns() {
      return myRecordColumns;
    }

    /**
     * Only COLUMN maps to a family here. Every other kind yields null.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myRecordColumns;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Unchanged names return early so no modification is recorded. The old name part is captured
      // before the delegate changes, so handleRename can still see the previous name.
      // modifying(true) runs before the write, marking the element as being changed.
      if (getName().equals(name)) return;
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
      // Quoting is part of the name part, so toggling it follows the same capture, mark and rename
      // sequence as setName.
      if (isNameQuoted() == nameQuoted) return;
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
      // Scripting also counts as a name change, with the old name part captured first.
      if (isNameScripted() == nameScripted) return;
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
      // Surrogacy is not part of the name part, so no rename handling follows. It is only marked
      // as modifying.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // An outdated flag is not a rename either. Equal values return early without marking a
      // modification.
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType type) {
      // Types are compared with equals, so an equal but distinct DasType instance causes no
      // modification.
      if (getStoredType().equals(type)) return;
      modifying(true);
      getDelegate().setStoredType(type);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ALIAS_TYPE;
    }
  }

}
