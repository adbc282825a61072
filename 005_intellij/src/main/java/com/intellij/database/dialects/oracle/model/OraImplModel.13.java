package com.intellij.database.dialects.oracle.model;

import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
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
 * Model implementation for Oracle dialects
 */
final class OraImplModel extends BaseModel implements OraModel {

  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    /**
     * Three packed fields share this byte. A boolean sits at bit 4 (mask 16). A nullable enum
     * takes bits 2 to 3 (mask 12) and starts at null. An enum takes bits 0 to 1 (mask 3) and
     * starts at SOLID.
     */
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
      PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3)
    );

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      @Nullable private Date myCreatedTimestamp = null;
      @Nullable private Date myModifiedTimestamp = null;
      @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * Long.MIN_VALUE is the unset marker for the object id here as well.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final class LightMatView extends BaseModel.LightBaseRegularElement implements OraMatView {
        @Nullable private Date myCreatedTimestamp = null;
        @NotNull private Set<Long> myDependsOnIds = OraGeneratedModelUtil.immutable(Collections.emptySet());
        @NotNull private List<SourceError> myErrors = OraGeneratedModelUtil.immutable(Collections.emptyList());
        @Nullable private Date myModifiedTimestamp = null;
        @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        /**
         * Long.MIN_VALUE is the unset marker for the object id here as well.
         */
        private long myObjectId = Long.MIN_VALUE;
        /**
         * A length of 0 is the default; export omits it and import restores it.
         */
        private int mySourceTextLength = 0;

        static final class LightMatViewTrigger extends BaseModel.LightBaseRegularElement implements OraMatViewTrigger {
          /**
           * Packs eight boolean flags and the Turn enum into one short. Turn takes the low three
           * bits (mask 7). Each flag owns the single bit its mask names, from 8 for Disabled up to
           * 1024 for NameSurrogate. All flags start false and Turn starts at AFTER_ROW, the same
           * defaults that export skips and import restores.
           */
          private short _compact0 = (short)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024) | // NameSurrogate
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) | // NameScripted
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) | // NameQuoted
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) | // Outdated
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) | // Invalid
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) | // Obfuscated
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | // WithDebugInfo
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | // Disabled
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(TrigTurn.AFTER_ROW), 0, 7) // Turn
          );
          @NotNull private List<String> myColNames = OraGeneratedModelUtil.immutable(Collections.emptyList());
          @Nullable private Date myCreatedTimestamp = null;
          @NotNull private Set<Long> myDependsOnIds = OraGeneratedModelUtil.immutable(Collections.emptySet());
          @NotNull private List<SourceError> myErrors = OraGeneratedModelUtil.immutable(Collections.emptyList());
          @NotNull private Set<TrigEvent> myEvents = OraGeneratedModelUtil.immutable(Collections.emptySet());
          @Nullable private Date myModifiedTimestamp = null;
          @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          /**
           * Long.MIN_VALUE marks an object id that was never set. Export leaves it out, and import
           * puts it back when the key is absent.
           */
          private long myObjectId = Long.MIN_VALUE;
          private int mySourceTextLength = 0;

          @Override
          public @NotNull List<String> getColNames() { return myColNames; }

          @Override
          public void setColNames(@Nullable List<String> value) {
            // checkFrozen runs before the field changes, so a refused call leaves the old value in
            // place.
            checkFrozen();
            myColNames = OraGeneratedModelUtil.immutable(value);
          }

          /**
           * The varargs form goes through the list setter, so it gets the same frozen check and
           * storage.
           */
          @Override
          public void setColNames(String... value) { setColNames(Arrays.asList(value)); }

          @Override
          public @Nullable Date getCreatedTimestamp() { return myCreatedTimestamp; }

          @Override
          public void setCreatedTimestamp(@Nullable Date value) {
            checkFrozen();
            myCreatedTimestamp = value;
          }

          @Override
          public @NotNull Set<Long> getDependsOnIds() { return myDependsOnIds; }

          @Override
          public void setDependsOnIds(@Nullable Set<Long> value) {
            checkFrozen();
            myDependsOnIds = OraGeneratedModelUtil.immutable(value);
          }

          /**
           * The getter, setter and initializer of a packed property must all use the same shift
           * and mask. If one is moved without the others, the property reads or overwrites another
           * property's bits.
           */
          @Override
          public boolean isDisabled() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8)); }

          @Override
          public void setDisabled(boolean value) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 3, 8);
          }

          @Override
          public @NotNull List<SourceError> getErrors() { return myErrors; }

          @Override
          public void setErrors(@Nullable List<SourceError> value) {
            checkFrozen();
            myErrors = OraGeneratedModelUtil.immutable(value);
          }

          /**
           * The varargs form goes through the list setter, so it gets the same frozen check and
           * storage.
           */
          @Override
          public void setErrors(SourceError... value) { setErrors(Arrays.asList(value)); }

          @Override
          public @NotNull Set<TrigEvent> getEvents() { return myEvents; }

          @Override
          public void setEvents(@Nullable Set<TrigEvent> value) {
            checkFrozen();
            myEvents = OraGeneratedModelUtil.immutable(value);
          }

          @Override
          public boolean isInvalid() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64)); }

          @Override
          public void setInvalid(boolean value) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 6, 64);
          }

          @Override
          public @Nullable Date getModifiedTimestamp() { return myModifiedTimestamp; }

          @Override
          public void setModifiedTimestamp(@Nullable Date value) {
            checkFrozen();
            myModifiedTimestamp = value;
          }

          @Override
          public @NotNull String getName() { return myName; }

          @Override
          public void setName(@NotNull String value) {
            checkFrozen();
            // Names pass through deduplicate here as in the field initializer, so every stored
            // name has gone through it.
            myName = OraGeneratedModelUtil.deduplicate(value);
          }

          @Override
          public boolean isNameQuoted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256)); }

          @Override
          public void setNameQuoted(boolean value) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 8, 256);
          }

          @Override
          public boolean isNameScripted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512)); }

          @Override
          public void setNameScripted(boolean value) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 9, 512);
          }

          @Override
          public boolean isNameSurrogate() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024)); }

          @Override
          public void setNameSurrogate(boolean value) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 10, 1024);
          }

          @Override
          public boolean isObfuscated() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32)); }

          @Override
          public void setObfuscated(boolean value) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 5, 32);
          }

          @Override
          public long getObjectId() { return myObjectId; }

          @Override
          public void setObjectId(long value) {
            checkFrozen();
            myObjectId = value;
          }

          @Override
          public boolean isOutdated() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128)); }

          @Override
          public void setOutdated(boolean value) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 7, 128);
          }

          @Override
          public int getSourceTextLength() { return mySourceTextLength; }

          @Override
          public void setSourceTextLength(int value) {
            checkFrozen();
            mySourceTextLength = value;
          }

          @Override
          public @NotNull TrigTurn getTurn() { return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_TRIG_TURN); }

          @Override
          public void setTurn(@NotNull TrigTurn value) {
            checkFrozen();
            // The Turn code must fit in the low three bits (mask 7) that the getter reads back.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(value), 0, 7);
          }

          @Override
          public boolean isWithDebugInfo() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16)); }

          @Override
          public void setWithDebugInfo(boolean value) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 4, 16);
          }

          /**
           * Always null on this element; the schema is held only as the reference returned by
           * getInSchemaRef.
           */
          @Override
          public @Nullable OraSchema getInSchema() { return null; }

          /**
           * Built anew on each call from the current reference, so it reflects any later
           * setInSchemaRef.
           */
          @Override
          public @Nullable BasicReferenceInfo<? extends OraSchema> getInSchemaRefInfo() { return BasicReferenceInfo.create(this, IN_SCHEMA_REF, getInSchemaRef()); }

          private BasicReference myInSchema = null;

          @Override
          public @Nullable BasicReference getInSchemaRef() { return myInSchema; }

          @Override
          public void setInSchemaRef(@Nullable BasicReference ref) { myInSchema = ref; }

          /**
           * This trigger is a leaf and never reports children.
           */
          @Override
          public boolean hasChildren() { return false; }

          /**
           * Writes only properties that differ from their defaults, so an all-default trigger
           * exports nothing but its schema reference. Every skip condition here must match the
           * default the importer uses for an absent key, or a round trip changes the value.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            { List<String> _value = getColNames(); if (!_value.isEmpty()) { _consumer.accept("ColNames", PropertyConverter.exportListOfString(_value)); } }
            { Date _value = getCreatedTimestamp(); if (_value != null) { _consumer.accept("CreatedTimestamp", PropertyConverter.export(_value)); } }
            { Set<Long> _value = getDependsOnIds(); if (!_value.isEmpty()) { _consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(_value)); } }
            { boolean _value = isDisabled(); if (_value) { _consumer.accept("Disabled", PropertyConverter.export(_value)); } }
            { List<SourceError> _value = getErrors(); if (!_value.isEmpty()) { _consumer.accept("Errors", PropertyConverter.exportListOfSourceError(_value)); } }
            { Set<TrigEvent> _value = getEvents(); if (!_value.isEmpty()) { _consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(_value)); } }
            { boolean _value = isInvalid(); if (_value) { _consumer.accept("Invalid", PropertyConverter.export(_value)); } }
            { Date _value = getModifiedTimestamp(); if (_value != null) { _consumer.accept("ModifiedTimestamp", PropertyConverter.export(_value)); } }
            { String _value = getName(); if (_value != null && !OraGeneratedModelUtil.eq(_value, ModelConsts.NO_NAME)) { _consumer.accept("Name", PropertyConverter.export(_value)); } }
            { boolean _value = isNameQuoted(); if (_value) { _consumer.accept("NameQuoted", PropertyConverter.export(_value)); } }
            { boolean _value = isNameScripted(); if (_value) { _consumer.accept("NameScripted", PropertyConverter.export(_value)); } }
            { boolean _value = isNameSurrogate(); if (_value) { _consumer.accept("NameSurrogate", PropertyConverter.export(_value)); } }
            { boolean _value = isObfuscated(); if (_value) { _consumer.accept("Obfuscated", PropertyConverter.export(_value)); } }
            { long _value = getObjectId(); if (_value != Long.MIN_VALUE) { _consumer.accept("ObjectId", PropertyConverter.export(_value)); } }
            { boolean _value = isOutdated(); if (_value) { _consumer.accept("Outdated", PropertyConverter.export(_value)); } }
            { int _value = getSourceTextLength(); if (_value != 0) { _consumer.accept("SourceTextLength", PropertyConverter.export(_value)); } }
            { TrigTurn _value = getTurn(); if (_value != null && !OraGeneratedModelUtil.eq(_value, TrigTurn.AFTER_ROW)) { _consumer.accept("Turn", PropertyConverter.export(_value)); } }
            { boolean _value = isWithDebugInfo(); if (_value) { _consumer.accept("WithDebugInfo", PropertyConverter.export(_value)); } }
            { BasicReference _ref = getInSchemaRef(); OraGeneratedModelUtil.refImporter().exportReference(_ref, IN_SCHEMA_REF, _consumer); }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            // Delegates to the static form so the same import logic serves any OraMatViewTrigger,
            // not only this class.
            importProperties(this, _properties);
          }

          /**
           * Reads every key first, then assigns every property, using the field default for any
           * absent key. Importing onto an existing trigger therefore resets whatever the map omits
           * rather than keeping it. Each setter runs checkFrozen, so a frozen trigger is stopped
           * at the first assignment.
           */
          static void importProperties(@NotNull OraMatViewTrigger _obj, @NotNull NameValueGetter<String> _properties) {
            String _ColNames = _properties.get("ColNames");
            String _CreatedTimestamp = _properties.get("CreatedTimestamp");
            String _DependsOnIds = _properties.get("DependsOnIds");
            String _Disabled = _properties.get("Disabled");
            String _Errors = _properties.get("Errors");
            String _Events = _properties.get("Events");
            String _Invalid = _properties.get("Invalid");
            String _ModifiedTimestamp = _properties.get("ModifiedTimestamp");
            String _Name = _properties.get("Name");
            String _NameQuoted = _properties.get("NameQuoted");
            String _NameScripted = _properties.get("NameScripted");
            String _NameSurrogate = _properties.get("NameSurrogate");
            String _Obfuscated = _properties.get("Obfuscated");
            String _ObjectId = _properties.get("ObjectId");
            String _Outdated = _properties.get("Outdated");
            String _SourceTextLength = _properties.get("SourceTextLength");
            String _Turn = _properties.get("Turn");
            String _WithDebugInfo = _properties.get("WithDebugInfo");
            // An absent ColNames key gives an empty list, the same state export leaves out.
            _obj.setColNames(_ColNames != null ? PropertyConverter.importListOfString(_ColNames) : Collections.emptyList());
            _obj.setCreatedTimestamp(_CreatedTimestamp != null ? PropertyConverter.importDate(_CreatedTimestamp) : null);
            _obj.setDependsOnIds(_DependsOnIds != null ? PropertyConverter.importSetOfLong(_DependsOnIds) : Collections.emptySet());
            _obj.setDisabled(_Disabled != null ? PropertyConverter.importBoolean(_Disabled) : false);
            _obj.setErrors(_Errors != null ? PropertyConverter.importListOfSourceError(_Errors) : Collections.emptyList());
            _obj.setEvents(_Events != null ? PropertyConverter.importSetOfTrigEvent(_Events) : Collections.emptySet());
            _obj.setInvalid(_Invalid != null ? PropertyConverter.importBoolean(_Invalid) : false);
            _obj.setModifiedTimestamp(_ModifiedTimestamp != null ? PropertyConverter.importDate(_ModifiedTimestamp) : null);
            // An absent Name resets to ModelConsts.NO_NAME, the value export treats as unset.
            _obj.setName(_Name != null ? PropertyConverter.importString(_Name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(_NameQuoted != null ? PropertyConverter.importBoolean(_NameQuoted) : false);
            _obj.setNameScripted(_NameScripted != null ? PropertyConverter.importBoolean(_NameScripted) : false);
            _obj.setNameSurrogate(_NameSurrogate != null ? PropertyConverter.importBoolean(_NameSurrogate) : false);
            _obj.setObfuscated(_Obfuscated != null ? PropertyConverter.importBoolean(_Obfuscated) : false);
            _obj.setObjectId(_ObjectId != null ? PropertyConverter.importLong(_ObjectId) : Long.MIN_VALUE);
            _obj.setOutdated(_Outdated != null ? PropertyConverter.importBoolean(_Outdated) : false);
            _obj.setSourceTextLength(_SourceTextLength != null ? PropertyConverter.importInt(_SourceTextLength) : 0);
            // An absent Turn resets to AFTER_ROW, matching both the packed initializer and the
            // export skip.
            _obj.setTurn(_Turn != null ? PropertyConverter.importTrigTurn(_Turn) : TrigTurn.AFTER_ROW);
            _obj.setWithDebugInfo(_WithDebugInfo != null ? PropertyConverter.importBoolean(_WithDebugInfo) : false);
            // The schema reference is imported last, through the shared reference importer, under
            // the same IN_SCHEMA_REF key that export writes.
            _obj.setInSchemaRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), IN_SCHEMA_REF, _properties));
          }
        }

      }

    }

  }

}
