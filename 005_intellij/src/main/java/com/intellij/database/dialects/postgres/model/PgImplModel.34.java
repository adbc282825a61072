package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgres.model.properties.PgPropertyConverter;
import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgRoutineKind;
import com.intellij.database.dialects.postgresbase.model.properties.PgVolatilityKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  
  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
    /**
     * Starting value of the packed field, built by OR-ing each property's default into its own
     * offset and mask. The masks 16, 12 and 3 do not overlap, so the OR cannot mix one default
     * into another's bits.
     */
    private byte _compact0 = (byte)(
       PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
       PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
       PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    
    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {
      private @Nullable String myComment = null;
      /**
       * Starts as NO_NAME, which export treats as "no name" and omits.
       */
      private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * Long.MIN_VALUE marks "no object id". Export leaves the id out while it holds this value.
       */
      private long myObjectId = Long.MIN_VALUE;
      private BasicReference myOwner = null;
      
      static final class LightSchema extends BaseModel.LightBaseRegularElement implements PgSchema {
        private @Nullable String myComment = null;
        private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        private long myObjectId = Long.MIN_VALUE;
        private long myStateNumber = 0L;
        private BasicReference myOwner = null;
        
        /**
         * Routine element of the light model. Its flags and small enums share the packed _compact0
         * value, each at a fixed offset and mask: concurrency kind at bits 0–1 (mask 3),
         * volatility at bits 2–3 (mask 12), routine kind at bits 4–5 (mask 48), details level at
         * bits 6–7 (mask 192), and single-bit flags from bit 8 (WithSqlBody, 256) up to bit 18
         * (NameSurrogate, 262144). A new packed property needs a range no other property uses, and
         * its getter and setter must use the same offset and mask.
         */
        static final class LightRoutine extends BaseModel.LightBaseRegularElement implements PgRoutine {
          private @Nullable String myComment = null;
          
          @Override
          public @Nullable String getComment() {
            return myComment;
          }
          
          @Override
          public void setComment(@Nullable String comment) {
            // Every mutator calls checkFrozen before changing state, so a frozen element rejects
            // the change before any field is touched.
            checkFrozen();
            myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
          }
          
          @Override
          public @NotNull PgRoutineConcurrencyKind getConcurrencyKind() {
            // Decodes bits 0–1 through the concurrency-kind table and always yields a non-null
            // kind. The setter below rewrites only these two bits.
            @NotNull PgRoutineConcurrencyKind v = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PgPropertyConverter.T_PG_ROUTINE_CONCURRENCY_KIND);
            return v;
          }
          
          @Override
          public void setConcurrencyKind(@NotNull PgRoutineConcurrencyKind concurrencyKind) {
            checkFrozen();
            // applyCompact replaces only the bits under mask 3, so the other values packed in
            // _compact0 keep their state.
            _compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(concurrencyKind), 0, 3);
          }
          
          /**
           * Starts as an empty list. Export writes ConfigurationParameters only when the list is
           * not empty.
           */
          private @NotNull List<String> myConfigurationParameters = PgGeneratedModelUtil.immutable(Collections.emptyList());
          
          @Override
          public @NotNull List<String> getConfigurationParameters() {
            return myConfigurationParameters;
          }
          
          @Override
          public void setConfigurationParameters(@Nullable List<String> configurationParameters) {
            checkFrozen();
            // The setter accepts null while the getter is declared non-null. Every stored value
            // passes through immutable, including the initial one.
            myConfigurationParameters = PgGeneratedModelUtil.immutable(configurationParameters);
          }
          
          @Override
          public void setConfigurationParameters(String... configurationParameters) {
            // Arrays.asList wraps the varargs array, and a null array throws NullPointerException
            // here.
            setConfigurationParameters(Arrays.asList(configurationParameters));
          }
          
          /**
           * Matches the skip test in exportProperties. Only a cost other than 100.0f is written.
           */
          private float myCost = 100.0f;
          
          @Override
          public float getCost() {
            return myCost;
          }
          
          @Override
          public void setCost(float cost) {
            checkFrozen();
            myCost = cost;
          }
          
          @Override
          public @Nullable Level getDetailsLevel() {
            // Bits 6–7 are decoded as a nullable enum, so one of the four encodings stands for "no
            // level" and null here is a real value.
            return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 6, 192), PropertyConverter.T_LEVEL);
          }
          
          @Override
          public void setDetailsLevel(@Nullable Level detailsLevel) {
            checkFrozen();
            // Null is stored as its own encoding. Export then omits DetailsLevel altogether.
            _compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 6, 192);
          }
          
          private @NotNull List<SourceError> myErrors = PgGeneratedModelUtil.immutable(Collections.emptyList());
          
          @Override
          public @NotNull List<SourceError> getErrors() {
            return myErrors;
          }
          
          @Override
          public void setErrors(@Nullable List<SourceError> errors) {
            checkFrozen();
            // Goes through immutable just as the initial value does, so getErrors hands out the
            // same kind of list either way.
            myErrors = PgGeneratedModelUtil.immutable(errors);
          }
          
          @Override
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }
          
          @Override
          public boolean isInvalid() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 14, 16384));
          }
          
          @Override
          public void setInvalid(boolean invalid) {
            checkFrozen();
            _compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(invalid), 14, 16384);
          }
          
          @Override
          public boolean isLeakproof() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
          }
          
          @Override
          public void setLeakproof(boolean leakproof) {
            checkFrozen();
            _compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(leakproof), 10, 1024);
          }
          
          private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          
          @Override
          public @NotNull String getName() {
            return myName;
          }
          
          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Every stored name, including the initial NO_NAME, passes through deduplicate.
            myName = PgGeneratedModelUtil.deduplicate(name);
          }
          
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 16, 65536));
          }
          
          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 16, 65536);
          }
          
          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 17, 131072));
          }
          
          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 17, 131072);
          }
          
          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 18, 262144));
          }
          
          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 18, 262144);
          }
          
          /**
           * Long.MIN_VALUE stands for "no id", so a real id equal to it would be dropped on
           * export.
           */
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
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 15, 32768));
          }
          
          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 15, 32768);
          }
          
          @Override
          public @NotNull PgRoutineKind getPgRoutineKind() {
            // Bits 4–5 (mask 48 is 0b110000) give up to four routine kinds. A kind table with more
            // constants would not fit this range.
            @NotNull PgRoutineKind v = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 4, 48), PgBasePropertyConverter.T_PG_ROUTINE_KIND);
            return v;
          }
          
          @Override
          public void setPgRoutineKind(@NotNull PgRoutineKind pgRoutineKind) {
            checkFrozen();
            _compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(pgRoutineKind), 4, 48);
          }
          
          private @Nullable String myResultsDefinition = null;
          
          @Override
          public @Nullable String getResultsDefinition() {
            return myResultsDefinition;
          }
          
          @Override
          public void setResultsDefinition(@Nullable String resultsDefinition) {
            checkFrozen();
            myResultsDefinition = PgGeneratedModelUtil.deduplicateNullable(resultsDefinition);
          }
          
          @Override
          public boolean isReturnsSet() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 12, 4096));
          }
          
          @Override
          public void setReturnsSet(boolean returnsSet) {
            checkFrozen();
            _compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(returnsSet), 12, 4096);
          }
          
          /**
           * Matches the skip test in exportProperties. Only a row count other than 1000.0f is
           * written.
           */
          private float myRows = 1000.0f;
          
          @Override
          public float getRows() {
            return myRows;
          }
          
          @Override
          public void setRows(float rows) {
            checkFrozen();
            myRows = rows;
          }
          
          @Override
          public boolean isSecurityDefiner() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 13, 8192));
          }
          
          @Override
          public void setSecurityDefiner(boolean securityDefiner) {
            checkFrozen();
            _compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(securityDefiner), 13, 8192);
          }
          
          private int mySourceTextLength = 0;
          
          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }
          
          @Override
          public void setSourceTextLength(int sourceTextLength) {
            checkFrozen();
            mySourceTextLength = sourceTextLength;
          }
          
          private long myStateNumber = 0L;
          
          @Override
          public long getStateNumber() {
            return myStateNumber;
          }
          
          @Override
          public void setStateNumber(long stateNumber) {
            checkFrozen();
            myStateNumber = stateNumber;
          }
          
          @Override
          public boolean isStrict() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 11, 2048));
          }
          
          @Override
          public void setStrict(boolean strict) {
            checkFrozen();
            _compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(strict), 11, 2048);
          }
          
          @Override
          public @NotNull PgVolatilityKind getVolatilityKind() {
            @NotNull PgVolatilityKind v = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PgBasePropertyConverter.T_PG_VOLATILITY_KIND);
            return v;
          }
          
          @Override
          public void setVolatilityKind(@NotNull PgVolatilityKind volatilityKind) {
            checkFrozen();
            _compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(volatilityKind), 2, 12);
          }
          
          @Override
          public boolean isWindow() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
          }
          
          @Override
          public void setWindow(boolean window) {
            checkFrozen();
            _compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(window), 9, 512);
          }
          
          @Override
          public boolean isWithSqlBody() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
          }
          
          @Override
          public void setWithSqlBody(boolean withSqlBody) {
            checkFrozen();
            _compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(withSqlBody), 8, 256);
          }
          
          @Override
          public @Nullable PgLanguage getLanguage() {
            // This element never resolves a language object and always returns null. The stored
            // reference is available through getLanguageRef and getLanguageRefInfo.
            return null;
          }
          
          @Override
          public @Nullable BasicReferenceInfo<? extends PgLanguage> getLanguageRefInfo() {
            return BasicReferenceInfo.create(this, LANGUAGE_REF, getLanguageRef());
          }
          
          private BasicReference myLanguage = null;
          
          @Override
          public @Nullable BasicReference getLanguageRef() {
            return myLanguage;
          }
          
          @Override
          public void setLanguageRef(@Nullable BasicReference ref) {
            // Unlike the property setters, this does not call checkFrozen.
            myLanguage = ref;
          }
          
          @Override
          public @Nullable PgRole getOwner() {
            // Always null here. The owner is kept only as a reference.
            return null;
          }
          
          @Override
          public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
            return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
          }
          
          private BasicReference myOwner = null;
          
          @Override
          public @Nullable BasicReference getOwnerRef() {
            return myOwner;
          }
          
          @Override
          public void setOwnerRef(@Nullable BasicReference ref) {
            // Unlike the property setters, this does not call checkFrozen.
            myOwner = ref;
          }
          
          @Override
          public boolean hasChildren() {
            // Routines are leaves in this model and never report children.
            return false;
          }
          
          /**
           * Writes only the properties that differ from their defaults, so each skip test must
           * match its field's initial value. Examples are Cost 100.0f, Rows 1000.0f, ObjectId
           * Long.MIN_VALUE, StateNumber 0, ConcurrencyKind UNSAFE, PgRoutineKind PG_FUNCTION and
           * VolatilityKind VOLATILE. If a default changes without its test, the default value gets
           * written, or a real value equal to the old default is dropped. Because the floats are
           * compared with !=, a NaN cost or row count is always written. Properties go out in
           * alphabetical order of their names, with references last.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            { String v = getArgumentsDefinition(); if (v != null) _consumer.accept("ArgumentsDefinition", PropertyConverter.export(v)); }
            { String v = getComment(); if (v != null) _consumer.accept("Comment", PropertyConverter.export(v)); }
            { PgRoutineConcurrencyKind v = getConcurrencyKind(); if (v != null && !PgGeneratedModelUtil.eq(v, PgRoutineConcurrencyKind.UNSAFE)) _consumer.accept("ConcurrencyKind", PropertyConverter.export(v)); }
            { List<String> v = getConfigurationParameters(); if (!v.isEmpty()) _consumer.accept("ConfigurationParameters", PropertyConverter.exportListOfString(v)); }
            { float v = getCost(); if (v != 100.0f) _consumer.accept("Cost", PropertyConverter.export(v)); }
            { Level v = getDetailsLevel(); if (v != null) _consumer.accept("DetailsLevel", PropertyConverter.export(v)); }
            { List<SourceError> v = getErrors(); if (!v.isEmpty()) _consumer.accept("Errors", PropertyConverter.exportListOfSourceError(v)); }
            { boolean v = isInvalid(); if (v) _consumer.accept("Invalid", PropertyConverter.export(v)); }
            { boolean v = isLeakproof(); if (v) _consumer.accept("Leakproof", PropertyConverter.export(v)); }
            { String v = getName(); if (v != null && !PgGeneratedModelUtil.eq(v, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(v)); }
            { boolean v = isNameQuoted(); if (v) _consumer.accept("NameQuoted", PropertyConverter.export(v)); }
            { boolean v = isNameScripted(); if (v) _consumer.accept("NameScripted", PropertyConverter.export(v)); }
            { boolean v = isNameSurrogate(); if (v) _consumer.accept("NameSurrogate", PropertyConverter.export(v)); }
            { long v = getObjectId(); if (v != Long.MIN_VALUE) _consumer.accept("ObjectId", PropertyConverter.export(v)); }
            { boolean v = isOutdated(); if (v) _consumer.accept("Outdated", PropertyConverter.export(v)); }
            { PgRoutineKind v = getPgRoutineKind(); if (v != null && !PgGeneratedModelUtil.eq(v, PgRoutineKind.PG_FUNCTION)) _consumer.accept("PgRoutineKind", PropertyConverter.export(v)); }
            { String v = getResultsDefinition(); if (v != null) _consumer.accept("ResultsDefinition", PropertyConverter.export(v)); }
            { boolean v = isReturnsSet(); if (v) _consumer.accept("ReturnsSet", PropertyConverter.export(v)); }
            { float v = getRows(); if (v != 1000.0f) _consumer.accept("Rows", PropertyConverter.export(v)); }
            { boolean v = isSecurityDefiner(); if (v) _consumer.accept("SecurityDefiner", PropertyConverter.export(v)); }
            { int v = getSourceTextLength(); if (v != 0) _consumer.accept("SourceTextLength", PropertyConverter.export(v)); }
            { long v = getStateNumber(); if (v != 0L) _consumer.accept("StateNumber", PropertyConverter.export(v)); }
            { boolean v = isStrict(); if (v) _consumer.accept("Strict", PropertyConverter.export(v)); }
            { PgVolatilityKind v = getVolatilityKind(); if (v != null && !PgGeneratedModelUtil.eq(v, PgVolatilityKind.VOLATILE)) _consumer.accept("VolatilityKind", PropertyConverter.export(v)); }
            { boolean v = isWindow(); if (v) _consumer.accept("Window", PropertyConverter.export(v)); }
            { boolean v = isWithSqlBody(); if (v) _consumer.accept("WithSqlBody", PropertyConverter.export(v)); }
            {
              // References are exported after all scalar properties. The shared importer writes
              // them under the LANGUAGE_REF key.
              BasicReference _ref = getLanguageRef();
              PgGeneratedModelUtil.refImporter().exportReference(_ref, LANGUAGE_REF, _consumer);
            }
            {
              // The owner is exported under OWNER_REF through the same shared importer as the
              // language reference.
              BasicReference _ref = getOwnerRef();
              PgGeneratedModelUtil.refImporter().exportReference(_ref, OWNER_REF, _consumer);
            }
          }
          
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            // Import is shared with the other element kinds in PgImplModel. The names it reads
            // must match the names written by exportProperties, or the values do not survive a
            // round trip.
            PgImplModel.importProperties(this, _properties);
          }
        }
      }
    }
  }
}
