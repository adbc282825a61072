package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * Model-wide meta entry. It ties the MARIA dialect to LightRoot.META as the root kind and to
   * this class's constructor.
   */
  public static final BasicMetaModel<MariaModel> META =
    new BasicMetaModel<>(Dbms.MARIA, LightRoot.META, MariaModel.class, MariaImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {
    /**
     * Packs two root properties into one byte: a boolean at bit 2 (mask 0x4) and a nullable enum
     * in bits 0..1 (mask 0x3). The masks must not overlap, and the initial value encodes false and
     * null.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0x4) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0x3));

    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;

    /**
     * The root's child kinds are collations, schemas and users. Schemas in turn hold routines,
     * events, tables and views.
     */
    static BasicMetaObject<MariaRoot> META =
      new BasicMetaObject<>(ObjectKind.ROOT, MariaRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{
        LightCollation.META, LightSchema.META, LightUser.META
      });

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MariaSchema {
      @NotNull
      private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * A schema's single reference is its collation. The root lists LightCollation.META among its
       * child kinds, so the target type is part of the same model.
       */
      static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES = {
        new BasicMetaReference<>(COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0x0)
      };

      static BasicMetaObject<MariaSchema> META =
        new BasicMetaObject<>(ObjectKind.SCHEMA, MariaSchema.class, LightSchema::new, LightSchema::importProperties, LightSchema._PROPERTIES, LightSchema._REFERENCES, new BasicMetaObject[]{
          LightRoutine.META, LightEvent.META, LightTable.META, LightView.META
        });

      static final class LightTable extends BaseModel.LightBaseRegularElement implements MariaTable {
        @NotNull
        private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * A table keeps its own collation reference, separate from its schema's.
         */
        static final BasicMetaProperty<MariaTable, ?>[] _REFERENCES = {
          new BasicMetaReference<>(COLLATION_REF, MysqlBaseTable::getCollationRef, MysqlBaseTable::setCollationRef, 0x0)
        };

        static final class LightTrigger extends BaseModel.LightBaseRegularElement implements MariaTrigger {
          @Override
          @NotNull
          public boolean isElementSurrogate() {return MariaGeneratedModelUtil.isElementSurrogate(this);}

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) $$$reportNull$$$0(2);
            // Ordering is only defined among triggers. Any other element compares as 0, which
            // means no preference.
            if (!(other instanceof MariaTrigger)) return 0;
            return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaTrigger)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String s = MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (s == null) $$$reportNull$$$0(3);
            return s;
          }

          @Override
          @NotNull
          public String getDisplayName() {
            String displayName = MariaGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(4);
            return displayName;
          }

          @Override
          @NotNull
          public List<String> getColNames() {
            List colNames = MariaGeneratedModelUtil.getColNames(this);
            if (colNames == null) $$$reportNull$$$0(5);
            return colNames;
          }

          @Override
          public void setColNames(@NotNull List<String> colNames) {
            if (colNames == null) $$$reportNull$$$0(6);
            MariaGeneratedModelUtil.setColNames(this, colNames);
          }

          @Override
          public void setColNames(String... colNames) {setColNames(Arrays.asList(colNames));}

          @Override
          @Nullable
          public String getComment() {return MariaGeneratedModelUtil.getComment(this);}

          @Override
          public void setComment(@Nullable String comment) {MariaGeneratedModelUtil.setComment(this, comment);}

          @Override
          @Nullable
          public String getCondition() {return MariaGeneratedModelUtil.getCondition(this);}

          @Override
          public void setCondition(@Nullable String condition) {MariaGeneratedModelUtil.setCondition(this, condition);}

          @Override
          public boolean isDisabled() {return MariaGeneratedModelUtil.isDisabled(this);}

          @Override
          public void setDisabled(boolean disabled) {MariaGeneratedModelUtil.setDisabled(this, disabled);}

          @Override
          @NotNull
          public List<SourceError> getErrors() {
            List errors = MariaGeneratedModelUtil.getErrors(this);
            if (errors == null) $$$reportNull$$$0(7);
            return errors;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            if (errors == null) $$$reportNull$$$0(8);
            MariaGeneratedModelUtil.setErrors(this, errors);
          }

          @Override
          public void setErrors(SourceError... errors) {setErrors(Arrays.asList(errors));}

          @Override
          public boolean isInvalid() {return MariaGeneratedModelUtil.isInvalid(this);}

          @Override
          public void setInvalid(boolean invalid) {MariaGeneratedModelUtil.setInvalid(this, invalid);}

          @Override
          public boolean isObfuscated() {return MariaGeneratedModelUtil.isObfuscated(this);}

          @Override
          public void setObfuscated(boolean obfuscated) {MariaGeneratedModelUtil.setObfuscated(this, obfuscated);}

          @Override
          @Nullable
          public CompositeText getSourceText() {return MariaGeneratedModelUtil.getSourceText(this);}

          @Override
          public void setSourceText(@Nullable CompositeText sourceText) {MariaGeneratedModelUtil.setSourceText(this, sourceText);}

          @Override
          public boolean isWithDebugInfo() {return MariaGeneratedModelUtil.isWithDebugInfo(this);}

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);}

          @Override
          public boolean isAutoCreated() {return MariaGeneratedModelUtil.getAutoCreated(this);}

          // packed flags: bits 3..6 hold outdated/nameQuoted/nameScripted/nameSurrogate, bits 0..2 the turn
          private byte _compact0 =
            (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0x40) |
                   PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x20) |
                   PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10) |
                   PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x8) |
                   PropertyConverter.prepareCompact(PropertyConverter.compactEnum(TrigTurn.AFTER_ROW), 0, 0x7));

          @Nullable
          private String myDefiner = null;

          @Override
          @Nullable
          public String getDefiner() {return myDefiner;}

          @Override
          public void setDefiner(@Nullable String definer) {
            checkFrozen();
            // The definer may stay null. It is passed through deduplicateNullable, while the name
            // setter uses deduplicate and rejects null.
            myDefiner = MariaGeneratedModelUtil.deduplicateNullable(definer);
          }

          /**
           * The default is an empty set, which export skips and import falls back to when "Events"
           * is absent.
           */
          @NotNull
          private Set<TrigEvent> myEvents = MariaGeneratedModelUtil.immutable(Collections.emptySet());

          @Override
          @NotNull
          public Set<TrigEvent> getEvents() {
            // The field is read once into a local, so the null check and the return see the same
            // value.
            Set myEvents = this.myEvents;
            if (myEvents == null) $$$reportNull$$$0(9);
            return myEvents;
          }

          @Override
          public void setEvents(@Nullable Set<TrigEvent> events) {
            checkFrozen();
            // Null is accepted here. The stored value is whatever immutable returns for the
            // argument, and getEvents returns that same object.
            myEvents = MariaGeneratedModelUtil.immutable(events);
          }

          @NotNull
          private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            // The field is read once into a local, so the check and the return agree. The default
            // is NO_NAME, which export leaves out.
            String myName = this.myName;
            if (myName == null) $$$reportNull$$$0(10);
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            // Null is reported before checkFrozen and before the stored name is replaced.
            if (name == null) $$$reportNull$$$0(11);
            checkFrozen();
            myName = MariaGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x10));}

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // applyCompact rewrites only the bits under the mask, here 0x10 at shift 4. The other
            // flags and the turn in the same byte are kept. checkFrozen runs first, so a frozen
            // element is checked before the byte changes.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 0x10);
          }

          @Override
          public boolean isNameScripted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0x20));}

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 0x20);
          }

          @Override
          public boolean isNameSurrogate() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0x40));}

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 0x40);
          }

          @Override
          public boolean isOutdated() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x8));}

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 0x8);
          }

          /**
           * The length is stored here, while the source text itself is read and written through
           * MariaGeneratedModelUtil. The two are set independently, and 0 is the default that
           * export omits.
           */
          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() {return mySourceTextLength;}

          @Override
          public void setSourceTextLength(int sourceTextLength) {
            checkFrozen();
            mySourceTextLength = sourceTextLength;
          }

          @Override
          @NotNull
          public TrigTurn getTurn() {
            // The turn occupies bits 0..2 (mask 0x7), so it has room for 8 encodings. Bits 3..6
            // hold the booleans. Writing the turn must never touch bits outside 0x7.
            TrigTurn turn = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 0x7), PropertyConverter.T_TRIG_TURN);
            if (turn == null) $$$reportNull$$$0(12);
            return turn;
          }

          @Override
          public void setTurn(@NotNull TrigTurn turn) {
            // The turn may not be null. It has to fit the 3-bit slot, and getTurn reports a null
            // decode as an error.
            if (turn == null) $$$reportNull$$$0(13);
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(turn), 0, 0x7);
          }

          /**
           * Always false, consistent with META declaring no child kinds.
           */
          @Override
          public boolean hasChildren() {return false;}

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) $$$reportNull$$$0(14);
            String definer = getDefiner();
            // Only a non-null definer is exported, so a missing key on import means null.
            if (definer != null) consumer.accept("Definer", PropertyConverter.export(definer));
            Set<TrigEvent> events = getEvents();
            if (!events.isEmpty()) consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
            String name = getName();
            // Export writes only values that differ from their defaults: null definer, empty
            // events, NO_NAME, false flags, length 0 and AFTER_ROW. Each default here must match
            // the fallback in importProperties and the default in _PROPERTIES, or a skipped value
            // will not come back the same after a round trip.
            if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            int sourceTextLength = getSourceTextLength();
            // Zero is the default and is not written. Any other value, including a negative one,
            // is exported as is.
            if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            TrigTurn turn = getTurn();
            if (turn != null && !MariaGeneratedModelUtil.eq(turn, TrigTurn.AFTER_ROW)) consumer.accept("Turn", PropertyConverter.export(turn));
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) $$$reportNull$$$0(15);
            importProperties(this, _properties);
          }

          /**
           * This overload is static so that META can import into any MariaTrigger, not only this
           * class. The instance overload delegates to it.
           */
          static void importProperties(@NotNull MariaTrigger _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) $$$reportNull$$$0(16);
            if (_properties == null) $$$reportNull$$$0(17);
            String definer = _properties.get("Definer");
            String events = _properties.get("Events");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String turn = _properties.get("Turn");
            // Every setter runs even when its key is absent, so an import resets unlisted
            // properties to their defaults instead of keeping the current values. All setters call
            // checkFrozen, so importing into a frozen element goes through that check.
            _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
            _obj.setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            _obj.setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : TrigTurn.AFTER_ROW);
          }

          /**
           * The entries flagged 0x0 and 0x1 are exactly the ones backed by fields in this class
           * and written by exportProperties. Entries flagged 0x2 and 0x3 are read and written
           * through MariaGeneratedModelUtil. Entries are in alphabetical order of their constants.
           * A new stored property needs a matching field, accessor pair, export line and import
           * line.
           */
          static final BasicMetaProperty<MariaTrigger, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (MariaTrigger given0, List<String> given1) -> ((BasicModColumniation)given0).setColNames(given1), 0x2),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0x2),
            new BasicMetaProperty<>(CONDITION, null, BasicTrigger::getCondition, BasicModTrigger::setCondition, 0x2),
            new BasicMetaProperty<>(DEFINER, null, MysqlBaseTrigger::getDefiner, MysqlBaseTrigger::setDefiner, 0x0),
            new BasicMetaProperty<>(DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 0x2),
            new BasicMetaProperty<>(ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (MariaTrigger given0, List<SourceError> given1) -> ((BasicModSourceAware)given0).setErrors(given1), 0x3),
            new BasicMetaProperty<>(EVENTS, Collections.emptySet(), BasicTrigger::getEvents, BasicModTrigger::setEvents, 0x0),
            new BasicMetaProperty<>(INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 0x3),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0x0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0x0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0x0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0x0),
            new BasicMetaProperty<>(OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 0x3),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 0x1),
            new BasicMetaProperty<>(SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 0x2),
            new BasicMetaProperty<>(SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 0x1),
            new BasicMetaProperty<>(TURN, TrigTurn.AFTER_ROW, BasicTrigger::getTurn, BasicModTrigger::setTurn, 0x0),
            new BasicMetaProperty<>(WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 0x3)
          };

          /**
           * A trigger holds no references. With hasChildren returning false and a null child list
           * in META, it is a leaf of the model tree.
           */
          static final BasicMetaProperty<MariaTrigger, ?>[] _REFERENCES = null;

          static BasicMetaObject<MariaTrigger> META =
            new BasicMetaObject<>(ObjectKind.TRIGGER, MariaTrigger.class, LightTrigger::new, LightTrigger::importProperties, LightTrigger._PROPERTIES, LightTrigger._REFERENCES, null);

          @Override
          @NotNull
          public BasicMetaObject<MariaTrigger> getMetaObject() {
            // Always the class-level META, so every trigger instance shares one meta object.
            BasicMetaObject object = META;
            if (object == null) $$$reportNull$$$0(18);
            return object;
          }
        }
      }
    }
  }
}
