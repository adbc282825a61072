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
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicTableOrView;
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

/**
 * The element classes are nested inside one another: root, then schema, then view, then view
 * column.
 */
final class OraImplModel extends BaseModel implements OraModel {
  /**
   * The root packs three values into one byte. Bits 0–1 hold an OraTenantCategory, starting as
   * SOLID (mask 3). Bits 2–3 hold a nullable enum, starting as null (mask 12 = 0b1100). Bit 4
   * holds a boolean, starting as false (mask 16). Each mask is the field's width in ones shifted
   * left by its offset, so the fields must not overlap.
   */
  static final class LightRoot extends LightBaseRoot implements OraRoot {
    static final class LightSchema extends LightBaseRegularElement implements OraSchema {
      @Nullable private Date myCreatedTimestamp = null;
      @Nullable private Date myModifiedTimestamp = null;
      @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * Long.MIN_VALUE marks an object id that was never set, the same sentinel the view uses.
       */
      private long myObjectId = Long.MIN_VALUE;
      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightView extends LightBaseRegularElement implements OraView {
        private long myObjectId = Long.MIN_VALUE;
        @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        @Nullable private String myRowTypeObjectName = null;
        @Nullable private String myRowTypeSchemaName = null;
        @Nullable private String myComment = null;
        private int mySourceTextLength = 0;
        /**
         * This starts as an empty set rather than null, and exportProperties skips it while it is
         * empty. The same holds for myErrors.
         */
        @NotNull private Set<Long> myDependsOnIds = OraGeneratedModelUtil.immutable(Collections.emptySet());
        @Nullable private Date myCreatedTimestamp = null;
        @Nullable private Date myModifiedTimestamp = null;
        @NotNull private List<SourceError> myErrors = OraGeneratedModelUtil.immutable(Collections.emptyList());

        @Override
        public void setComment(@Nullable String comment) {
          // Every setter calls checkFrozen before it touches any field.
          checkFrozen();
          myComment = OraGeneratedModelUtil.deduplicateNullable(comment);
        }

        @Override
        @Nullable
        public Date getCreatedTimestamp() {
          return myCreatedTimestamp;
        }

        @Override
        public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
          checkFrozen();
          myCreatedTimestamp = createdTimestamp;
        }

        @Override
        @NotNull
        public Set<Long> getDependsOnIds() {
          return myDependsOnIds;
        }

        @Override
        public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
          checkFrozen();
          myDependsOnIds = OraGeneratedModelUtil.immutable(dependsOnIds);
        }

        // Flags and the details level are packed into the bits of _compact0
        @Override
        @Nullable
        public Level getDetailsLevel() {
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3),
                                                       PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // The combined value is narrowed to short. Bits 0–10 fit, so the cast keeps them all,
          // but a field placed at offset 16 or higher would be cut off by the cast.
          _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                                                             PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          return myErrors;
        }

        @Override
        public void setErrors(@Nullable List<SourceError> errors) {
          checkFrozen();
          myErrors = OraGeneratedModelUtil.immutable(errors);
        }

