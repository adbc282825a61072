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
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * Routine argument element. It is a leaf that stores its data in the delegate, and its direction
   * and type count toward the owning routine's name.
   */
  static final class Argument extends BaseModel.BaseRegularElement<OraArgument> implements OraArgument {


    private Argument(@NotNull BaseModel.BaseFamily<Argument> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public OraRoutine getParent() {
      // The family owner is cast to OraRoutine, so an argument must only be placed in a routine's
      // family.
      return (OraRoutine)getParentFamily().owner;
    }

    @Override
    @Nullable
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }


    @NotNull
    @Override
    public BasePositioningNamingFamily<Argument> getParentFamily() {
      return (BasePositioningNamingFamily<Argument>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<java.lang.String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<java.lang.String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public java.lang.String getRealName() {
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public java.lang.String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Arguments are only ordered against other arguments; any other element compares as equal
      // (0).
      if (!(other instanceof OraArgument)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraArgument)other);
    }

    @Override
    @NotNull
    public java.lang.String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public java.lang.String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }
    @Nullable
    @Override
    public java.lang.String getComment() {
      return OraGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable java.lang.String comment) {
      OraGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return OraGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      OraGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      // The schema comes from the routine; if there is no routine, the result is null.
      OraRoutine routine = getRoutine();
      return routine == null ? null : routine.getSchema();
    }


    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public com.intellij.database.model.ArgumentDirection getArgumentDirection() {
      return getDelegate().getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull com.intellij.database.model.ArgumentDirection dataArgumentDirection) {
      // An unchanged value returns early, so the element is not marked modified and no rename
      // handling runs.
      if (getArgumentDirection().equals(dataArgumentDirection))
        return;

      // Direction is part of the parent routine's name part (see affectsParentPath). The routine's
      // name part is captured before the change so that handleRename can compare old with new.
      BasicModElement oldParent = getParent();
      ObjectNamePart oldParentName = BaseModel.computeNamePart(oldParent);

      // modifying(true) runs before the delegate is written, so the change is recorded against the
      // prior state.
      this.modifying(true);
      getDelegate().setArgumentDirection(dataArgumentDirection);

      // With no parent there is no routine name to update, so rename handling is skipped.
      if (oldParent != null) {
        OraGeneratedModelUtil.handleRename(oldParent, oldParentName);
      }
    }

    @Override
    @Nullable
    public java.lang.String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable java.lang.String dataDefaultExpression) {
      // eq is used instead of equals because both the old and new expression may be null.
      if (OraGeneratedModelUtil.eq(getDefaultExpression(), dataDefaultExpression))
        return;

      this.modifying(true);
      getDelegate().setDefaultExpression(dataDefaultExpression);

    }

    @Override
    @NotNull
    public java.lang.String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull java.lang.String dataName) {
      if (getName().equals(dataName))
        return;

      // The old name part must be computed before the delegate changes, or handleRename would see
      // the new name on both sides.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);

      this.modifying(true);
      getDelegate().setName(dataName);

      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean dataNameQuoted) {
      // Quoting changes how the name is rendered, so it goes through the same rename handling as
      // setName.
      if (isNameQuoted() == dataNameQuoted)
        return;

      ObjectNamePart oldName = BaseModel.computeNamePart(this);

      this.modifying(true);
      getDelegate().setNameQuoted(dataNameQuoted);

      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean dataNameScripted) {
      // Scripted status is part of the name part too, so it is handled as a rename.
      if (isNameScripted() == dataNameScripted)
        return;

      ObjectNamePart oldName = BaseModel.computeNamePart(this);

      this.modifying(true);
      getDelegate().setNameScripted(dataNameScripted);

      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean dataNameSurrogate) {
      // Unlike the name flags, this only marks the element modified and triggers no rename
      // handling.
      if (isNameSurrogate() == dataNameSurrogate)
        return;

      this.modifying(true);
      getDelegate().setNameSurrogate(dataNameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean dataOutdated) {
      if (isOutdated() == dataOutdated)
        return;

      this.modifying(true);
      getDelegate().setOutdated(dataOutdated);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short dataPosition) {
      // A position change is recorded as a plain modification with no rename handling.
      if (getPosition() == dataPosition)
        return;

      this.modifying(true);
      getDelegate().setPosition(dataPosition);
    }

    @Override
    @NotNull
    public com.intellij.database.types.DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull com.intellij.database.types.DasType dataStoredType) {
      if (getStoredType().equals(dataStoredType))
        return;

      // The stored type also feeds the parent routine's name part, so it follows the same
      // snapshot-then-rename order as setArgumentDirection.
      BasicModElement oldParent = getParent();
      ObjectNamePart oldParentName = BaseModel.computeNamePart(oldParent);

      this.modifying(true);
      getDelegate().setStoredType(dataStoredType);

      if (oldParent != null) {
        OraGeneratedModelUtil.handleRename(oldParent, oldParentName);
      }
    }

    /**
     * A change to this element can alter its parent's path, which is why the direction and type
     * setters rename the parent.
     */
    @Override
    protected boolean affectsParentPath() {
      return true;
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }

}
