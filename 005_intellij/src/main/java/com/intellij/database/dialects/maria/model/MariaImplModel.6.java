package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel  implements MariaModel {
  /**
   * Binds the MARIA dialect to the root meta and to the factory that creates this model.
   */
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META, MariaModel.class, MariaImplModel::new);;

  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {
    /**
     * Collations, schemas and users are the only kinds that can appear directly under the root.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, MariaRoot.class, LightRoot::new, LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject[]{ LightCollation.META,LightSchema.META,LightUser.META });
    private int myHashCode;
    /**
     * Bit layout: the boolean sits at shift 2 (mask 4) and the nullable enum at shift 0 (mask 3).
     * Both masks add up to 7, so a byte holds them. A new flag must take a bit that is still free,
     * and its shift and mask must match in every accessor.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MariaSchema {
      /**
       * Routines, events, tables and views are the child kinds a schema can hold.
       */
      static BasicMetaObject<MariaSchema> META = new BasicMetaObject<>(
        ObjectKind.SCHEMA, MariaSchema.class, LightSchema::new, LightSchema::importProperties,
        LightSchema._PROPERTIES,
        LightSchema._REFERENCES,
        new BasicMetaObject[]{ LightRoutine.META,LightEvent.META,LightTable.META,LightView.META });
      private int myHashCode;
      @NotNull private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final class LightRoutine extends BaseModel.LightBaseRegularElement implements MariaRoutine {
      }

      static final class LightEvent extends BaseModel.LightBaseRegularElement implements MariaEvent {
        /**
         * The null child array makes events leaves in the meta tree, which matches hasChildren
         * returning false.
         */
        static BasicMetaObject<MariaEvent> META = new BasicMetaObject<>(
          ObjectKind.SCHEDULED_EVENT, MariaEvent.class, LightEvent::new, LightEvent::importProperties,
          LightEvent._PROPERTIES,
          LightEvent._REFERENCES,
          null);
        private int myHashCode;
        // Boolean flags and nullable enums packed into bit ranges (shift, mask)
        private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
          PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
          PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));;
        @Nullable private String myComment = null;;
        @Nullable private String myDefiner = null;;
        @Nullable private String myEnds = null;;
        @Nullable private String myInterval = null;;
        @Nullable private java.util.Date myLastExecuted = null;;
        /**
         * Starts as the deduplicated NO_NAME placeholder, which keeps getName non-null before
         * setName is called.
         */
        @NotNull private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);;
        private int mySourceTextLength = 0;;
        @Nullable private String myStarts = null;;

        LightEvent(@NotNull BasicMetaObject<MariaEvent> meta) {
          // The check only runs when assertions are enabled. Otherwise the meta argument is
          // ignored.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<MariaEvent> getParentFamily() {
          return null;
        }

        @Override
        public MariaSchema getSchema() {
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          // The hash code is only cached here. Whatever computes it has to call this again after
          // any change that affects identity.
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @Override
        @Nullable
        public String getRealName() {
          return MariaGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return MariaGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          return MariaGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return MariaGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          // Elements that are not events all compare as equal (0). Only event-to-event ordering
          // goes to the shared helper.
          if(!(other instanceof MariaEvent)) return 0;
          return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaEvent)other);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        @NotNull
        public String getDisplayName() {
          return MariaGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          return MariaGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MariaGeneratedModelUtil.setErrors(this, errors);
        }

        @Override
        public void setErrors(SourceError... errors) {
          // Arrays.asList wraps the varargs array without copying it. Passing a null array throws
          // before the delegate is reached.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isInvalid() {
          return MariaGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MariaGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MariaGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        @Nullable
        public CompositeText getSourceText() {
          return MariaGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText sourceText) {
          MariaGeneratedModelUtil.setSourceText(this, sourceText);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MariaGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public boolean isAutoCreated() {
          return MariaGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // checkFrozen runs before the field is written, so a rejected call leaves the old value
          // in place. Every setter below keeps this order.
          checkFrozen();
          // Non-null strings go through the shared deduplication helper, and null is stored as
          // null.
          myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
        }

        @Override
        @Nullable
        public String getDefiner() {
          return myDefiner;
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          checkFrozen();
          myDefiner = MariaGeneratedModelUtil.deduplicateNullable(definer);
        }

        @Override
        @Nullable
        public Level getDetailsLevel() {
          // DetailsLevel takes bits 2–3 (mask 12), just above Status at bits 0–1 (mask 3). The
          // shift and mask here must stay the same as in setDetailsLevel, or reads decode the
          // neighbouring bits.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12),
            PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // Rewrites only bits 2–3 and leaves the boolean flags and Status in the same short as
          // they are.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0,
            PropertyConverter.compactNullableEnum(detailsLevel), 2, 12);
        }

        @Override
        @Nullable
        public String getEnds() {
          return myEnds;
        }

        @Override
        public void setEnds(@Nullable String ends) {
          checkFrozen();
          myEnds = MariaGeneratedModelUtil.deduplicateNullable(ends);
        }

        @Override
        @Nullable
        public String getInterval() {
          return myInterval;
        }

        @Override
        public void setInterval(@Nullable String interval) {
          checkFrozen();
          myInterval = MariaGeneratedModelUtil.deduplicateNullable(interval);
        }

        @Override
        @Nullable
        public Date getLastExecuted() {
          return myLastExecuted;
        }

        @Override
        public void setLastExecuted(@Nullable Date lastExecuted) {
          checkFrozen();
          // The Date is stored by reference and not copied. Later changes to the caller's object
          // show up through getLastExecuted and in export.
          myLastExecuted = lastExecuted;
        }

        @Override
        @NotNull
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          // Goes through the non-null deduplication helper. Null is not an accepted name here.
          myName = MariaGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0,
            PropertyConverter.compactBoolean(nameQuoted), 6, 64);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0,
            PropertyConverter.compactBoolean(nameScripted), 7, 128);
        }

        @Override
        public boolean isNameSurrogate() {
          // NameSurrogate uses shift 8 with mask 256, which is past a byte's range, so the event's
          // packed field has to be a short. If its type is narrowed, this flag is silently lost in
          // the cast.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0,
            PropertyConverter.compactBoolean(nameSurrogate), 8, 256);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0,
            PropertyConverter.compactBoolean(outdated), 5, 32);
        }

        @Override
        public boolean isPreserve() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setPreserve(boolean preserve) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0,
            PropertyConverter.compactBoolean(preserve), 4, 16);
        }

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          checkFrozen();
          // Any int is accepted, including negative values. Only zero is treated as absent on
          // export.
          mySourceTextLength = sourceTextLength;
        }

        @Override
        @Nullable
        public String getStarts() {
          return myStarts;
        }

        @Override
        public void setStarts(@Nullable String starts) {
          checkFrozen();
          myStarts = MariaGeneratedModelUtil.deduplicateNullable(starts);
        }

        @Override
        @Nullable
        public MysqlEventStatus getStatus() {
          // Status takes only bits 0–1 (mask 3), so at most four codes fit. Any value outside the
          // mask would run into DetailsLevel.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3),
            MysqlBasePropertyConverter.T_MYSQL_EVENT_STATUS);
        }

        @Override
        public void setStatus(@Nullable MysqlEventStatus status) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0,
            PropertyConverter.compactNullableEnum(status), 0, 3);
        }

        @Override
        public boolean hasChildren() {
          // Always false, because the event meta declares no child kinds.
          return false;
        }

        /**
         * Only non-default values are written: null strings, null enums, false flags, a zero
         * length and the NO_NAME placeholder are all left out. Whatever reads this output must
         * treat a missing key as that default.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          String definer = getDefiner();
          if (definer != null) {
            consumer.accept("Definer", PropertyConverter.export(definer));
          }
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) {
            consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          }
          String ends = getEnds();
          if (ends != null) {
            consumer.accept("Ends", PropertyConverter.export(ends));
          }
          String interval = getInterval();
          if (interval != null) {
            consumer.accept("Interval", PropertyConverter.export(interval));
          }
          Date lastExecuted = getLastExecuted();
          if (lastExecuted != null) {
            consumer.accept("LastExecuted", PropertyConverter.export(lastExecuted));
          }
          String name = getName();
          // The placeholder name from construction is not exported, so an unnamed event
          // round-trips as having no Name key.
          if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
          boolean preserve = isPreserve();
          if (preserve) {
            consumer.accept("Preserve", PropertyConverter.export(preserve));
          }
          int sourceTextLength = getSourceTextLength();
          // A length of zero is never exported, so it cannot be told apart from a length that was
          // never set.
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          String starts = getStarts();
          if (starts != null) {
            consumer.accept("Starts", PropertyConverter.export(starts));
          }
          MysqlEventStatus status = getStatus();
          if (status != null) {
            consumer.accept("Status", PropertyConverter.export(status));
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          // Delegates to the static importProperties, the same one the META object uses, so both
          // import paths behave the same.
          importProperties(this, _properties);
        }
      }
    }
  }
}
