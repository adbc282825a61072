package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import com.intellij.database.util.Casing;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Oracle meta model. Its tree starts at LightRoot.META, and new models are built through
   * OraImplModel::new.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  /**
   * Base for an argument that stands alone, with no attached structure. Parent, major object,
   * parent family and schema are always null, and hasChildren is always false.
   */
  abstract static class LightArgumentBase extends BaseModel.LightBaseRegularElement implements OraArgument {

    @Override
    public @Nullable OraRoutine getParent() {
      return null;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return null;
    }

    @Override
    public @Nullable ModPositioningNamingFamily<OraArgument> getParentFamily() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    private int myHashCode;

    @Override
    public int getStoredHashCode() {
      return myHashCode;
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
      JBIterable predecessors = OraGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        $$$reportNull$$$0(0);
      }
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) {
        $$$reportNull$$$0(1);
      }
      // Arguments are ordered only against other arguments. Any other element compares as equal
      // order (0).
      if (!(other instanceof OraArgument)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraArgument)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate,
                                    boolean forPath,
                                    boolean normalize) {
      String s = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (s == null) {
        $$$reportNull$$$0(2);
      }
      return s;
    }

    @Override
    public @NotNull String getDisplayName() {
      String displayName = OraGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(3);
      }
      return displayName;
    }

    @Override
    public @Nullable String getComment() {
      return OraGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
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

    /**
     * Packs five properties into one byte, each with a non-overlapping mask so OR-ing the initial
     * values is lossless: argument direction in bits 0-2 (mask 7), outdated in bit 3 (mask 8),
     * name quoted in bit 4 (mask 16), name scripted in bit 5 (mask 32) and name surrogate in bit 6
     * (mask 64). A new flag must take a free bit and use the same offset and mask in its getter,
     * its setter and this initializer. For example, with only name quoted set, just bit 4 (value
     * 16) changes from the initial byte.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ArgumentDirection.IN), 0, 7));

    @Override
    public @NotNull ArgumentDirection getArgumentDirection() {
      // Decodes the three low bits through the argument-direction table. A null result means the
      // bits hold no valid direction, which is reported as an illegal state.
      ArgumentDirection direction = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7),
                                                                  PropertyConverter.T_ARGUMENT_DIRECTION);
      if (direction == null) {
        $$$reportNull$$$0(4);
      }
      return direction;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      if (argumentDirection == null) {
        $$$reportNull$$$0(5);
      }
      checkFrozen();
      // Only bits 0-2 are replaced. The four flags in the higher bits keep their values.
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(argumentDirection), 0, 7);
    }

    private @Nullable String myDefaultExpression = null;

    @Override
    public @Nullable String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      checkFrozen();
      // Null stays null. Non-null text goes through the same deduplication as names.
      myDefaultExpression = OraGeneratedModelUtil.deduplicateNullable(defaultExpression);
    }

    /**
     * Starts as the deduplicated NO_NAME, the value export treats as "no name" and skips.
     */
    private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    @Override
    public @NotNull String getName() {
      String myName = this.myName;
      // The field is declared @NotNull, so null here means the invariant was broken and is
      // reported instead of returned.
      if (myName == null) {
        $$$reportNull$$$0(6);
      }
      return myName;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(7);
      }
      checkFrozen();
      myName = OraGeneratedModelUtil.deduplicate(name);
    }

    @Override
    public boolean isNameQuoted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
    }

    @Override
    public boolean isNameScripted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
    }

    @Override
    public boolean isNameSurrogate() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
    }

    @Override
    public boolean isOutdated() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
    }

    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
    }

    /**
     * Position 0 is the default: export omits it and import restores it when the key is absent.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(short position) {
      checkFrozen();
      myPosition = position;
    }

    /**
     * NO_DAS_TYPE marks "no stored type". Export compares against it and import falls back to it.
     */
    private @NotNull DasType myStoredType = ModelConsts.NO_DAS_TYPE;

    @Override
    public @NotNull DasType getStoredType() {
      DasType myStoredType = this.myStoredType;
      if (myStoredType == null) {
        $$$reportNull$$$0(8);
      }
      return myStoredType;
    }

    @Override
    public void setStoredType(@NotNull DasType storedType) {
      if (storedType == null) {
        $$$reportNull$$$0(9);
      }
      checkFrozen();
      myStoredType = storedType;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    /**
     * Writes only values that differ from their defaults: direction IN, null default expression,
     * NO_NAME, false flags, position 0 and NO_DAS_TYPE. importProperties fills those defaults back
     * in when a key is missing. Comment and not-null are read through OraGeneratedModelUtil and
     * are not exported here.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(10);
      }
      ArgumentDirection argumentDirection = getArgumentDirection();
      if (argumentDirection != null && !OraGeneratedModelUtil.eq(argumentDirection, ArgumentDirection.IN))
        consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
      String defaultExpression = getDefaultExpression();
      if (defaultExpression != null)
        consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
      String name = getName();
      if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
      boolean nameQuoted = isNameQuoted();
      if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      boolean nameScripted = isNameScripted();
      if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      boolean outdated = isOutdated();
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      short position = getPosition();
      if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
      DasType storedType = getStoredType();
      if (storedType != null && !OraGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE))
        consumer.accept("StoredType", PropertyConverter.export(storedType));
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(11);
      }
      importProperties(this, _properties);
    }

    /**
     * All keys are read before any setter runs, so the order of the lookups does not depend on the
     * order of the updates.
     */
    static void importProperties(@NotNull OraArgument _obj,
                                 @NotNull NameValueGetter<String> _properties) {
      if (_obj == null) {
        $$$reportNull$$$0(12);
      }
      if (_properties == null) {
        $$$reportNull$$$0(13);
      }
      String argumentDirection = _properties.get("ArgumentDirection");
      String defaultExpression = _properties.get("DefaultExpression");
      String name = _properties.get("Name");
      String nameQuoted = _properties.get("NameQuoted");
      String nameScripted = _properties.get("NameScripted");
      String nameSurrogate = _properties.get("NameSurrogate");
      String outdated = _properties.get("Outdated");
      String position = _properties.get("Position");
      String storedType = _properties.get("StoredType");

      // Every property is set, and an absent key means the default rather than the current value.
      // Importing therefore resets the object fully, and each setter runs checkFrozen first. The
      // defaults here must match the ones exportProperties skips, or a round trip would change
      // values.
      _obj.setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
      _obj.setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
      _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
      _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
    }

    private static void $$$reportNull$$$0(int n) {
      RuntimeException exception =
        n == 1 || n == 5 || n == 7 || n == 9 || n == 10 || n == 11 || n == 12 || n == 13 ?
        new IllegalArgumentException(
          String.format(
            n == 1 || n == 5 || n == 7 || n == 9 || n == 10 || n == 11 || n == 12 || n == 13 ?
            "Argument for @NotNull parameter '%s' of %s.%s must not be null" :
            "@NotNull method %s.%s must not return null",
            n == 1 ? "other" : n == 5 ? "argumentDirection" : n == 7 ? "name" : n == 9 ? "storedType" : n == 10 ? "consumer" : n == 11 || n == 13 ? "_properties" : n == 12 ? "_obj" : "com/intellij/database/dialects/oracle/model/OraImplModel$LightArgumentBase",
            n == 1 || n == 5 || n == 7 || n == 9 || n == 10 || n == 11 || n == 12 || n == 13 ?
            "com/intellij/database/dialects/oracle/model/OraImplModel$LightArgumentBase" :
            n == 2 ? "identity" : n == 3 ? "getDisplayName" : n == 4 ? "getArgumentDirection" : n == 6 ? "getName" : n == 8 ? "getStoredType" : "getPredecessors",
            n == 1 ? "getDisplayOrder" :
            n == 5 ? "setArgumentDirection" :
            n == 7 ? "setName" :
            n == 9 ? "setStoredType" :
            n == 10 ? "exportProperties" : n == 11 || n == 12 || n == 13 ? "importProperties" : null
          )) :
        new IllegalStateException(
          String.format(
            n == 1 || n == 5 || n == 7 || n == 9 || n == 10 || n == 11 || n == 12 || n == 13 ?
            "Argument for @NotNull parameter '%s' of %s.%s must not be null" :
            "@NotNull method %s.%s must not return null",
            n == 1 ? "other" : n == 5 ? "argumentDirection" : n == 7 ? "name" : n == 9 ? "storedType" : n == 10 ? "consumer" : n == 11 || n == 13 ? "_properties" : n == 12 ? "_obj" : "com/intellij/database/dialects/oracle/model/OraImplModel$LightArgumentBase",
            n == 1 || n == 5 || n == 7 || n == 9 || n == 10 || n == 11 || n == 12 || n == 13 ?
            "com/intellij/database/dialects/oracle/model/OraImplModel$LightArgumentBase" :
            n == 2 ? "identity" : n == 3 ? "getDisplayName" : n == 4 ? "getArgumentDirection" : n == 6 ? "getName" : n == 8 ? "getStoredType" : "getPredecessors",
            n == 1 ? "getDisplayOrder" :
            n == 5 ? "setArgumentDirection" :
            n == 7 ? "setName" :
            n == 9 ? "setStoredType" :
            n == 10 ? "exportProperties" : n == 11 || n == 12 || n == 13 ? "importProperties" : null
          ));

      throw exception;
    }

    /**
     * Defaults listed here must agree with the field initializers, with exportProperties and with
     * importProperties. A mismatch makes an unchanged property get exported or reset differently.
     */
    static final BasicMetaProperty<OraArgument, ?>[] _PROPERTIES = {
      new BasicMetaProperty<>(ARGUMENT_DIRECTION, ArgumentDirection.IN, BasicArgument::getArgumentDirection,
                              BasicModArgument::setArgumentDirection, 0),
      new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
      new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression,
                              BasicModTypedElement::setDefaultExpression, 0),
      new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
      new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                              BasicModNamedElement::setNameQuoted, 0),
      new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                              BasicModNamedElement::setNameScripted, 0),
      new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                              BasicModNamedElement::setNameSurrogate, 0),
      new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 2),
      new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition,
                              BasicModArrangedElement::setPosition, 1),
      new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType,
                              BasicModTypedElement::setStoredType, 0)};
  }

  /**
   * Root that holds no children and fixed settings. The META lists schema, tablespace and user
   * kinds as child kinds, yet the family getters below return NullFamily.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    static BasicMetaObject<OraRoot> META =
      new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES,
                            LightRoot._REFERENCES, new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META});

    LightRoot(@NotNull BasicMetaObject<OraRoot> meta) {
      if (meta == null) {
        $$$reportNull$$$0(0);
      }
      super();
      // Only the root META may build this object. The check runs only when assertions are enabled.
      assert META == meta : "Invalid meta passed";
    }

    @Override
    public @Nullable BasicModRoot getParent() {
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<OraRoot> getParentFamily() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    private int myHashCode;

    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }

    /**
     * Always the shared NullFamily instance, for schemas, tablespaces and users alike.
     */
    @Override
    public @NotNull ModNamingIdentifyingFamily<OraSchema> getSchemas() {
      BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
      if (family == null) {
        $$$reportNull$$$0(1);
      }
      return family;
    }

    @Override
    public @NotNull ModNamingFamily<OraTablespace> getTablespaces() {
      BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
      if (family == null) {
        $$$reportNull$$$0(2);
      }
      return family;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<OraUser> getUsers() {
      BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
      if (family == null) {
        $$$reportNull$$$0(3);
      }
      return family;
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
      JBIterable predecessors = OraGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        $$$reportNull$$$0(4);
      }
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) {
        $$$reportNull$$$0(5);
      }
      // Roots are ordered only against other roots. Any other element yields 0.
      if (!(other instanceof OraRoot)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraRoot)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate,
                                    boolean forPath,
                                    boolean normalize) {
      String s = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (s == null) {
        $$$reportNull$$$0(6);
      }
      return s;
    }

    @Override
    public @NotNull String getDisplayName() {
      String displayName = OraGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(7);
      }
      return displayName;
    }

    /**
     * Fixed at false. The setter below ignores its argument.
     */
    @Override
    public boolean isAllowConnections() {
      return false;
    }

    @Override
    public void setAllowConnections(boolean allowConnections) {
    }

    /**
     * Always current. setCurrent has no effect.
     */
    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {
    }

    /**
     * Casing is always upper. setDefaultCasing only rejects null and stores nothing.
     */
    @Override
    public @NotNull Casing getDefaultCasing() {
      Casing casing = BasicNamespace.UPPER_CASING;
      if (casing == null) {
        $$$reportNull$$$0(8);
      }
      return casing;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      if (defaultCasing == null) {
        $$$reportNull$$$0(9);
      }
    }

    /**
     * Always false. setSubstituted ignores its argument.
     */
    @Override
    public boolean isSubstituted() {
      return false;
    }

    @Override
    public void setSubstituted(boolean substituted) {
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Root layout: a boolean in bit 4 (mask 16), a nullable enum in bits 2-3 (mask 12) and the
     * tenant category in bits 0-1 (mask 3), which starts as SOLID. The masks do not overlap, so
     * the OR keeps each initial value.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));

    private @Nullable String myCatalogAccessPermissions = null;

    @Override
    public @Nullable String getCatalogAccessPermissions() {
      return myCatalogAccessPermissions;
    }
  }

}
