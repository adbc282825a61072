package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraCollectionTypeKind;
import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ALL")
final class OraImplModel extends BaseModel implements OraModel {

  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  static final class LightRoot extends LightBaseRoot implements OraRoot {

    // flags and enum values packed into one byte: (value, shift, mask)
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
      | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));

    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * Child kinds under the root are listed here; a kind left out of this array has no meta object
     * below the root.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{
      LightSchema.META,
      LightTablespace.META,
      LightUser.META
    }
    );

    static final class LightSchema extends LightBaseRegularElement implements OraSchema {

      /**
       * The initial value goes through the same deduplicate call as setName, so every stored name
       * has taken one path.
       */
      @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightPackage extends LightBaseRegularElement implements OraPackage {

        @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final BasicMetaProperty<OraPackage, ?>[] _REFERENCES = null;

        /**
         * Packed layout of _compact0 for this type: typeKind at bits 0–1 (mask 3), outdated at bit
         * 2 (4), nameQuoted at bit 3 (8), nameScripted at bit 4 (16) and nameSurrogate at bit 5
         * (32). The highest mask is 32, so the (byte) casts in the setters lose no set bit. A new
         * flag needs its own free bit.
         */
        static final class LightPackageCollectionType extends LightBaseRegularElement implements OraPackageCollectionType {

          @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public void setName(@NotNull String name) {
            // Every setter calls checkFrozen before it writes, so the check runs ahead of any
            // change to a field or the packed byte.
            checkFrozen();
            myName = OraGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // applyCompact rewrites only the bits under the mask, so the other flags and typeKind
            // keep their values.
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 8);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 16);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 32);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 4);
          }

          @Override
          @Nullable
          public OraCollectionTypeKind getTypeKind() {
            // The two low bits are handed to the nullable enum decoder, which also covers the null
            // case that setTypeKind can store.
            return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), OraPropertyConverter.T_ORA_COLLECTION_TYPE_KIND);
          }

          @Override
          public void setTypeKind(@Nullable OraCollectionTypeKind typeKind) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(typeKind), 0, 3);
          }

          /**
           * Zero is the default. Export skips it and import restores it, so an explicit 0 and an
           * absent value look the same.
           */
          private int myUpperBound = 0;

          @Override
          public int getUpperBound() {
            return myUpperBound;
          }

          @Override
          public void setUpperBound(int upperBound) {
            checkFrozen();
            myUpperBound = upperBound;
          }

          /**
           * A collection type is a leaf, which matches the null child array in META.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written. These are the same defaults
           * that importProperties applies when a key is missing and that _PROPERTIES declares. All
           * three must stay in step, or a round trip changes the value. Comment is in _PROPERTIES
           * but is neither exported nor imported here.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            DasType elementStoredType = getElementStoredType();
            if (elementStoredType != null && !OraGeneratedModelUtil.eq(elementStoredType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("ElementStoredType", PropertyConverter.export(elementStoredType));
            }
            DasType indexElementStoredType = getIndexElementStoredType();
            if (indexElementStoredType != null && !OraGeneratedModelUtil.eq(indexElementStoredType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("IndexElementStoredType", PropertyConverter.export(indexElementStoredType));
            }
            String name = getName();
            if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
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
            OraCollectionTypeKind typeKind = getTypeKind();
            if (typeKind != null) {
              consumer.accept("TypeKind", PropertyConverter.export(typeKind));
            }
            int upperBound = getUpperBound();
            if (upperBound != 0) {
              consumer.accept("UpperBound", PropertyConverter.export(upperBound));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            // The instance method delegates to the static form, which META registers as the import
            // function.
            importProperties(this, _properties);
          }

          /**
           * Every key is read first, then every setter is called. A key missing from the input
           * therefore resets that property to its default instead of keeping the previous value.
           * Import is a full overwrite, not a merge.
           */
          static void importProperties(@NotNull OraPackageCollectionType _obj, @NotNull NameValueGetter<String> _properties) {
            String elementStoredType = _properties.get("ElementStoredType");
            String indexElementStoredType = _properties.get("IndexElementStoredType");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String typeKind = _properties.get("TypeKind");
            String upperBound = _properties.get("UpperBound");
            // A missing type becomes NO_DAS_TYPE, the same marker export checks for to skip the
            // value.
            _obj.setElementStoredType(elementStoredType != null ? PropertyConverter.importDasType(elementStoredType, _obj) : ModelConsts.NO_DAS_TYPE);
            _obj.setIndexElementStoredType(indexElementStoredType != null ? PropertyConverter.importDasType(indexElementStoredType, _obj) : ModelConsts.NO_DAS_TYPE);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // A missing TypeKind stays null, which the packed bits and the export null check both
            // allow.
            _obj.setTypeKind(typeKind != null ? OraPropertyConverter.importOraCollectionTypeKind(typeKind) : null);
            _obj.setUpperBound(upperBound != null ? PropertyConverter.importInt(upperBound) : 0);
          }

          /**
           * The default in each entry must equal the value that importProperties uses for a
           * missing key and that exportProperties skips.
           */
          static final BasicMetaProperty<OraPackageCollectionType, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(ELEMENT_STORED_TYPE, ModelConsts.NO_DAS_TYPE, OraCollectionTypeBase::getElementStoredType, OraCollectionTypeBase::setElementStoredType, 0),
            new BasicMetaProperty<>(INDEX_ELEMENT_STORED_TYPE, ModelConsts.NO_DAS_TYPE, OraPackageCollectionType::getIndexElementStoredType, OraPackageCollectionType::setIndexElementStoredType, 0),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(TYPE_KIND, null, OraCollectionTypeBase::getTypeKind, OraCollectionTypeBase::setTypeKind, 0),
            new BasicMetaProperty<>(UPPER_BOUND, 0, OraCollectionTypeBase::getUpperBound, OraCollectionTypeBase::setUpperBound, 0)
          };

          static final BasicMetaProperty<OraPackageCollectionType, ?>[] _REFERENCES = null;

          static BasicMetaObject<OraPackageCollectionType> META = new BasicMetaObject<>(
            ObjectKind.COLLECTION_TYPE, OraPackageCollectionType.class, LightPackageCollectionType::new, LightPackageCollectionType::importProperties, _PROPERTIES, _REFERENCES, null
          );

          @Override
          @NotNull
          public BasicMetaObject<OraPackageCollectionType> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
