package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Oracle model whose element kinds are the nested Light* classes. The class nesting runs root,
 * schema, package, alias type, record column.
 */
final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Binds the Oracle DBMS to its root meta object, the OraModel interface and the constructor used
   * to create models.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<OraModel>(
    Dbms.ORACLE,
    LightRoot.META,
    OraModel.class,
    OraImplModel::new
  );

  // region Composite elements
  static final class LightRoot extends LightBaseRoot implements OraRoot {
    /**
     * Holds the value passed to setStoredHashCode, 0 until set.
     */
    private int myHashCode;

    // bits: 4 = boolean flag, 2..3 = nullable enum, 0..1 = tenant category
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                     PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                     PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));

    /**
     * Null means the root declares no reference properties.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * Lists schemas, tablespaces and users as the child kinds directly under the root.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static BasicMetaObject<OraRoot> META = new BasicMetaObject(
      ObjectKind.ROOT,
      OraRoot.class,
      OraImplModel.LightRoot::new,
      OraImplModel.LightRoot::importProperties,
      OraImplModel.LightRoot._PROPERTIES,
      OraImplModel.LightRoot._REFERENCES,
      new BasicMetaObject[] {OraImplModel.LightRoot.LightSchema.META, LightTablespace.META, LightUser.META}
    );

    @SuppressWarnings("unchecked")
    static final class LightSchema extends LightBaseRegularElement implements OraSchema {
      /**
       * Holds the value passed to setStoredHashCode, 0 until set.
       */
      private int myHashCode;
      /**
       * The default goes through deduplicate, just as every value given to setName does.
       */
      @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Null means a schema declares no reference properties.
       */
      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightPackage extends LightBaseRegularElement implements OraPackage {
        /**
         * Holds the value passed to setStoredHashCode, 0 until set.
         */
        private int myHashCode;
        /**
         * The default goes through deduplicate, like the other name fields.
         */
        @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * Null means a package declares no reference properties.
         */
        static final BasicMetaProperty<OraPackage, ?>[] _REFERENCES = null;

        static final class LightAliasType extends LightBaseRegularElement implements OraAliasType {
          /**
           * Holds the value passed to setStoredHashCode, 0 until set.
           */
          private int myHashCode;

          /**
           * Lists record columns as the only child kind of an alias type.
           */
          @SuppressWarnings({"unchecked", "rawtypes"})
          static BasicMetaObject<OraAliasType> META = new BasicMetaObject(
            ObjectKind.ALIAS_TYPE,
            OraAliasType.class,
            OraImplModel.LightRoot.LightSchema.LightPackage.LightAliasType::new,
            OraImplModel.LightRoot.LightSchema.LightPackage.LightAliasType::importProperties,
            OraImplModel.LightRoot.LightSchema.LightPackage.LightAliasType._PROPERTIES,
            OraImplModel.LightRoot.LightSchema.LightPackage.LightAliasType._REFERENCES,
            new BasicMetaObject[] {OraImplModel.LightRoot.LightSchema.LightPackage.LightAliasType.LightRecordColumn.META}
          );

          @SuppressWarnings({"unchecked", "rawtypes"})
          static final class LightRecordColumn extends LightBaseRegularElement implements OraRecordColumn {
            // Its child list is null, so record columns are leaves. hasChildren below always
            // returns false to match.
            @SuppressWarnings({"unchecked", "rawtypes"})
            static BasicMetaObject<OraRecordColumn> META = new BasicMetaObject(
              ObjectKind.COLUMN,
              OraRecordColumn.class,
              OraImplModel.LightRoot.LightSchema.LightPackage.LightAliasType.LightRecordColumn::new,
              OraImplModel.LightRoot.LightSchema.LightPackage.LightAliasType.LightRecordColumn::importProperties,
              OraImplModel.LightRoot.LightSchema.LightPackage.LightAliasType.LightRecordColumn._PROPERTIES,
              OraImplModel.LightRoot.LightSchema.LightPackage.LightAliasType.LightRecordColumn._REFERENCES,
              null
            );

            // Filled only through setStoredHashCode. Until that is called it holds the Java
            // default of 0.
            private int myHashCode;

            // Accepts only this class's own META. The assert checks this only when assertions are
            // enabled.
            LightRecordColumn(@NotNull BasicMetaObject<OraRecordColumn> meta) {
              super();
              assert META == meta : "Invalid meta passed";
            }

            @Override
            @Nullable
            public AliasType getParent() {
              return null;
            }

            @Override
            @Nullable
            public BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<OraRecordColumn> getParentFamily() {
              return null;
            }

            @Override
            public OraSchema getSchema() {
              return null;
            }

            @Override
            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
              return myHashCode;
            }

            @Override
            @Nullable
            public String getRealName() {
              return OraGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return OraGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            @NotNull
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
              // Elements of any other kind compare as equal (0), so ordering is only defined among
              // record columns.
              if (!(other instanceof OraRecordColumn)) {
                return 0;
              }
              // The cast cannot fail, because of the instanceof check above.
              return OraGeneratedModelUtil.getDisplayOrder(this, (OraRecordColumn) other);
            }

            @Override
            @NotNull
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            @NotNull
            public String getDisplayName() {
              return OraGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
              return OraGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              OraGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            @Nullable
            public String getDefaultExpression() {
              return OraGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              OraGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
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

            // bits: 3 = nameSurrogate, 2 = nameScripted, 1 = nameQuoted, 0 = outdated
            private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                             PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                             PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                             PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
            // Defaults to NO_NAME, which exportProperties skips and importProperties restores.
            @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            @NotNull
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              // The frozen check runs before the write, so the field is not changed when the check
              // rejects the call.
              checkFrozen();
              // The stored string is the result of deduplicate, which may be a different instance
              // from the argument.
              myName = OraGeneratedModelUtil.deduplicate(name);
            }

            // The shift and mask passed here (1, 2) must match the setter and the bit comment on
            // _compact0. Each mask is 1 << shift: 1, 2, 4, 8 for bits 0..3. With all four flags
            // true the byte holds 15; with only nameQuoted true it holds 2.
            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
            }

            // Defaults to 0. A position is limited to the short range, -32768..32767.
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
            // NO_DAS_TYPE is the "no type" sentinel. It is the default here and is never exported.
            @NotNull private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

            @Override
            @NotNull
            public DasType getStoredType() {
              return myStoredType;
            }

            @Override
            public void setStoredType(@NotNull DasType storedType) {
              checkFrozen();
              myStoredType = storedType;
            }

            @Override
            public boolean hasChildren() {
              return false;
            }
          }

          /**
           * Accepts only LightAliasType.META. The assert checks this only when assertions are
           * enabled.
           */
          LightAliasType(@NotNull BasicMetaObject<OraAliasType> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }
          // bits: 3 = nameSurrogate, 2 = nameScripted, 1 = nameQuoted, 0 = outdated
          private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          /**
           * Defaults to NO_NAME, which exportProperties skips and importProperties restores.
           */
          @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            myName = OraGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
          }
          /**
           * NO_DAS_TYPE is the default and is never exported.
           */
          @NotNull private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          @NotNull
          public DasType getStoredType() {
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType storedType) {
            checkFrozen();
            myStoredType = storedType;
          }

          @Override
          @Nullable
          public Package getParent() {
            return null;
          }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<OraAliasType> getParentFamily() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          @Nullable
          public String getRealName() {
            return OraGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return OraGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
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
            // Elements of any other kind compare as equal (0), so ordering is only defined among
            // alias types.
            if (!(other instanceof OraAliasType)) {
              return 0;
            }
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraAliasType) other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return OraGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return OraGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            OraGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          @Nullable
          public String getDefaultExpression() {
            return OraGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            OraGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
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
          public OraSchema getSchema() {
            return null;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          // only properties that differ from their defaults are exported
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // The checks below export only properties that differ from their defaults, so an
            // untouched element produces no output.
            String name = getName();
            // A name equal to ModelConsts.NO_NAME is not written. The importer turns a missing
            // "Name" back into NO_NAME, so the value survives a round trip.
            if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            // Each boolean is written only when true, because false is its default. The importer
            // reads a missing key as false.
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            DasType storedType = getStoredType();
            // The NO_DAS_TYPE sentinel is left out for the same reason. The importer restores it
            // when "StoredType" is absent.
            if (storedType != null && !OraGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("StoredType", PropertyConverter.export(storedType));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            // Delegates to the static overload, which META also registers as the importer.
            // Building from META and re-importing into an existing instance take the same path.
            importProperties(this, _properties);
          }

          // missing properties are reset to their defaults
          static void importProperties(@NotNull OraAliasType _obj, @NotNull NameValueGetter<String> _properties) {
            // Every key is read before any setter runs, and the setters then apply all six values
            // in a fixed order. StoredType comes last, so importDasType receives _obj with its
            // name and flags already replaced.
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String storedType = _properties.get("StoredType");
            // A missing key resets the property to its default rather than keeping the current
            // value. Importing into a reused object therefore clears anything the input does not
            // mention.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
          }

          /**
           * Each entry pairs a property with its default, getter and setter. The defaults must
           * match those used by exportProperties and importProperties: NO_NAME, false,
           * NO_DAS_TYPE, and null for comment and default expression. Entries are listed in
           * alphabetical order of property name.
           */
          @SuppressWarnings({"unchecked", "rawtypes"})
          static final BasicMetaProperty<OraAliasType, ?>[] _PROPERTIES = new BasicMetaProperty[] {
            new BasicMetaProperty<>(LightAliasType.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(LightAliasType.DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 2),
            new BasicMetaProperty<>(LightAliasType.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightAliasType.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightAliasType.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightAliasType.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightAliasType.NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 2),
            new BasicMetaProperty<>(LightAliasType.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightAliasType.STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0)
          };

          /**
           * Null means an alias type declares no reference properties.
           */
          static final BasicMetaProperty<OraAliasType, ?>[] _REFERENCES = null;

          @Override
          @NotNull
          public ModPositioningNamingFamily<OraRecordColumn> getRecordColumns() {
            // Always returns the shared BaseModel.NullFamily.INSTANCE rather than a family owned
            // by this element, in line with hasChildren returning false.
            return BaseModel.NullFamily.INSTANCE;
          }
        }
      }
    }
  }
  // endregion
}
