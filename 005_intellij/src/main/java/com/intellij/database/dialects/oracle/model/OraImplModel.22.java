package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.types.DasType;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Oracle model implementation. META is the entry point that pairs the ORACLE dialect with the root
 * meta object and the factory for new models.
 */
final class OraImplModel extends BaseModel implements OraModel {
  /**
   * The model is built through OraImplModel::new, with LightRoot.META describing the top of the
   * element tree.
   */
  public static final BasicMetaModel<OraModel> META =
    new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  /**
   * Root element. Its children are schemas, tablespaces and users, as listed in META below.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    private int myHashCode;

    /**
     * Several properties share one byte, and each pair after the value is an offset and a mask.
     * The boolean default false sits at bit 4 (mask 16), the nullable enum default null in bits 2
     * and 3 (mask 12), and the SOLID tenant category in bits 0 and 1 (mask 3). A new field must
     * use bits that no other field here covers.
     */
    private byte _compact0 =
      (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
             PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
             PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * The third argument lists the allowed child kinds. A child kind missing from this array is
     * not attached under the root.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties,
                                                                 LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                 new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META});

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      private int myHashCode;

      @Nullable
      private Date myCreatedTimestamp = null;
      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightPackage extends BaseModel.LightBaseRegularElement implements OraPackage {
        private int myHashCode;
        @Nullable
        private Date myCreatedTimestamp = null;

        @NotNull
        private Set<Long> myDependsOnIds = OraGeneratedModelUtil.immutable(Collections.emptySet());

        @NotNull
        private List<SourceError> myErrors = OraGeneratedModelUtil.immutable(Collections.emptyList());
        static final BasicMetaProperty<OraPackage, ?>[] _REFERENCES = null;

        static final class LightAliasType extends BaseModel.LightBaseRegularElement implements OraAliasType {
          static final BasicMetaProperty<OraAliasType, ?>[] _REFERENCES = null;

          /**
           * Column of a record alias type. Every property is written only when it differs from its
           * default, and import restores that default when a key is absent.
           */
          static final class LightRecordColumn extends BaseModel.LightBaseRegularElement implements OraRecordColumn {

            /**
             * Writes only non-default values, so an element with all defaults exports nothing.
             * Each check here must stay paired with the default used in importProperties.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              if (consumer == null) $$$reportNull$$$0(9);
              String name = this.getName();
              // NO_NAME counts as "no name" and is not written. Import maps a missing "Name" back
              // to NO_NAME, so the round trip holds.
              if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
              boolean nameQuoted = this.isNameQuoted();
              // False is the default and is left out. The same rule holds for the three flags
              // below.
              if (nameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
              boolean nameScripted = this.isNameScripted();
              if (nameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              boolean nameSurrogate = this.isNameSurrogate();
              if (nameSurrogate) {
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              boolean outdated = this.isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              // Position 0 is the default and is skipped. Import turns a missing key back into
              // (short)0.
              short position = this.getPosition();
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }
              // NO_DAS_TYPE is the empty type marker and is skipped the same way as NO_NAME.
              DasType storedType = this.getStoredType();
              if (storedType != null && !OraGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
                consumer.accept("StoredType", PropertyConverter.export(storedType));
              }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              if (_properties == null) $$$reportNull$$$0(10);
              // Shares one import path with the static form that the meta object refers to, so
              // both paths set the same properties.
              LightRecordColumn.importProperties(this, _properties);
            }

            /**
             * Every property is set, even when its key is absent. An absent key resets the
             * property to its default instead of keeping the old value, so importing into a reused
             * element fully overwrites it.
             */
            static void importProperties(@NotNull OraRecordColumn _obj, @NotNull NameValueGetter<String> _properties) {
              if (_obj == null) $$$reportNull$$$0(11);
              if (_properties == null) $$$reportNull$$$0(12);
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String storedType = _properties.get("StoredType");
              // These defaults must match the ones skipped in exportProperties and the defaults
              // given in _PROPERTIES. Otherwise a value can change after export and import.
              _obj.setName((name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME));
              _obj.setNameQuoted((nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false));
              _obj.setNameScripted((nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false));
              _obj.setNameSurrogate((nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false));
              _obj.setOutdated((outdated != null ? PropertyConverter.importBoolean(outdated) : false));
              _obj.setPosition((position != null ? PropertyConverter.importShort(position) : (short)0));
              // The element itself is passed along, so the type is parsed in the context of this
              // column.
              _obj.setStoredType((storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE));
            }

            /**
             * Property table read by the meta object. Each entry pairs a key with its default, a
             * getter and a setter. Comment, default expression and not-null appear here but are
             * not handled by exportProperties or importProperties above.
             */
            static final BasicMetaProperty<OraRecordColumn, ?>[] _PROPERTIES =
              {new BasicMetaProperty<>(LightRecordColumn.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
                new BasicMetaProperty<>(LightRecordColumn.DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression,
                                        BasicModTypedElement::setDefaultExpression, 2),
                new BasicMetaProperty<>(LightRecordColumn.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
                new BasicMetaProperty<>(LightRecordColumn.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted,
                                        0),
                new BasicMetaProperty<>(LightRecordColumn.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                        BasicModNamedElement::setNameScripted, 0),
                new BasicMetaProperty<>(LightRecordColumn.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                        BasicModNamedElement::setNameSurrogate, 0),
                new BasicMetaProperty<>(LightRecordColumn.NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 2),
                new BasicMetaProperty<>(LightRecordColumn.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
                new BasicMetaProperty<>(LightRecordColumn.POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
                new BasicMetaProperty<>(LightRecordColumn.STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType,
                                        BasicModTypedElement::setStoredType, 0)};
            static final BasicMetaProperty<OraRecordColumn, ?>[] _REFERENCES = null;
            /**
             * Static fields initialize in textual order, so this must stay after _PROPERTIES.
             * Moved above it, META would receive a null property array.
             */
            static BasicMetaObject<OraRecordColumn> META =
              new BasicMetaObject<>(ObjectKind.COLUMN, OraRecordColumn.class, LightRecordColumn::new, LightRecordColumn::importProperties,
                                    LightRecordColumn._PROPERTIES, LightRecordColumn._REFERENCES, null);

            @Override
            @NotNull
            public BasicMetaObject<OraRecordColumn> getMetaObject() {
              // A null META here means static initialization has not finished. The check reports
              // it as an IllegalStateException instead of returning null.
              BasicMetaObject object = LightRecordColumn.META;
              if (object == null) $$$reportNull$$$0(13);
              return object;
            }

            /**
             * Turns a check code into an exception. Codes 1, 3, 4, 5, 7 and 13 mark a method that
             * returned null: two format arguments and IllegalStateException. All other codes mark
             * a null argument: three format arguments and IllegalArgumentException. Code 0 is the
             * constructor's "meta". A new null check needs its code added to every switch below.
             */
            private static void $$$reportNull$$$0(int n) {
              String template;
              String argument0;
              String argument1;
              int length;
              switch (n) {
                case 1: 
                case 3: 
                case 4: 
                case 5: 
                case 7: 
                case 13: {
                  template = "@NotNull method %s.%s must not return null";
                  break;
                }
                case 2: 
                case 6: 
                case 8: 
                case 9: 
                case 10: 
                case 11: 
                case 12: {
                  template = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                  break;
                }
                default: {
                  template = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                }
              }
              switch (n) {
                case 1: 
                case 3: 
                case 4: 
                case 5: 
                case 7: 
                case 13: {
                  length = 2;
                  break;
                }
                case 2: 
                case 6: 
                case 8: 
                case 9: 
                case 10: 
                case 11: 
                case 12: {
                  length = 3;
                  break;
                }
                default: {
                  length = 3;
                }
              }
              // Length 2 or 3 matches the placeholders in the chosen template. A mismatch would
              // leave a "%s" unfilled or break String.format.
              Object[] objectArray = new Object[length];
              switch (n) {
                case 1: 
                case 3: 
                case 4: 
                case 5: 
                case 7: 
                case 13: {
                  argument0 = "com/intellij/database/dialects/oracle/model/OraImplModel$LightRoot$LightSchema$LightPackage$LightAliasType$LightRecordColumn";
                  break;
                }
                case 2: {
                  argument0 = "other";
                  break;
                }
                case 6: {
                  argument0 = "name";
                  break;
                }
                case 8: {
                  argument0 = "storedType";
                  break;
                }
                case 9: {
                  argument0 = "consumer";
                  break;
                }
                case 10: 
                case 12: {
                  argument0 = "_properties";
                  break;
                }
                case 11: {
                  argument0 = "_obj";
                  break;
                }
                default: {
                  argument0 = "meta";
                }
              }
              objectArray[0] = argument0;
              switch (n) {
                case 1: {
                  argument1 = "getPredecessors";
                  break;
                }
                case 3: {
                  argument1 = "identity";
                  break;
                }
                case 4: {
                  argument1 = "getDisplayName";
                  break;
                }
                case 5: {
                  argument1 = "getName";
                  break;
                }
                case 7: {
                  argument1 = "getStoredType";
                  break;
                }
                case 13: {
                  argument1 = "getMetaObject";
                  break;
                }
                default: {
                  argument1 = "com/intellij/database/dialects/oracle/model/OraImplModel$LightRoot$LightSchema$LightPackage$LightAliasType$LightRecordColumn";
                }
              }
              objectArray[1] = argument1;
              // Return-value codes leave out the third slot because their template has only two
              // placeholders.
              switch (n) {
                case 1: 
                case 3: 
                case 4: 
                case 5: 
                case 7: 
                case 13: 
                  break;
                case 2: {
                  objectArray[2] = "getDisplayOrder";
                  break;
                }
                case 6: {
                  objectArray[2] = "setName";
                  break;
                }
                case 8: {
                  objectArray[2] = "setStoredType";
                  break;
                }
                case 9: {
                  objectArray[2] = "exportProperties";
                  break;
                }
                case 10: 
                case 11: 
                case 12: {
                  objectArray[2] = "importProperties";
                  break;
                }
                default: {
                  objectArray[2] = "<init>";
                }
              }
              String string = String.format(template, objectArray);
              // Only return-value failures are state errors. Every other code falls through to
              // IllegalArgumentException below.
              switch (n) {
                case 1: 
                case 3: 
                case 4: 
                case 5: 
                case 7: 
                case 13: {
                  throw new IllegalStateException(string);
                }
              }
              throw new IllegalArgumentException(string);
            }
          }

          static BasicMetaObject<OraAliasType> META = new BasicMetaObject<>(ObjectKind.ALIAS_TYPE, OraAliasType.class, LightAliasType::new,
                                                                            LightAliasType::importProperties, LightAliasType._PROPERTIES,
                                                                            LightAliasType._REFERENCES,
                                                                            new BasicMetaObject[]{LightRecordColumn.META});

          @Override
          @NotNull
          public BasicMetaObject<OraAliasType> getMetaObject() {
            BasicMetaObject object = LightAliasType.META;
            if (object == null) $$$reportNull$$$0(14);
            return object;
          }

          /**
           * Same scheme as in LightRecordColumn, with its own numbering. Here the return-value
           * codes are 1, 2, 4, 5, 6, 8 and 14, and code 1 belongs to getRecordColumns.
           */
          private static void $$$reportNull$$$0(int n) {
            String template;
            String argument0;
            String argument1;
            int length;
            switch (n) {
              case 1: 
              case 2: 
              case 4: 
              case 5: 
              case 6: 
              case 8: 
              case 14: {
                template = "@NotNull method %s.%s must not return null";
                break;
              }
              case 3: 
              case 7: 
              case 9: 
              case 10: 
              case 11: 
              case 12: 
              case 13: {
                template = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
              }
              default: {
                template = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              }
            }
            switch (n) {
              case 1: 
              case 2: 
              case 4: 
              case 5: 
              case 6: 
              case 8: 
              case 14: {
                length = 2;
                break;
              }
              case 3: 
              case 7: 
              case 9: 
              case 10: 
              case 11: 
              case 12: 
              case 13: {
                length = 3;
                break;
              }
              default: {
                length = 3;
              }
            }
            Object[] objectArray = new Object[length];
            switch (n) {
              case 1: 
              case 2: 
              case 4: 
              case 5: 
              case 6: 
              case 8: 
              case 14: {
                argument0 = "com/intellij/database/dialects/oracle/model/OraImplModel$LightRoot$LightSchema$LightPackage$LightAliasType";
                break;
              }
              case 3: {
                argument0 = "other";
                break;
              }
              case 7: {
                argument0 = "name";
                break;
              }
              case 9: {
                argument0 = "storedType";
                break;
              }
              case 10: {
                argument0 = "consumer";
                break;
              }
              case 11: 
              case 13: {
                argument0 = "_properties";
                break;
              }
              case 12: {
                argument0 = "_obj";
                break;
              }
              default: {
                argument0 = "meta";
              }
            }
            objectArray[0] = argument0;
            switch (n) {
              case 1: {
                argument1 = "getRecordColumns";
                break;
              }
              case 2: {
                argument1 = "getPredecessors";
                break;
              }
              case 4: {
                argument1 = "identity";
                break;
              }
              case 5: {
                argument1 = "getDisplayName";
                break;
              }
              case 6: {
                argument1 = "getName";
                break;
              }
              case 8: {
                argument1 = "getStoredType";
                break;
              }
              case 14: {
                argument1 = "getMetaObject";
                break;
              }
              default: {
                argument1 = "com/intellij/database/dialects/oracle/model/OraImplModel$LightRoot$LightSchema$LightPackage$LightAliasType";
              }
            }
            objectArray[1] = argument1;
            switch (n) {
              case 1: 
              case 2: 
              case 4: 
              case 5: 
              case 6: 
              case 8: 
              case 14: 
                break;
              case 3: {
                objectArray[2] = "getDisplayOrder";
                break;
              }
              case 7: {
                objectArray[2] = "setName";
                break;
              }
              case 9: {
                objectArray[2] = "setStoredType";
                break;
              }
              case 10: {
                objectArray[2] = "exportProperties";
                break;
              }
              case 11: 
              case 12: 
              case 13: {
                objectArray[2] = "importProperties";
                break;
              }
              default: {
                objectArray[2] = "<init>";
              }
            }
            String string = String.format(template, objectArray);
            switch (n) {
              case 1: 
              case 2: 
              case 4: 
              case 5: 
              case 6: 
              case 8: 
              case 14: {
                throw new IllegalStateException(string);
              }
            }
            throw new IllegalArgumentException(string);
          }
        }

        /**
         * Package body. Its name and name flags come from the parent package rather than from its
         * own fields.
         */
        static final class LightPackageBody extends BaseModel.LightBaseRegularElement implements OraPackageBody {
          static BasicMetaObject<OraPackageBody> META =
            new BasicMetaObject<>(ObjectKind.BODY, OraPackageBody.class, LightPackageBody::new, LightPackageBody::importProperties,
                                  LightPackageBody._PROPERTIES, LightPackageBody._REFERENCES, null);
          private int myHashCode;

          /**
           * Only this class's META is accepted. The assert runs only when assertions are enabled,
           * and a null meta is reported as code 0.
           */
          LightPackageBody(@NotNull BasicMetaObject<OraPackageBody> meta) {
            super();
            if (meta == null) $$$reportNull$$$0(0);
            assert META == meta : "Invalid meta passed";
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
          public ModSingletonFamily<OraPackageBody> getParentFamily() {
            return null;
          }

          @Override
          public OraSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            this.myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return this.myHashCode;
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
            // Raw type because the helper's result is returned unchanged. A null result becomes an
            // IllegalStateException with code 1.
            Iterable predecessors = OraGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) $$$reportNull$$$0(1);
            return predecessors;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return OraGeneratedModelUtil.isElementSurrogate(this);
          }

          /**
           * Bodies are ordered only against other bodies. Any other kind gives 0, meaning no
           * preference.
           */
          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) $$$reportNull$$$0(2);
            if (!(other instanceof OraPackageBody)) {
              return 0;
            }
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraPackageBody)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String string = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (string == null) $$$reportNull$$$0(3);
            return string;
          }

          @Override
          @NotNull
          public String getDisplayName() {
            String string = OraGeneratedModelUtil.getDisplayName(this);
            if (string == null) $$$reportNull$$$0(4);
            return string;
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
          @NotNull
          public String getName() {
            // With no parent the name is NO_NAME. Otherwise it is the parent package's name.
            String string = this.getParent() == null ? ModelConsts.NO_NAME : this.getParent().getName();
            if (string == null) $$$reportNull$$$0(5);
            return string;
          }

          /**
           * Only the null check runs here. The name is not stored, because getName derives it from
           * the parent.
           */
          @Override
          public void setName(@NotNull String name) {
            if (name == null) $$$reportNull$$$0(6);
          }

          @Override
          public boolean isNameQuoted() {
            return this.getParent() != null && this.getParent().isNameQuoted();
          }

          /**
           * Empty because isNameQuoted derives the flag from the parent. The two setters below
           * follow the same rule.
           */
          @Override
          public void setNameQuoted(boolean nameQuoted) {
          }

          @Override
          public boolean isNameScripted() {
            return this.getParent() != null && this.getParent().isNameScripted();
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
          }

          @Override
          public boolean isNameSurrogate() {
            return this.getParent() != null && this.getParent().isNameSurrogate();
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
          }

          @Override
          @Nullable
          public CompositeText getSourceText() {
            return OraGeneratedModelUtil.getSourceText(this);
          }

          @Override
          public void setSourceText(@Nullable CompositeText sourceText) {
            OraGeneratedModelUtil.setSourceText(this, sourceText);
          }

          @Override
          public boolean isAutoCreated() {
            return OraGeneratedModelUtil.getAutoCreated(this);
          }

          // boolean flags packed into single bits
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          @Nullable
          private Date myCreatedTimestamp = null;

          @Override
          @Nullable
          public Date getCreatedTimestamp() {
            return this.myCreatedTimestamp;
          }

          /**
           * checkFrozen runs before the assignment, so a rejected call leaves the old timestamp in
           * place.
           */
          @Override
          public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
            this.checkFrozen();
            this.myCreatedTimestamp = createdTimestamp;
          }

          @NotNull
          private Set<Long> myDependsOnIds = OraGeneratedModelUtil.immutable(Collections.emptySet());

          @Override
          @NotNull
          public Set<Long> getDependsOnIds() {
            Set dependsOnIds = this.myDependsOnIds;
            if (dependsOnIds == null) $$$reportNull$$$0(7);
            return dependsOnIds;
          }

          @Override
          public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
            this.checkFrozen();
            // The set is stored through the immutable helper, the same way the field's initial
            // value is.
            this.myDependsOnIds = OraGeneratedModelUtil.immutable(dependsOnIds);
          }

          @NotNull
          private List<SourceError> myErrors = OraGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          @NotNull
          public List<SourceError> getErrors() {
            List errors = this.myErrors;
            if (errors == null) $$$reportNull$$$0(8);
            return errors;
          }

          @Override
          public void setErrors(@Nullable List<SourceError> errors) {
            this.checkFrozen();
            // Same null rule as setDependsOnIds. getErrors reports a null stored list with code 8.
            this.myErrors = OraGeneratedModelUtil.immutable(errors);
          }

          /**
           * A null array makes Arrays.asList throw NullPointerException before the list setter
           * runs.
           */
          @Override
          public void setErrors(SourceError ... errors) {
            this.setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isInvalid() {
            // Reads offset 2 with mask 4, which is bit 2 of _compact0 and starts false. Another
            // flag added to this byte must not reuse bit 2.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 2, 4));
          }
        }
      }
    }
  }
}