        @Override
        public void setErrors(SourceError... errors) {
          // Arrays.asList throws NullPointerException when given a null array, so a null array
          // fails here, unlike a null List passed to the other overload. Calling with no arguments
          // yields an empty list.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isInvalid() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setInvalid(boolean invalid) {
          checkFrozen();
          _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                                                             PropertyConverter.compactBoolean(invalid), 6, 64);
        }

        @Override
        public boolean isModifiable() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setModifiable(boolean modifiable) {
          checkFrozen();
          _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                                                             PropertyConverter.compactBoolean(modifiable), 2, 4);
        }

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
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                                                             PropertyConverter.compactBoolean(nameQuoted), 8, 256);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                                                             PropertyConverter.compactBoolean(nameScripted), 9, 512);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                                                             PropertyConverter.compactBoolean(nameSurrogate), 10, 1024);
        }

        @Override
        public boolean isObfuscated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          checkFrozen();
          _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                                                             PropertyConverter.compactBoolean(obfuscated), 5, 32);
        }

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
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                                                             PropertyConverter.compactBoolean(outdated), 7, 128);
        }

        @Override
        @Nullable
        public String getRowTypeObjectName() {
          return myRowTypeObjectName;
        }

        @Override
        public void setRowTypeObjectName(@Nullable String rowTypeObjectName) {
          checkFrozen();
          myRowTypeObjectName = OraGeneratedModelUtil.deduplicateNullable(rowTypeObjectName);
        }

        @Override
        @Nullable
        public String getRowTypeSchemaName() {
          return myRowTypeSchemaName;
        }

        @Override
        public void setRowTypeSchemaName(@Nullable String rowTypeSchemaName) {
          checkFrozen();
          myRowTypeSchemaName = OraGeneratedModelUtil.deduplicateNullable(rowTypeSchemaName);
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
        public boolean isSystem() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setSystem(boolean system) {
          checkFrozen();
          _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                                                             PropertyConverter.compactBoolean(system), 3, 8);
        }

        @Override
        public boolean isWithDebugInfo() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          checkFrozen();
          _compact0 = (short) PropertyConverter.applyCompact(_compact0,
                                                             PropertyConverter.compactBoolean(withDebugInfo), 4, 16);
        }

        @Override
        public boolean hasChildren() {
          // A view always reports no children.
          return false;
        }

        /**
         * Only values that differ from their defaults are written. The defaults are null, empty,
         * false, 0, NO_NAME and Long.MIN_VALUE. They equal the fallbacks in importProperties, so
         * exporting and then importing restores the same state. Keys are written in alphabetical
         * order.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }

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

          boolean invalid = isInvalid();
          if (invalid) {
            consumer.accept("Invalid", PropertyConverter.export(invalid));
          }

          boolean modifiable = isModifiable();
          if (modifiable) {
            consumer.accept("Modifiable", PropertyConverter.export(modifiable));
          }

          Date modifiedTimestamp = getModifiedTimestamp();
          if (modifiedTimestamp != null) {
            consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
          }

          String name = getName();
          // NO_NAME is the initial name. An unnamed view writes no Name key, and import puts
          // NO_NAME back when the key is missing.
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
          // Only the Long.MIN_VALUE sentinel is skipped, so 0 and other negative ids are still
          // written.
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }

          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }

          String rowTypeObjectName = getRowTypeObjectName();
          if (rowTypeObjectName != null) {
            consumer.accept("RowTypeObjectName", PropertyConverter.export(rowTypeObjectName));
          }

          String rowTypeSchemaName = getRowTypeSchemaName();
          if (rowTypeSchemaName != null) {
            consumer.accept("RowTypeSchemaName", PropertyConverter.export(rowTypeSchemaName));
          }

          int sourceTextLength = getSourceTextLength();
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }

          boolean system = isSystem();
          if (system) {
            consumer.accept("System", PropertyConverter.export(system));
          }

          boolean withDebugInfo = isWithDebugInfo();
          if (withDebugInfo) {
            consumer.accept("WithDebugInfo", PropertyConverter.export(withDebugInfo));
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          // This delegates to the static form so the same import can be applied to any OraView.
          importProperties(this, _properties);
        }

        /**
         * Every property is assigned, and a missing key resets its property to the default.
         * Importing therefore replaces the whole state rather than merging into it. All keys are
         * read before the first setter runs.
         */
        static void importProperties(@NotNull OraView _obj, @NotNull NameValueGetter<String> _properties) {
          String comment = _properties.get("Comment");
          String createdTimestamp = _properties.get("CreatedTimestamp");
          String dependsOnIds = _properties.get("DependsOnIds");
          String detailsLevel = _properties.get("DetailsLevel");
          String errors = _properties.get("Errors");
          String invalid = _properties.get("Invalid");
          String modifiable = _properties.get("Modifiable");
          String modifiedTimestamp = _properties.get("ModifiedTimestamp");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String obfuscated = _properties.get("Obfuscated");
          String objectId = _properties.get("ObjectId");
          String outdated = _properties.get("Outdated");
          String rowTypeObjectName = _properties.get("RowTypeObjectName");
          String rowTypeSchemaName = _properties.get("RowTypeSchemaName");
          String sourceTextLength = _properties.get("SourceTextLength");
          String system = _properties.get("System");
          String withDebugInfo = _properties.get("WithDebugInfo");
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
          // A missing DependsOnIds or Errors key gives an empty collection, matching
          // exportProperties, which omits both while they are empty.
          _obj.setDependsOnIds(dependsOnIds != null ? PropertyConverter.importSetOfLong(dependsOnIds)
                                                    : Collections.emptySet());
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors)
                                        : Collections.emptyList());
          // A missing boolean key means false, because exportProperties writes a flag only when it
          // is true.
          _obj.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
          _obj.setModifiable(modifiable != null ? PropertyConverter.importBoolean(modifiable) : false);
          _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setObfuscated(obfuscated != null ? PropertyConverter.importBoolean(obfuscated) : false);
          // A missing ObjectId restores the Long.MIN_VALUE sentinel rather than 0.
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setRowTypeObjectName(rowTypeObjectName != null ? PropertyConverter.importString(rowTypeObjectName) : null);
          _obj.setRowTypeSchemaName(rowTypeSchemaName != null ? PropertyConverter.importString(rowTypeSchemaName) : null);
          // A missing SourceTextLength means 0, which exportProperties omits.
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          _obj.setWithDebugInfo(withDebugInfo != null ? PropertyConverter.importBoolean(withDebugInfo) : false);
        }

        /**
         * The default in each entry must equal the field's initial value and the fallback in
         * importProperties. SOURCE_TEXT and TEMPORARY are listed here, but this class neither
         * exports nor imports them. setErrors is overloaded, so the ERRORS setter is written as a
         * lambda that casts to the List overload.
         */
        final static BasicMetaProperty<OraView, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(LightView.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<>(LightView.CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1),
          new BasicMetaProperty<>(LightView.DEPENDS_ON_IDS, Collections.emptySet(), OraSourceAware::getDependsOnIds, OraSourceAware::setDependsOnIds, 1),
          new BasicMetaProperty<>(LightView.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<>(LightView.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors,
                                  (given0, given1) -> ((BasicModSourceAware) given0).setErrors((List) given1), 1),
          new BasicMetaProperty<>(LightView.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 1),
          new BasicMetaProperty<>(LightView.MODIFIABLE, false, OraView::isModifiable, OraView::setModifiable, 1),
          new BasicMetaProperty<>(LightView.MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1),
          new BasicMetaProperty<>(LightView.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightView.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightView.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightView.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightView.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 1),
          new BasicMetaProperty<>(LightView.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
          new BasicMetaProperty<>(LightView.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightView.ROW_TYPE_OBJECT_NAME, null, OraLikeTable::getRowTypeObjectName, OraLikeTable::setRowTypeObjectName, 1),
          new BasicMetaProperty<>(LightView.ROW_TYPE_SCHEMA_NAME, null, OraLikeTable::getRowTypeSchemaName, OraLikeTable::setRowTypeSchemaName, 1),
          new BasicMetaProperty<>(LightView.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
          new BasicMetaProperty<>(LightView.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
          new BasicMetaProperty<>(LightView.SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 1),
          new BasicMetaProperty<>(LightView.TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2),
          new BasicMetaProperty<>(LightView.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 1)
        };
        /**
         * Null means views declare no reference properties, and the same holds for schemas and the
         * root.
         */
        final static BasicMetaProperty<OraView, ?>[] _REFERENCES = null;

        static final class LightViewColumn extends LightBaseRegularElement implements OraViewColumn {
          private int myHashCode;
        }
      }
    }
    // Flags and enums packed into the bits of one field
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                     PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                     PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));
    final static BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

  }
}
