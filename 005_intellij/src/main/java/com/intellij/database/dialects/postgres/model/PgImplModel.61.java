package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgres.model.properties.PgDataTypeSubCategory;
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.types.DasType;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Postgres model implementation. Each element keeps its property values in a delegate, and every
 * setter follows the same order: it returns early when the value is unchanged, then calls
 * modifying(true), then writes to the delegate.
 */
final class PgImplModel extends com.intellij.database.model.BaseModel implements PgModel {

  static final class DefType extends com.intellij.database.model.BaseModel.BaseRegularElement<PgDefType> implements PgDefType {
    @Override
    @NotNull
    public PgDataTypeSubCategory getSubCategory() {
      PgDataTypeSubCategory result = getDelegate().getSubCategory();
      if (result == null) $$$reportNull$$$0(20);
      return result;
    }

    @Override
    public void setSubCategory(@NotNull PgDataTypeSubCategory subCategory) {
      if (subCategory == null) $$$reportNull$$$0(21);
      // This early return means setting the current value leaves the model unmarked.
      // modifying(true) must come before the delegate write, so the model is flagged before the
      // value changes.
      if (getSubCategory().equals(subCategory)) return;
      modifying(true);
      getDelegate().setSubCategory(subCategory);
    }

    @Override
    @NotNull
    public PgDataTypeSubKind getSubKind() {
      PgDataTypeSubKind result = getDelegate().getSubKind();
      if (result == null) $$$reportNull$$$0(22);
      return result;
    }

    @Override
    public void setSubKind(@NotNull PgDataTypeSubKind subKind) {
      if (subKind == null) $$$reportNull$$$0(23);
      if (getSubKind().equals(subKind)) return;
      modifying(true);
      getDelegate().setSubKind(subKind);
    }

    @Override
    @Nullable
    public PgDefType getBaseType() {
      // The cast requires that anything resolved through BASE_TYPE_REF is a PgDefType, or a
      // ClassCastException follows.
      return (PgDefType)BasicMetaUtils.resolve(this, BASE_TYPE_REF, getBaseTypeRef());
    }

    @Override
    @Nullable
    public com.intellij.database.model.properties.BasicReference getBaseTypeRef() {
      return getDelegate().getBaseTypeRef();
    }

    @Override
    @Nullable
    public com.intellij.database.model.properties.BasicReferenceInfo<? extends PgDefType> getBaseTypeRefInfo() {
      return com.intellij.database.model.properties.BasicReferenceInfo.create(this, BASE_TYPE_REF, getBaseTypeRef());
    }

    @Override
    public void setBaseTypeRef(@Nullable com.intellij.database.model.properties.BasicReference ref) {
      // The reference is simplified before the comparison, so it is checked against the stored
      // value in the same form that would be stored. A reference that differs only before
      // simplifying is treated as unchanged.
      com.intellij.database.model.properties.BasicReference sRef = BasicMetaUtils.simplify(this, BASE_TYPE_REF, ref);
      if (Objects.equals(sRef, getBaseTypeRef())) return;
      modifying(true);
      getDelegate().setBaseTypeRef(sRef);
    }

    @Override
    @Nullable
    public PgRole getOwner() {
      // The cast requires that anything resolved through OWNER_REF is a PgRole.
      return (PgRole)BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());
    }

    @Override
    @Nullable
    public com.intellij.database.model.properties.BasicReference getOwnerRef() {
      return getDelegate().getOwnerRef();
    }

