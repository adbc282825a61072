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
import com.intellij.database.model.meta.BasicMetaProperty;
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
   * Light root element. Its packed byte starts with three fields: bits 0-1 (mask 3) hold
   * compactEnum(OraTenantCategory.SOLID), bits 2-3 (mask 12) hold a nullable enum set to null, and
   * bit 4 (mask 16) holds false. All three fit in the low five bits, so a byte is enough.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {

    // several small properties packed into one byte: (shift, mask) per property
    private byte  _compact0   = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));
    /**
     * Null rather than an empty array: the root declares no reference properties, so readers of
     * _REFERENCES must handle null.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * Light schema element. Its defaults match the object type's: no modified timestamp, the
     * NO_NAME placeholder, and Long.MIN_VALUE for the object id.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      @Nullable
      private Date                     myModifiedTimestamp = null;
      @NotNull
      private String                   myName          = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * Long.MIN_VALUE is the "no object id" value, the same one the object type uses and skips on
       * export.
       */
      private long                     myObjectId      = Long.MIN_VALUE;
      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightObjectType extends BaseModel.LightBaseRegularElement implements OraObjectType {

        @NotNull
        private Set<Long>                myDependsOnIds  = OraGeneratedModelUtil.immutable(Collections.emptySet());

        /**
         * Accepts null. The stored set always goes through immutable, the same as the empty
         * default.
         */
        @Override
        public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
          checkFrozen();
          myDependsOnIds = OraGeneratedModelUtil.immutable(dependsOnIds);
        }

        /**
         * Reads the two bits under mask 3 and turns them back into a Level, or null.
         */
        @Override
        @Nullable
        public Level getDetailsLevel() {
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // The highest flag is mask 2048 (bit 11), which is past a byte, so the packed value is
          // stored as a short. Whatever compactNullableEnum returns must fit in the two bits of
          // mask 3, or it would spill into the instantiable and final bits.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
        }

        @NotNull
        private List<SourceError>        myErrors        = OraGeneratedModelUtil.immutable(Collections.emptyList());

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          return myErrors;
        }

        /**
         * Accepts null. The stored list always goes through immutable.
         */
        @Override
        public void setErrors(@Nullable List<SourceError> errors) {
          checkFrozen();
          myErrors = OraGeneratedModelUtil.immutable(errors);
        }

        @Override
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        /**
         * Example: setFinal(true) turns on bit 3, so the packed value gains 8. A packed value of 8
         * | 4 = 12 means final and instantiable are both set.
         */
        @Override
        public boolean isFinal() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setFinal(boolean finnal) {
          // checkFrozen comes before the write in every setter, so a rejected call leaves the
          // field unchanged.
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(finnal), 3, 8);
        }

        @Override
        public boolean isIncomplete() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setIncomplete(boolean incomplete) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(incomplete), 4, 16);
        }

        @Override
        public boolean isInstantiable() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setInstantiable(boolean instantiable) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(instantiable), 2, 4);
        }

        @Override
        public boolean isInvalid() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
        }

        @Override
        public void setInvalid(boolean invalid) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(invalid), 7, 128);
        }

        @Nullable
        private Date                     myModifiedTimestamp = null;

        @Override
        @Nullable
        public Date getModifiedTimestamp() {
          return myModifiedTimestamp;
        }

        @Override
        public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
          checkFrozen();
          myModifiedTimestamp = modifiedTimestamp;
        }

        @NotNull
        private String                   myName          = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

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
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 9, 512);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 10, 1024);
        }

        /**
         * This is the highest flag in use (bit 11, mask 2048).
         */
        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 11, 2048));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 11, 2048);
        }

        @Override
        public boolean isObfuscated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(obfuscated), 6, 64);
        }

        /**
         * Long.MIN_VALUE means "no id". exportProperties skips it and importProperties restores it
         * when the key is absent. An id that really equals Long.MIN_VALUE therefore does not
         * survive an export/import round trip.
         */
        private long                     myObjectId      = Long.MIN_VALUE;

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
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 8, 256);
        }

        private int                      mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          checkFrozen();
          mySourceTextLength = sourceTextLength;
        }

        /**
         * The super object and super schema names stay null when unset. Their setters use
         * deduplicateNullable so that null is kept.
         */
        @Nullable
        private String                   mySuperObjectName = null;

        @Override
        @Nullable
        public String getSuperObjectName() {
          return mySuperObjectName;
        }

        @Override
        public void setSuperObjectName(@Nullable String superObjectName) {
          checkFrozen();
          mySuperObjectName = OraGeneratedModelUtil.deduplicateNullable(superObjectName);
        }

        @Nullable
        private String                   mySuperSchemaName = null;

        @Override
        @Nullable
        public String getSuperSchemaName() {
          return mySuperSchemaName;
        }

        @Override
        public void setSuperSchemaName(@Nullable String superSchemaName) {
          checkFrozen();
          mySuperSchemaName = OraGeneratedModelUtil.deduplicateNullable(superSchemaName);
        }

        @Override
        public boolean isWithDebugInfo() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(withDebugInfo), 5, 32);
        }

        /**
         * Always false for an object type element.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        // only values that differ from the defaults are exported
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // Writes only values that differ from their defaults. The defaults here must match the
          // fallbacks in importProperties and the default column of _PROPERTIES, or a round trip
          // would change values. The key strings must also match the ones importProperties reads.
          // Example: a fresh element exports nothing, and with only setFinal(true) it exports just
          // "Final".
          Date createdTimestamp = getCreatedTimestamp();
          if (createdTimestamp != null) {
            consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
          }
          Set<Long> dependsOnIds = getDependsOnIds();
          if (!dependsOnIds.isEmpty()) {
            consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));
          }
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) {
            consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          }
          List<SourceError> errors = getErrors();
          if (!errors.isEmpty()) {
            consumer.accept("Errors", PropertyConverter.exportListOfSourceError(errors));
          }
          boolean finnal = isFinal();
          if (finnal) {
            consumer.accept("Final", PropertyConverter.export(finnal));
          }
          boolean incomplete = isIncomplete();
          if (incomplete) {
            consumer.accept("Incomplete", PropertyConverter.export(incomplete));
          }
          boolean instantiable = isInstantiable();
          if (instantiable) {
            consumer.accept("Instantiable", PropertyConverter.export(instantiable));
          }
          boolean invalid = isInvalid();
          if (invalid) {
            consumer.accept("Invalid", PropertyConverter.export(invalid));
          }
          Date modifiedTimestamp = getModifiedTimestamp();
          if (modifiedTimestamp != null) {
            consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
          }
          String name = getName();
          // Compared with NO_NAME through OraGeneratedModelUtil.eq, so the placeholder name is
          // never written out.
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
          boolean obfuscated = isObfuscated();
          if (obfuscated) {
            consumer.accept("Obfuscated", PropertyConverter.export(obfuscated));
          }
          long objectId = getObjectId();
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          int sourceTextLength = getSourceTextLength();
          // Zero is the default length, so an explicit length of 0 is not exported.
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          String superObjectName = getSuperObjectName();
          if (superObjectName != null) {
            consumer.accept("SuperObjectName", PropertyConverter.export(superObjectName));
          }
          String superSchemaName = getSuperSchemaName();
          if (superSchemaName != null) {
            consumer.accept("SuperSchemaName", PropertyConverter.export(superSchemaName));
          }
          boolean withDebugInfo = isWithDebugInfo();
          if (withDebugInfo) {
            consumer.accept("WithDebugInfo", PropertyConverter.export(withDebugInfo));
          }
        }

        /**
         * Delegates to the static form, which works on any OraObjectType.
         */
        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        // missing values reset the property to its default
        static void importProperties(@NotNull OraObjectType _obj, @NotNull NameValueGetter<String> _properties) {
          // All keys are read first and then every setter is called. A key missing from
          // _properties resets that property to its default instead of keeping the current value,
          // so importing into a filled element overwrites everything.
          String createdTimestamp = _properties.get("CreatedTimestamp");
          String dependsOnIds = _properties.get("DependsOnIds");
          String detailsLevel = _properties.get("DetailsLevel");
          String errors = _properties.get("Errors");
          String finnal = _properties.get("Final");
          String incomplete = _properties.get("Incomplete");
          String instantiable = _properties.get("Instantiable");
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
          String superObjectName = _properties.get("SuperObjectName");
          String superSchemaName = _properties.get("SuperSchemaName");
          String withDebugInfo = _properties.get("WithDebugInfo");
          _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
          // A missing key gives an empty set and an empty error list, never null, which matches
          // the field initializers.
          _obj.setDependsOnIds(dependsOnIds != null ? PropertyConverter.importSetOfLong(dependsOnIds) : Collections.emptySet());
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors) : Collections.emptyList());
          _obj.setFinal(finnal != null ? PropertyConverter.importBoolean(finnal) : false);
          _obj.setIncomplete(incomplete != null ? PropertyConverter.importBoolean(incomplete) : false);
          _obj.setInstantiable(instantiable != null ? PropertyConverter.importBoolean(instantiable) : false);
          _obj.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
          _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
          // A missing name falls back to the NO_NAME placeholder, the same value the field starts
          // with and that export omits.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setObfuscated(obfuscated != null ? PropertyConverter.importBoolean(obfuscated) : false);
          // Missing ids and lengths fall back to Long.MIN_VALUE and 0, the same sentinels export
          // checks.
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setSuperObjectName(superObjectName != null ? PropertyConverter.importString(superObjectName) : null);
          _obj.setSuperSchemaName(superSchemaName != null ? PropertyConverter.importString(superSchemaName) : null);
          _obj.setWithDebugInfo(withDebugInfo != null ? PropertyConverter.importBoolean(withDebugInfo) : false);
        }

        /**
         * One entry per property, sorted by name. Each entry gives the constant, the default, the
         * getter, the setter and a trailing int. The defaults must equal the field initializers
         * and the import fallbacks. Errors uses a lambda with an explicit List cast because
         * setErrors has both a list and a varargs overload, and the cast selects the list one.
         */
        static final BasicMetaProperty<OraObjectType, ?>[] _PROPERTIES = {
          new BasicMetaProperty<>(LightObjectType.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(LightObjectType.CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1),
          new BasicMetaProperty<>(LightObjectType.DEPENDS_ON_IDS, Collections.emptySet(), OraSourceAware::getDependsOnIds, OraSourceAware::setDependsOnIds, 1),
          new BasicMetaProperty<>(LightObjectType.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<>(LightObjectType.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (o, v) -> ((BasicModSourceAware)o).setErrors((List)v), 1),
          new BasicMetaProperty<>(LightObjectType.FINAL, false, OraObjectType::isFinal, OraObjectType::setFinal, 0),
          new BasicMetaProperty<>(LightObjectType.INCOMPLETE, false, OraObjectType::isIncomplete, OraObjectType::setIncomplete, 0),
          new BasicMetaProperty<>(LightObjectType.INSTANTIABLE, false, OraObjectType::isInstantiable, OraObjectType::setInstantiable, 0),
          new BasicMetaProperty<>(LightObjectType.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 1),
          new BasicMetaProperty<>(LightObjectType.MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1),
          new BasicMetaProperty<>(LightObjectType.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightObjectType.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightObjectType.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightObjectType.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightObjectType.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 1),
          new BasicMetaProperty<>(LightObjectType.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
          new BasicMetaProperty<>(LightObjectType.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightObjectType.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
          new BasicMetaProperty<>(LightObjectType.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
          new BasicMetaProperty<>(LightObjectType.SUPER_OBJECT_NAME, null, OraObjectType::getSuperObjectName, OraObjectType::setSuperObjectName, 0),
          new BasicMetaProperty<>(LightObjectType.SUPER_SCHEMA_NAME, null, OraObjectType::getSuperSchemaName, OraObjectType::setSuperSchemaName, 0),
          new BasicMetaProperty<>(LightObjectType.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 1)};
        /**
         * Null rather than an empty array: an object type declares no reference properties.
         */
        static final BasicMetaProperty<OraObjectType, ?>[] _REFERENCES = null;

        static final class LightObjectTypeBody extends BaseModel.LightBaseRegularElement implements OraObjectTypeBody {
          private int                      myHashCode;
        }
      }
    }
  }
}
