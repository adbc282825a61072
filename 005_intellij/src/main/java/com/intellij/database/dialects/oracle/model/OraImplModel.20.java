package com.intellij.database.dialects.oracle.model;

import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * Root flags live in one byte. Bits 0-1 hold the tenant category, which defaults to SOLID. Bits
   * 2-3 hold a nullable enum, which defaults to null. Bit 4 holds a boolean, which defaults to
   * false. That is five bits, so a byte is enough. Every getter and setter must use the same
   * (shift, mask) pair as the initializer.
   */
  static final class LightRoot extends LightBaseRoot implements OraRoot {
    // packed flags: each entry is (value, shift, mask)
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10)
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0xC)
      | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));

    /**
     * Left null rather than an empty array, so code that reads it must handle null.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularElement implements OraSchema {

      private @Nullable Date myCreatedTimestamp = null;

      private @Nullable Date myModifiedTimestamp = null;

      private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE is the "no id" value. Package import and export use the same value as their
       * default.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightPackage extends LightBaseRegularElement implements OraPackage {

        @NotNull
        @Override
        public ModPositioningNamingFamily<OraPackageVariable> getVariables() {
          // Packages here never have variables. This matches hasChildren() always returning false.
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(6);
          }
          return family;
        }

        @Nullable
        @Override
        public String getRealName() {
          return OraGeneratedModelUtil.getRealName(this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return OraGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          Iterable predecessors = OraGeneratedModelUtil.getPredecessors(this);
          if (predecessors == null) {
            $$$reportNull$$$0(7);
          }
          return predecessors;
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return OraGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * Only package-to-package order goes to the util. Any other element compares as 0, meaning
         * no preference.
         */
        @NotNull
        @Override
        public int getDisplayOrder(@NotNull BasicElement other) {
          if (other == null) {
            $$$reportNull$$$0(8);
          }
          if (!(other instanceof OraPackage)) {
            return 0;
          }
          return OraGeneratedModelUtil.getDisplayOrder(this, (OraPackage)other);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          String s = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          if (s == null) {
            $$$reportNull$$$0(9);
          }
          return s;
        }

        @NotNull
        @Override
        public String getDisplayName() {
          String displayName = OraGeneratedModelUtil.getDisplayName(this);
          if (displayName == null) {
            $$$reportNull$$$0(10);
          }
          return displayName;
        }

        @Nullable
        @Override
        public String getComment() {
          return OraGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          OraGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isAutoCreated() {
          return OraGeneratedModelUtil.getAutoCreated(this);
        }

        // packed flags: each entry is (value, shift, mask)
        private short _compact0 = (short)(
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 0x100)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 0x80)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0x40)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x20)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
          | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

        /**
         * Only the length of the source text is kept in a field. The text itself is read and
         * written through OraGeneratedModelUtil, and import and export never touch it.
         */
        private int mySourceTextLength = 0;

        private @Nullable Date myCreatedTimestamp = null;

        /**
         * The default is already wrapped by immutable(), the same as values passed to the setter.
         * That way the getter returns the same kind of collection before and after any write.
         */
        private @NotNull Set<Long> myDependsOnIds = OraGeneratedModelUtil.immutable(Collections.emptySet());

        private @NotNull List<SourceError> myErrors = OraGeneratedModelUtil.immutable(Collections.emptyList());

        private @Nullable Date myModifiedTimestamp = null;

        /**
         * The name always passes through deduplicate(), including this default. Export relies on
         * eq() against NO_NAME to detect an unset name.
         */
        private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Nullable
        @Override
        public Date getCreatedTimestamp() {
          return myCreatedTimestamp;
        }

        @Override
        public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
          // checkFrozen() comes before the assignment in every setter, so a rejected write leaves
          // the field unchanged.
          checkFrozen();
          myCreatedTimestamp = createdTimestamp;
        }

        @NotNull
        @Override
        public Set<Long> getDependsOnIds() {
          // The field is read once into a local, so the null check and the return see the same
          // value.
          Set<Long> myDependsOnIds = this.myDependsOnIds;
          if (myDependsOnIds == null) {
            $$$reportNull$$$0(11);
          }
          return myDependsOnIds;
        }

        @Override
        public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
          checkFrozen();
          myDependsOnIds = OraGeneratedModelUtil.immutable(dependsOnIds);
        }

        @Nullable
        @Override
        public Level getDetailsLevel() {
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 0x3), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // The result is cast back to short. Any bit above 15 would be lost silently.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 0x3);
        }

        @NotNull
        @Override
        public List<SourceError> getErrors() {
          List<SourceError> myErrors = this.myErrors;
          if (myErrors == null) {
            $$$reportNull$$$0(12);
          }
          return myErrors;
        }

        @Override
        public void setErrors(@Nullable List<SourceError> errors) {
          checkFrozen();
          myErrors = OraGeneratedModelUtil.immutable(errors);
        }

        /**
         * Goes through the List overload, so the frozen check and immutable wrapping happen in one
         * place.
         */
        @Override
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isInvalid() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x10));
        }

        @Override
        public void setInvalid(boolean invalid) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(invalid), 4, 0x10);
        }

        @Nullable
        @Override
        public Date getModifiedTimestamp() {
          return myModifiedTimestamp;
        }

        @Override
        public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
          checkFrozen();
          myModifiedTimestamp = modifiedTimestamp;
        }

        @NotNull
        @Override
        public String getName() {
          String myName = this.myName;
          if (myName == null) {
            $$$reportNull$$$0(13);
          }
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          // The null check runs before checkFrozen(), so a null name is reported even on a frozen
          // element.
          if (name == null) {
            $$$reportNull$$$0(14);
          }
          checkFrozen();
          myName = OraGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0x40));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 6, 0x40);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 0x80));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 7, 0x80);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 0x100));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 8, 0x100);
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          if (_properties == null) {
            $$$reportNull$$$0(16);
          }
          // Delegates to the static form, which works through the OraPackage setters. Every
          // imported value therefore passes the same frozen check as a direct write.
          importProperties(this, _properties);
        }

        /**
         * Every property is written, not just the keys that are present. A missing key resets the
         * property to its default, so importing into an existing package is not a merge.
         */
        static void importProperties(@NotNull OraPackage _obj, @NotNull NameValueGetter<String> _properties) {
          if (_obj == null) {
            $$$reportNull$$$0(17);
          }
          if (_properties == null) {
            $$$reportNull$$$0(18);
          }
          // All values are read before any setter runs. A setter failing partway leaves the
          // earlier properties already changed.
          String createdTimestamp = _properties.get("CreatedTimestamp");
          String dependsOnIds = _properties.get("DependsOnIds");
          String detailsLevel = _properties.get("DetailsLevel");
          String errors = _properties.get("Errors");
          String invalid = _properties.get("Invalid");
          String modifiedTimestamp = _properties.get("ModifiedTimestamp");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String obfuscated = _properties.get("Obfuscated");
          String objectId = _properties.get("ObjectId");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String withDebugInfo = _properties.get("WithDebugInfo");
          // Each fallback must equal the value export treats as default. Otherwise a
          // default-valued property would not survive a round trip. For example, an objectId of
          // Long.MIN_VALUE is skipped on export, and an absent key is read back as Long.MIN_VALUE.
          _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
          _obj.setDependsOnIds(dependsOnIds != null ? PropertyConverter.importSetOfLong(dependsOnIds) : Collections.emptySet());
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors) : Collections.emptyList());
          _obj.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
          _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
          // A missing Name becomes NO_NAME, the same value the field starts with.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setObfuscated(obfuscated != null ? PropertyConverter.importBoolean(obfuscated) : false);
          // A missing ObjectId becomes Long.MIN_VALUE, not 0. An exported id of 0 is therefore
          // kept on export and restored on import.
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // A missing length becomes 0, and export skips 0. A real length of 0 and an absent one
          // both come back as 0.
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setWithDebugInfo(withDebugInfo != null ? PropertyConverter.importBoolean(withDebugInfo) : false);
        }

        @Override
        public boolean isObfuscated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x8));
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(obfuscated), 3, 0x8);
        }

        private long myObjectId = Long.MIN_VALUE;

        @Override
        public long getObjectId() {
          return myObjectId;
        }

        @Override
        public void setObjectId(long objectId) {
          checkFrozen();
          myObjectId = objectId;
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0x20));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 5, 0x20);
        }

        @Nullable
        @Override
        public CompositeText getSourceText() {
          return OraGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText sourceText) {
          OraGeneratedModelUtil.setSourceText(this, sourceText);
        }

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          checkFrozen();
          mySourceTextLength = sourceTextLength;
        }

        @Override
        public boolean isWithDebugInfo() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0x4));
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(withDebugInfo), 2, 0x4);
        }

        /**
         * Only values that differ from their default are written. Empty sets and lists, null
         * dates, false flags, NO_NAME, Long.MIN_VALUE and 0 all produce no key. Keys are emitted
         * in alphabetical order.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
          if (_properties == null) {
            $$$reportNull$$$0(15);
          }
          Date createdTimestamp = getCreatedTimestamp();
          if (createdTimestamp != null) {
            _properties.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
          }

          Set<Long> dependsOnIds = getDependsOnIds();
          if (!dependsOnIds.isEmpty()) {
            _properties.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));
          }

          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) {
            _properties.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          }

          List<SourceError> errors = getErrors();
          if (!errors.isEmpty()) {
            _properties.accept("Errors", PropertyConverter.exportListOfSourceError(errors));
          }

          boolean invalid = isInvalid();
          if (invalid) {
            _properties.accept("Invalid", PropertyConverter.export(invalid));
          }

          Date modifiedTimestamp = getModifiedTimestamp();
          if (modifiedTimestamp != null) {
            _properties.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
          }

          String name = getName();
          // Name is compared with eq() against NO_NAME, not by reference, so a deduplicated copy
          // of NO_NAME is still treated as unset.
          if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            _properties.accept("Name", PropertyConverter.export(name));
          }

          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            _properties.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }

          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            _properties.accept("NameScripted", PropertyConverter.export(nameScripted));
          }

          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            _properties.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }

          boolean obfuscated = isObfuscated();
          if (obfuscated) {
            _properties.accept("Obfuscated", PropertyConverter.export(obfuscated));
          }

          long objectId = getObjectId();
          // Long.MIN_VALUE is the unset id, so any other value, including 0 and negatives, is
          // exported.
          if (objectId != Long.MIN_VALUE) {
            _properties.accept("ObjectId", PropertyConverter.export(objectId));
          }

          boolean outdated = isOutdated();
          if (outdated) {
            _properties.accept("Outdated", PropertyConverter.export(outdated));
          }

          int sourceTextLength = getSourceTextLength();
          if (sourceTextLength != 0) {
            _properties.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }

          boolean withDebugInfo = isWithDebugInfo();
          if (withDebugInfo) {
            _properties.accept("WithDebugInfo", PropertyConverter.export(withDebugInfo));
          }
        }

        /**
         * Entries are sorted by property name. Each default must match three places: the field
         * initializer, the fallback in importProperties, and the skip condition in
         * exportProperties. A change to one default must be made in all four places. The final
         * argument is 0 for the name properties, 2 for comment and source text, and 1 for the
         * rest. The entries marked 2 are exactly the ones kept through OraGeneratedModelUtil
         * rather than in fields, and they are absent from import and export.
         */
        static final BasicMetaProperty<OraPackage, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(LightPackage.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(LightPackage.CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1),
          new BasicMetaProperty<>(LightPackage.DEPENDS_ON_IDS, Collections.emptySet(), OraSourceAware::getDependsOnIds, OraSourceAware::setDependsOnIds, 1),
          new BasicMetaProperty<>(LightPackage.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<>(LightPackage.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors,
                                  (element, value) -> ((BasicModSourceAware)element).setErrors((List)value), 1),
          new BasicMetaProperty<>(LightPackage.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 1),
          new BasicMetaProperty<>(LightPackage.MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1),
          new BasicMetaProperty<>(LightPackage.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightPackage.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightPackage.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightPackage.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightPackage.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 1),
          new BasicMetaProperty<>(LightPackage.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
          new BasicMetaProperty<>(LightPackage.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightPackage.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
          new BasicMetaProperty<>(LightPackage.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
          new BasicMetaProperty<>(LightPackage.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 1)
        };

        /**
         * Left null rather than an empty array, like the other _REFERENCES fields here.
         */
        static final BasicMetaProperty<OraPackage, ?>[] _REFERENCES = null;

        static final class LightAliasType extends LightBaseRegularElement implements OraAliasType {
          private int myHashCode;
        }
      }
    }
  }
}
