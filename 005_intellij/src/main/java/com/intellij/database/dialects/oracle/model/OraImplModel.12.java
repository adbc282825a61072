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
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;

final class OraImplModel extends BaseModel
  implements OraModel {

  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  /**
   * Root defaults share one byte: tenant category in bits 0-1 (mask 3), a nullable enum in bits
   * 2-3 (mask 12) and a boolean in bit 4 (mask 16). Widening any field means moving the later
   * masks so that no two ranges overlap.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    // default values of the root properties, packed into one byte
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12));

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final class LightMatView extends BaseModel.LightBaseRegularElement implements OraMatView {
        @NotNull
        private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * The five boolean flags of a column share _compact0, one bit each: NotNull bit 0 (mask
         * 1), Outdated bit 1 (mask 2), NameQuoted bit 2 (mask 4), NameScripted bit 3 (mask 8),
         * NameSurrogate bit 4 (mask 16). The offset and mask given to extractCompact and
         * applyCompact must agree, e.g. offset 2 with mask 4.
         */
        static final class LightMatViewColumn extends BaseModel.LightBaseRegularElement implements OraMatViewColumn {
          @NotNull
          private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          /**
           * A position of 0 is both the default and never exported, so an explicit 0 and an unset
           * position read back the same.
           */
          private short myPosition = 0;
          @NotNull
          private DasType myStoredType = ModelConsts.NO_DAS_TYPE;


          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          /**
           * The name goes through deduplicate just like the initial NO_NAME default, so every
           * stored name has taken the same path.
           */
          @Override
          public void setName(@NotNull String name) {
            // Each setter calls checkFrozen before writing, so a frozen element is checked before
            // any field changes.
            checkFrozen();
            myName = OraGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // The cast keeps only the low eight bits, so every flag has to stay within masks 1 to
            // 128 of this byte.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          @Override
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setNotNull(boolean notNull) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 0, 1);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
          }

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
            myPosition = position;
          }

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

          /**
           * A column has no child kinds, which matches the null child list passed to META.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written: null comment, NO_NAME, false,
           * 0 and NO_DAS_TYPE. Import restores those same defaults for missing keys, so the two
           * lists have to change together.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
            }
            {
              String name = getName();
              if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
            }
            {
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
            }
            {
              boolean nameScripted = isNameScripted();
              if (nameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
            }
            {
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) {
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
            }
            {
              boolean notNull = isNotNull();
              if (notNull) {
                consumer.accept("NotNull", PropertyConverter.export(notNull));
              }
            }
            {
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
            }
            {
              short position = getPosition();
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }
            }
            {
              DasType storedType = getStoredType();
              if (storedType != null && !OraGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
                consumer.accept("StoredType", PropertyConverter.export(storedType));
              }
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * This is static so META can use it as the import function for any OraMatViewColumn.
           * Every property is set, so a missing key resets that property to its default rather
           * than leaving the old value. All keys are read first, then the setters run in a fixed
           * order.
           */
          static void importProperties(@NotNull OraMatViewColumn _obj, @NotNull NameValueGetter<String> _properties) {
            {
              String comment = _properties.get("Comment");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String notNull = _properties.get("NotNull");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String storedType = _properties.get("StoredType");
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              // The stored type is parsed with the column itself passed along to importDasType.
              _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            }
          }

          /**
           * The default values listed here must match the field initialisers and the fallbacks
           * used on import. Otherwise a default would be exported, or a missing key would restore
           * a different value.
           */
          static final BasicMetaProperty<OraMatViewColumn, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightMatViewColumn.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(LightMatViewColumn.COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 2),
            new BasicMetaProperty<>(LightMatViewColumn.DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 2),
            new BasicMetaProperty<>(LightMatViewColumn.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightMatViewColumn.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightMatViewColumn.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightMatViewColumn.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightMatViewColumn.NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
            new BasicMetaProperty<>(LightMatViewColumn.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightMatViewColumn.POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(LightMatViewColumn.STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0),
          };
          /**
           * Columns carry no references.
           */
          static final BasicMetaProperty<OraMatViewColumn, ?>[] _REFERENCES = null;

          static BasicMetaObject<OraMatViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, OraMatViewColumn.class, LightMatViewColumn::new, LightMatViewColumn::importProperties, _PROPERTIES, _REFERENCES, null);

          @Override
          @NotNull
          public BasicMetaObject<OraMatViewColumn> getMetaObject() {
            return META;
          }
        }

        /**
         * A materialized view refers to its tablespace through TABLESPACE_REF.
         */
        static final BasicMetaProperty<OraMatView, ?>[] _REFERENCES = {
          new BasicMetaReference<>(LightMatView.TABLESPACE_REF, OraStoredSchemaObject::getTablespaceRef, OraStoredSchemaObject::setTablespaceRef, 0),
        };
      }

      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;
    }

    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * The root's child kinds are schemas, tablespaces and users.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{
      LightSchema.META,
      LightTablespace.META,
      LightUser.META,
    });

  }
}