    @Override
    @Nullable
    public com.intellij.database.model.properties.BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
      return com.intellij.database.model.properties.BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public void setOwnerRef(@Nullable com.intellij.database.model.properties.BasicReference ref) {
      com.intellij.database.model.properties.BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    @Override
    public void handleRename(@NotNull com.intellij.database.util.ObjectNamePart oldName) {
      if (oldName == null) $$$reportNull$$$0(24);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    // Builds and throws the error for a null argument or a null result, selected by check code.
    private static void $$$reportNull$$$0(int code) {
      String pattern;
      // Codes fall into two groups. Argument checks (1, 5, 6, 11, 16, 19, 21, 23, 24) use a
      // three-placeholder message and IllegalArgumentException. All other codes are result checks,
      // using two placeholders and IllegalStateException. Every switch below must list the same
      // argument codes. If the pattern and argCount disagree, String.format throws
      // MissingFormatArgumentException instead of the intended error.
      switch (code) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 16:
        case 19:
        case 21:
        case 23:
        case 24:
          pattern = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          pattern = "@NotNull method %s.%s must not return null";
          break;
      }
      int argCount;
      switch (code) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 16:
        case 19:
        case 21:
        case 23:
        case 24:
          argCount = 3;
          break;
        default:
          argCount = 2;
          break;
      }
      // Result checks get only two slots, so no result-check code may write args[2].
      Object[] args = new Object[argCount];
      // For argument checks, args[0] is the parameter name. For result checks it is the class
      // path. For example, code 21 gives "Argument for @NotNull parameter 'subCategory' of
      // com/intellij/database/dialects/postgres/model/PgImplModel$DefType.setSubCategory must not
      // be null".
      switch (code) {
        case 1:
          args[0] = "parentFamily";
          break;
        case 5:
          args[0] = "consumer";
          break;
        case 6:
          args[0] = "_properties";
          break;
        case 11:
          args[0] = "other";
          break;
        case 16:
          args[0] = "kind";
          break;
        case 19:
          args[0] = "name";
          break;
        case 21:
          args[0] = "subCategory";
          break;
        case 23:
          args[0] = "subKind";
          break;
        case 24:
          args[0] = "oldName";
          break;
        default:
          args[0] = "com/intellij/database/dialects/postgres/model/PgImplModel$DefType";
          break;
      }
      switch (code) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 16:
        case 19:
        case 21:
        case 23:
        case 24:
          args[1] = "com/intellij/database/dialects/postgres/model/PgImplModel$DefType";
          break;
        case 2:
          args[1] = "getParent";
          break;
        case 3:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDasParent";
          break;
        case 7:
          args[1] = "getDasChildren";
          break;
        case 8:
          args[1] = "getChildren";
          break;
        case 9:
          args[1] = "getFamilies";
          break;
        case 10:
          args[1] = "getPredecessors";
          break;
        case 12:
          args[1] = "identity";
          break;
        case 13:
          args[1] = "getDisplayName";
          break;
        case 14:
          args[1] = "getChecks";
          break;
        case 15:
          args[1] = "getAttributes";
          break;
        case 17:
          args[1] = "getLabels";
          break;
        case 18:
          args[1] = "getName";
          break;
        case 20:
          args[1] = "getSubCategory";
          break;
        case 22:
          args[1] = "getSubKind";
          break;
        default:
          // Code 0 and any unlisted result code fall through to here. For example, code 0 reports
          // "@NotNull method ...PgImplModel$DefType.getKind must not return null".
          args[1] = "getKind";
          break;
      }
      switch (code) {
        case 1:
          args[2] = "<init>";
          break;
        case 5:
          args[2] = "exportProperties";
          break;
        case 6:
          args[2] = "importProperties";
          break;
        case 11:
          args[2] = "getDisplayOrder";
          break;
        case 16:
          args[2] = "familyOf";
          break;
        case 19:
          args[2] = "setName";
          break;
        case 21:
          args[2] = "setSubCategory";
          break;
        case 23:
          args[2] = "setSubKind";
          break;
        case 24:
          args[2] = "handleRename";
          break;
        default:
          break;
      }
      String message = String.format(pattern, args);
      RuntimeException exception;
      switch (code) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 16:
        case 19:
        case 21:
        case 23:
        case 24:
          exception = new IllegalArgumentException(message);
          break;
        default:
          exception = new IllegalStateException(message);
          break;
      }
      throw exception;
    }
  }

  /**
   * An attribute of a PgDefType. It is a leaf with no children or child families. Name, quoting
   * and scripting changes are passed on to the rename handling.
   */
  static final class DefTypeAttribute extends com.intellij.database.model.BaseModel.BaseRegularElement<PgDefTypeAttribute> implements PgDefTypeAttribute {
    private DefTypeAttribute(@NotNull com.intellij.database.model.BaseModel.BaseFamily<DefTypeAttribute> parentFamily, int entityId) {
      // super runs before the null check, because Java requires the super call first. The
      // superclass therefore receives parentFamily before it is checked.
      super(parentFamily, entityId);
      if (parentFamily == null) $$$reportNull$$$0(1);
    }

    @Override
    @NotNull
    public DefType getParent() {
      // The owner of the parent family must be a DefType, or this cast throws ClassCastException.
      DefType result = (DefType)getParentFamily().owner;
      if (result == null) $$$reportNull$$$0(2);
      return result;
    }

    @Override
    @Nullable
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    @NotNull
    public com.intellij.database.model.BaseModel.BasePositioningNamingFamily<DefTypeAttribute> getParentFamily() {
      // Attributes are held in a positioning naming family, which matches the position stored by
      // getPosition and setPosition.
      BasePositioningNamingFamily result = (BasePositioningNamingFamily)super.getParentFamily();
      if (result == null) $$$reportNull$$$0(3);
      return result;
    }

    @Override
    @NotNull
    public com.intellij.database.model.basic.BasicElement getDasParent() {
      DefType result = getParent();
      if (result == null) $$$reportNull$$$0(4);
      return result;
    }

    @Override
    public void exportProperties(@NotNull com.intellij.database.model.NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      ((PgDefTypeAttribute)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull com.intellij.database.model.NameValueGetter<String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable result = PgGeneratedModelUtil.getDasChildren(this, kind);
      if (result == null) $$$reportNull$$$0(7);
      return result;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // The shared empty iterable is returned, so no allocation happens per call.
      JBIterable result = JBIterable.empty();
      if (result == null) $$$reportNull$$$0(8);
      return result;
    }

    @Override
    @NotNull
    public List<? extends com.intellij.database.model.families.ModFamily<? extends BasicModElement>> getFamilies() {
      List result = Collections.emptyList();
      if (result == null) $$$reportNull$$$0(9);
      return result;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    @NotNull public com.intellij.database.model.ObjectKind getKind() {
      ObjectKind result = ObjectKind.OBJECT_ATTRIBUTE;
      if (result == null) $$$reportNull$$$0(0);
      return result;
    }

    @Override
    @Nullable
    public String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends com.intellij.database.model.basic.BasicElement> getPredecessors() {
      JBIterable result = PgGeneratedModelUtil.getPredecessors(this);
      if (result == null) $$$reportNull$$$0(10);
      return result;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull com.intellij.database.model.basic.BasicElement other) {
      if (other == null) $$$reportNull$$$0(11);
      // Comparing with an element that is not a PgDefTypeAttribute gives 0, which ranks the two
      // equally rather than failing.
      if (!(other instanceof PgDefTypeAttribute)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgDefTypeAttribute)other);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String result = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (result == null) $$$reportNull$$$0(12);
      return result;
    }

    @Override
    @NotNull
    public String getDisplayName() {
      String result = PgGeneratedModelUtil.getDisplayName(this);
      if (result == null) $$$reportNull$$$0(13);
      return result;
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return PgGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      PgGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isNotNull() {
      return PgGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      PgGeneratedModelUtil.setNotNull(this, notNull);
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

    @Override
    @Nullable
    public PgSchema getSchema() {
      PgDefType defType = getDefType();
      return defType != null ? defType.getSchema() : null;
    }

    @Override
    @Nullable
    public com.intellij.database.model.BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(14);
      // There are no child families, so every kind gives null.
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return getDelegate().getComment();
    }
    @Override
    public void setComment(@Nullable String comment) {
      // The comment is nullable, so equality goes through PgGeneratedModelUtil.eq rather than
      // equals.
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }
    @Override
    @NotNull
    public String getName() {
      String result = getNameImpl();
      if (result == null) $$$reportNull$$$0(15);
      return result;
    }
    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(16);
      // Because of this early return, assigning the same name causes no modification and no rename
      // handling.
      if (getName().equals(name)) return;
      // The old name part has to be captured before the delegate write. Afterwards it would
      // already show the new name, and handleRename would see no change.
      com.intellij.database.util.ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      // Quoting is part of the name, so the name part before the change is captured and passed to
      // the rename handling.
      com.intellij.database.util.ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      // Scripting is handled like quoting: the prior name part is taken before the write so that
      // rename handling can compare old and new.
      com.intellij.database.util.ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      // Unlike the other name flags, this one changes only the delegate and triggers no rename
      // handling.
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
      // Position is a short. Setting the same position makes no modification.
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }
    @Override
    @NotNull
    public DasType getStoredType() {
      DasType result = getDelegate().getStoredType();
      if (result == null) $$$reportNull$$$0(17);
      return result;
    }
    @Override
    public void setStoredType(@NotNull DasType storedType) {
      if (storedType == null) $$$reportNull$$$0(18);
      // storedType must be non-null. Equal types leave the model unmarked.
      if (getStoredType().equals(storedType)) return;
      modifying(true);
      getDelegate().setStoredType(storedType);
    }
    @Override
    public void handleRename(@NotNull com.intellij.database.util.ObjectNamePart oldName) {
      if (oldName == null) $$$reportNull$$$0(19);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    // Builds and throws the error for a null argument or a null result, selected by check code.
    private static void $$$reportNull$$$0(int code) {
      String pattern;
      // Argument codes here are 1, 5, 6, 11, 14, 16, 18 and 19, each with three format arguments.
      // Every other code reports a null result with two arguments. All switches must keep these
      // sets identical.
      switch (code) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 16:
        case 18:
        case 19:
          pattern = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          pattern = "@NotNull method %s.%s must not return null";
          break;
      }
      int argCount;
      switch (code) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 16:
        case 18:
        case 19:
          argCount = 3;
          break;
        default:
          argCount = 2;
          break;
      }
      Object[] args = new Object[argCount];
      switch (code) {
        case 1:
          args[0] = "parentFamily";
          break;
        case 5:
          args[0] = "consumer";
          break;
        case 6:
          args[0] = "_properties";
          break;
        case 11:
          args[0] = "other";
          break;
        case 14:
          args[0] = "kind";
          break;
        case 16:
          args[0] = "name";
          break;
        case 18:
          args[0] = "storedType";
          break;
        case 19:
          args[0] = "oldName";
          break;
        default:
          args[0] = "com/intellij/database/dialects/postgres/model/PgImplModel$DefTypeAttribute";
          break;
      }
      switch (code) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 16:
        case 18:
        case 19:
          args[1] = "com/intellij/database/dialects/postgres/model/PgImplModel$DefTypeAttribute";
          break;
        case 2:
          args[1] = "getParent";
          break;
        case 3:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDasParent";
          break;
        case 7:
          args[1] = "getDasChildren";
          break;
        case 8:
          args[1] = "getChildren";
          break;
        case 9:
          args[1] = "getFamilies";
          break;
        case 10:
          args[1] = "getPredecessors";
          break;
        case 12:
          args[1] = "identity";
          break;
        case 13:
          args[1] = "getDisplayName";
          break;
        case 15:
          args[1] = "getName";
          break;
        case 17:
          args[1] = "getStoredType";
          break;
        default:
          // Codes 0 and any unlisted result codes are reported as getKind.
          args[1] = "getKind";
          break;
      }
      switch (code) {
        case 1:
          args[2] = "<init>";
          break;
        case 5:
          args[2] = "exportProperties";
          break;
        case 6:
          args[2] = "importProperties";
          break;
        case 11:
          args[2] = "getDisplayOrder";
          break;
        case 14:
          args[2] = "familyOf";
          break;
        case 16:
          args[2] = "setName";
          break;
        case 18:
          args[2] = "setStoredType";
          break;
        case 19:
          args[2] = "handleRename";
          break;
        default:
          break;
      }
      String message = String.format(pattern, args);
      RuntimeException exception;
      switch (code) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 16:
        case 18:
        case 19:
          exception = new IllegalArgumentException(message);
          break;
        default:
          exception = new IllegalStateException(message);
          break;
      }
      throw exception;
    }
  }

  /**
   * A check constraint of a PgDefType. Like attributes it is a leaf, but it sits in a naming,
   * identifying family instead of a positioning one.
   */
  static final class DefTypeCheck extends com.intellij.database.model.BaseModel.BaseRegularElement<PgDefTypeCheck> implements PgDefTypeCheck {
    private DefTypeCheck(@NotNull com.intellij.database.model.BaseModel.BaseFamily<DefTypeCheck> parentFamily, int entityId) {
      super(parentFamily, entityId);
      if (parentFamily == null) $$$reportNull$$$0(1);
    }

    @Override
    @NotNull
    public DefType getParent() {
      // The parent family's owner must be a DefType, or the cast throws.
      DefType result = (DefType)getParentFamily().owner;
      if (result == null) $$$reportNull$$$0(2);
      return result;
    }

    @Override
    @Nullable
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    @NotNull
    public com.intellij.database.model.BaseModel.BaseNamingIdentifyingFamily<DefTypeCheck> getParentFamily() {
      // The cast requires that checks are held in a naming identifying family.
      BaseNamingIdentifyingFamily result = (BaseNamingIdentifyingFamily)super.getParentFamily();
      if (result == null) $$$reportNull$$$0(3);
      return result;
    }

    @Override
    @NotNull
    public com.intellij.database.model.basic.BasicElement getDasParent() {
      DefType result = getParent();
      if (result == null) $$$reportNull$$$0(4);
      return result;
    }

    @Override
    public void exportProperties(@NotNull com.intellij.database.model.NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      ((PgDefTypeCheck)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull com.intellij.database.model.NameValueGetter<String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable result = PgGeneratedModelUtil.getDasChildren(this, kind);
      if (result == null) $$$reportNull$$$0(7);
      return result;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable result = JBIterable.empty();
      if (result == null) $$$reportNull$$$0(8);
      return result;
    }

    @Override
    @NotNull
    public List<? extends com.intellij.database.model.families.ModFamily<? extends BasicModElement>> getFamilies() {
      List result = Collections.emptyList();
      if (result == null) $$$reportNull$$$0(9);
      return result;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    @NotNull public com.intellij.database.model.ObjectKind getKind() {
      // The kind is fixed as CHECK, so the null check never fires.
      ObjectKind result = ObjectKind.CHECK;
      if (result == null) $$$reportNull$$$0(0);
      return result;
    }
  }
}
