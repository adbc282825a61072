package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgres.model.properties.PgCheckOption;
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
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Generated wrappers for PostgreSQL views and view columns: property reads go to the delegate,
// setters skip unchanged values and mark the model as modified before writing.
final class PgImplModel extends BaseModel implements PgModel {

  /**
   * View wrapper: reads go to the delegate, and each setter returns early on an unchanged value so
   * the model is marked modified only by real changes.
   */
  static final class View extends BaseRegularElement<PgView> implements PgView {
    @Override
    public void setCheckOption(@NotNull final PgCheckOption checkOption) {
      // Compared with equals because the new value is never null.
      if(getCheckOption().equals(checkOption)) return;
      modifying(true);
      getDelegate().setCheckOption(checkOption);
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(final @Nullable String comment) {
      // The comparison goes through eq because both the current and the new comment may be null.
      if(PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(final @Nullable Level detailsLevel) {
      // The level is nullable, so it is compared through eq like the comment.
      if(PgGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return ((PgView)getDelegate()).getErrors();
    }

    @Override
    public void setErrors(final @Nullable List<SourceError> errors) {
      // only an empty-to-empty change is skipped
      if((errors == null || errors.isEmpty()) && getErrors().isEmpty()) return;
      // Any non-empty list reaches this point, even one equal to the current errors, so the model
      // is marked modified.
      modifying(true);
      ((PgView)getDelegate()).setErrors(errors);
    }

    /**
     * An empty varargs call turns into an empty list, which the list setter skips when there are
     * no errors already.
     */
    @Override
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return getDelegate().isInvalid();
    }

    @Override
    public void setInvalid(final boolean invalid) {
      if(isInvalid() == invalid) return;
      modifying(true);
      getDelegate().setInvalid(invalid);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    /**
     * Renames follow a fixed order: capture the old name part, mark modifying, write, then call
     * handleRename with the captured part.
     */
    @Override
    public void setName(@NotNull final String name) {
      if(getName().equals(name)) return;
      // This must run before the delegate write, because afterwards the computed part would
      // already show the new name and handleRename would get no old name.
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
    public void setNameQuoted(final boolean isNameQuoted) {
      if(isNameQuoted() == isNameQuoted) return;
      // Quoting is part of the name part, so toggling it is handled as a rename and the old part
      // is captured first.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(isNameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(final boolean isNameScripted) {
      if(isNameScripted() == isNameScripted) return;
      // Scripting is part of the name part as well, so the old part is captured before the write.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(isNameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      if(isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    /**
     * The database index keys this element by object id, so it is removed under the old id before
     * the write and added under the new id after it.
     */
    @Override
    public void setObjectId(final long objectId) {
      if(getObjectId() == objectId) return;
      PgImplModel.Database d = (Database)getDatabase();
      // This has to come before setObjectId: once the id changes, the old key can no longer be
      // read and would stay in the index.
      d.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      // getObjectId() now returns the new value, so this registers under the new id.
      d.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if(isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(final int sourceTextLength) {
      if(getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(final long stateNumber) {
      if(getStateNumber() == stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }

    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }

    @Override
    public void setSystem(final boolean system) {
      if(isSystem() == system) return;
      modifying(true);
      getDelegate().setSystem(system);
    }

    @Override
    public @Nullable PgRole getOwner() {
      return (PgRole)BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public @Nullable BasicReference getOwnerRef() {
      return getDelegate().getOwnerRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
      return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public void setOwnerRef(final @Nullable BasicReference ref) {
      // The reference is simplified before the comparison, so an equivalent reference written in
      // another form counts as unchanged; the delegate also stores the simplified form.
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if(Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * View column wrapper: a leaf element with kind COLUMN, owned by a positioning, naming family
   * under its view.
   */
  static final class ViewColumn extends BaseRegularElement<PgViewColumn> implements PgViewColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    /**
     * The owner of the parent family is always a View, so the cast holds for every column.
     */
    @Override
    public @NotNull View getParent() {
      return (View)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BasePositioningNamingFamily<ViewColumn> getParentFamily() {
      return (BasePositioningNamingFamily<ViewColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    /**
     * The delegate writes the properties.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((PgViewColumn)getDelegate()).exportProperties(consumer);
    }

    /**
     * Reading runs through the meta object's deserializer and not through the delegate, so values
     * pass through this wrapper's setters.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Columns have no children, so this, getFamilies, hasChildren and familyOf all return empty or
     * negative results.
     */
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
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Only other view columns are ordered against this one; any other element gives 0 and counts
     * as equal.
     */
    @Override
    public @NotNull int getDisplayOrder(final @NotNull BasicElement other) {
      if(!(other instanceof PgViewColumn)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgViewColumn)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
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

    @Override
    public @Nullable String getDefaultExpression() {
      return PgGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      PgGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * If no parent is present, this returns null rather than throwing.
     */
    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null? parent.getDatabase(): null;
    }

    /**
     * The schema comes from the owning view, and is null when there is no view.
     */
    @Override
    public @Nullable PgSchema getSchema() {
      final PgView view = getView();
      return view != null? view.getSchema(): null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if(PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull final String name) {
      // Column renames follow the view's order: capture the old part, mark modifying, write, then
      // handleRename.
      if(getName().equals(name)) return;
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
    public void setNameQuoted(final boolean isNameQuoted) {
      if(isNameQuoted() == isNameQuoted) return;
      // Quoting is part of the name part, so the old part is captured before the write.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(isNameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(final boolean isNameScripted) {
      if(isNameScripted() == isNameScripted) return;
      // Scripting is part of the name part too, so it is handled as a rename.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(isNameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      if(isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(final boolean notNull) {
      if(isNotNull() == notNull) return;
      modifying(true);
      getDelegate().setNotNull(notNull);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if(isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    /**
     * The position is a short, which holds values from -32768 to 32767.
     */
    @Override
    public void setPosition(final short position) {
      if(getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(final long stateNumber) {
      if(getStateNumber() == stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull final DasType storedType) {
      // Compared with equals because both stored types are non-null.
      if(getStoredType().equals(storedType)) return;
      modifying(true);
      getDelegate().setStoredType(storedType);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    /**
     * The constructor is private, so only code inside PgImplModel can create columns, each tied to
     * its family and entity id.
     */
    private ViewColumn(@NotNull BaseFamily<ViewColumn> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }
  }
}
