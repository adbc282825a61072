package com.intellij.database.dialects.mysql.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Top-level MySQL model; META ties the MYSQL dialect to the root meta object and to this class's
 * constructor.
 */
final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<MysqlModel>(Dbms.MYSQL, LightRoot.META, MysqlModel.class, MysqlImplModel::new);

  static final class LightRoot extends LightBaseRoot implements MysqlRoot {

    private int myHashCode;

    /**
     * Root meta lists collations, schemas and users as the child kinds a root can hold.
     */
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<MysqlRoot>(
      ObjectKind.ROOT, MysqlRoot.class, LightRoot::new,  LightRoot::importProperties,
      _PROPERTIES, _REFERENCES,
      new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META}
    );

    /**
     * Packed flags for the root: a boolean at shift 2 (mask 4) and a nullable enum at shift 0
     * (mask 3). Both start at their defaults, false and null.
     */
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
    );

    static final class LightSchema extends LightBaseRegularElement implements MysqlSchema {

      private int myHashCode;

      @NotNull private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final class LightTable extends LightBaseRegularElement implements MysqlTable {

        private int myHashCode;

        @NotNull private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final class LightPartition extends LightBaseRegularElement implements MysqlPartition {

          private static void $$$reportNull$$$0(int index) {
            String message;
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 12:
                message = "@NotNull method %s.%s must not return null";
                break;
              default:
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
            }

            int count;
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 12:
                count = 2;
                break;
              default:
                count = 3;
                break;
            }

            // The array length must match the number of %s placeholders chosen for this index
            // above.
            Object[] args = new Object[count];
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 12:
                args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable$LightPartition";
                break;
              case 3:
                args[0] = "other";
                break;
              case 7:
                args[0] = "name";
                break;
              case 8:
                args[0] = "consumer";
                break;
              case 9:
              case 11:
                args[0] = "_properties";
                break;
              case 10:
                args[0] = "_obj";
                break;
              default:
                args[0] = "meta";
                break;
            }

            switch (index) {
              case 1:
                args[1] = "getSubpartitions";
                break;
              case 2:
                args[1] = "getPredecessors";
                break;
              case 4:
                args[1] = "identity";
                break;
              case 5:
                args[1] = "getDisplayName";
                break;
              case 6:
                args[1] = "getName";
                break;
              case 12:
                args[1] = "getMetaObject";
                break;
              default:
                args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable$LightPartition";
                break;
            }

            // Return-value cases leave args[2] unset because their message uses only two
            // placeholders.
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 12:
                break;
              case 3:
                args[2] = "getDisplayOrder";
                break;
              case 7:
                args[2] = "setName";
                break;
              case 8:
                args[2] = "exportProperties";
                break;
              case 9:
              case 10:
              case 11:
                args[2] = "importProperties";
                break;
              default:
                args[2] = "<init>";
                break;
            }

            String formatted = String.format(message, args);
            RuntimeException exception;
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 12:
                exception = new IllegalStateException(formatted);
                break;
              default:
                exception = new IllegalArgumentException(formatted);
                break;
            }

            throw exception;
          }
        }

        static final class LightTrigger extends LightBaseRegularElement implements MysqlTrigger {

          /**
           * All of the trigger's boolean flags and its turn share one byte. Turn is at shift 0
           * with mask 7, so it can hold up to 8 enum ordinals. Outdated is bit 3 (8), nameQuoted
           * bit 4 (16), nameScripted bit 5 (32) and nameSurrogate bit 6 (64). A new flag must take
           * an unused bit, bit 7 (128), or it will overwrite these. The start values must match
           * the defaults used in exportProperties and importProperties.
           */
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(TrigTurn.AFTER_ROW), 0, 7)
          );

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          /**
           * The assert only runs with assertions enabled. It catches a constructor call made with
           * a meta object other than this class's META.
           */
          LightTrigger(@NotNull BasicMetaObject<MysqlTrigger> meta) {
            super();
            if (meta == null) {
              $$$reportNull$$$0(0);
            }

            assert META == meta : "Invalid meta passed";
          }

        static BasicMetaObject<MysqlTrigger> META = new BasicMetaObject<MysqlTrigger>(
            ObjectKind.TRIGGER, MysqlTrigger.class, LightTrigger::new,  LightTrigger::importProperties,
            _PROPERTIES, _REFERENCES,
            null
          );

          private int myHashCode;

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<MysqlTrigger> getParentFamily() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          @Nullable
          public String getRealName() {
            return MysqlGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            Iterable<? extends BasicElement> predecessors = MysqlGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) {
              $$$reportNull$$$0(1);
            }
            return predecessors;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) {
              $$$reportNull$$$0(2);
            }
            // Triggers are ordered only against other triggers; any other element compares as
            // equal (0).
            if (!(other instanceof MysqlTrigger)) return 0;
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlTrigger)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String result = MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (result == null) {
              $$$reportNull$$$0(3);
            }
            return result;
          }

          @Override
          @NotNull
          public String getDisplayName() {
            String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
              $$$reportNull$$$0(4);
            }
            return displayName;
          }

          @Override
          @NotNull
          public List<String> getColNames() {
            List<String> colNames = MysqlGeneratedModelUtil.getColNames(this);
            if (colNames == null) {
              $$$reportNull$$$0(5);
            }
            return colNames;
          }

          @Override
          public void setColNames(@NotNull List<String> colNames) {
            if (colNames == null) {
              $$$reportNull$$$0(6);
            }
            MysqlGeneratedModelUtil.setColNames(this, colNames);
          }

          /**
           * Varargs form wraps the array in a fixed-size list view and sends it through the
           * null-checked List overload.
           */
          @Override
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          @Override
          @Nullable
          public String getComment() {
            return MysqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MysqlGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          @Nullable
          public String getCondition() {
            return MysqlGeneratedModelUtil.getCondition(this);
          }

          @Override
          public void setCondition(@Nullable String condition) {
            MysqlGeneratedModelUtil.setCondition(this, condition);
          }

          @Override
          public boolean isDisabled() {
            return MysqlGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            MysqlGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          @NotNull
          public List<SourceError> getErrors() {
            List<SourceError> errors = MysqlGeneratedModelUtil.getErrors(this);
            if (errors == null) {
              $$$reportNull$$$0(7);
            }
            return errors;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            if (errors == null) {
              $$$reportNull$$$0(8);
            }
            MysqlGeneratedModelUtil.setErrors(this, errors);
          }

          @Override
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isInvalid() {
            return MysqlGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            MysqlGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return MysqlGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          @Nullable
          public CompositeText getSourceText() {
            return MysqlGeneratedModelUtil.getSourceText(this);
          }

          @Override
          public void setSourceText(@Nullable CompositeText sourceText) {
            MysqlGeneratedModelUtil.setSourceText(this, sourceText);
          }

          @Override
          public boolean isWithDebugInfo() {
            return MysqlGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          @Nullable
          private String myDefiner = null;

          @Override
          @Nullable
          public String getDefiner() {
            return myDefiner;
          }

          /**
           * Every setter calls checkFrozen before it writes, so a frozen element rejects the
           * change before any field is touched.
           */
          @Override
          public void setDefiner(@Nullable String definer) {
            checkFrozen();
            // The definer is passed through deduplicateNullable, so null stays allowed, unlike the
            // name.
            myDefiner = MysqlGeneratedModelUtil.deduplicateNullable(definer);
          }

          /**
           * The field starts as an empty set, so getEvents does not return null for a new trigger.
           * setEvents accepts null and hands it to immutable unchanged.
           */
          @NotNull
          private Set<TrigEvent> myEvents = MysqlGeneratedModelUtil.immutable(Collections.emptySet());

          @Override
          @NotNull
          public Set<TrigEvent> getEvents() {
            if (myEvents == null) {
              $$$reportNull$$$0(9);
            }

            return myEvents;
          }

          @Override
          public void setEvents(@Nullable Set<TrigEvent> events) {
            checkFrozen();
            myEvents = MysqlGeneratedModelUtil.immutable(events);
          }

          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            if (myName == null) {
              $$$reportNull$$$0(10);
            }

            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            if (name == null) {
              $$$reportNull$$$0(11);
            }
            checkFrozen();
            // Names are deduplicated so that equal strings across the model can share one
            // instance.
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // applyCompact replaces only the bits under mask 16 and leaves the other packed flags
            // as they are.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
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

          @Override
          @NotNull
          public TrigTurn getTurn() {
            // The three low bits are read back as an ordinal of TrigTurn through the T_TRIG_TURN
            // converter.
            TrigTurn turn = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_TRIG_TURN);
            if (turn == null) {
              $$$reportNull$$$0(12);
            }
            return turn;
          }

          @Override
          public void setTurn(@NotNull TrigTurn turn) {
            if (turn == null) {
              $$$reportNull$$$0(13);
            }
            checkFrozen();
            // compactEnum must produce a value below 8 to fit mask 7. Anything wider would spill
            // into the outdated bit.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(turn), 0, 7);
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only non-default values are written: a non-null definer, a non-empty event set, a name
           * other than NO_NAME, true flags, a non-zero source length and a turn other than
           * AFTER_ROW. A trigger with all defaults therefore exports nothing. The checks must
           * match the fallbacks in the static importProperties, or a round trip will change
           * values.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(14);
            }
            String definer = getDefiner();
            if (definer != null) {
              consumer.accept("Definer", PropertyConverter.export(definer));
            }
            Set<TrigEvent> events = getEvents();
            if (!events.isEmpty()) {
              consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
            }
            String name = getName();
            // getName is declared @NotNull, so this check only guards against a broken contract.
            if (name != null) {
              if (!MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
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
            int sourceTextLength = getSourceTextLength();
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            TrigTurn turn = getTurn();
            if (turn != null) {
              if (!MysqlGeneratedModelUtil.eq(turn, TrigTurn.AFTER_ROW)) {
                consumer.accept("Turn", PropertyConverter.export(turn));
              }
            }
          }

          /**
           * Instance form delegates to the static importer, which META uses as its import
           * function.
           */
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(15);
            }
            importProperties(this, _properties);
          }

          /**
           * All keys are read first, and then every property is set. A missing key resets its
           * property to the default instead of keeping the old value, so importing into an
           * existing object fully overwrites it. Each setter checks the frozen state, so this
           * fails on a frozen element.
           */
          static void importProperties(@NotNull MysqlTrigger _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) {
              $$$reportNull$$$0(16);
            }
            if (_properties == null) {
              $$$reportNull$$$0(17);
            }
            String definer = _properties.get("Definer");
            String events = _properties.get("Events");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String turn = _properties.get("Turn");
            _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
            _obj.setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
            // An absent name becomes NO_NAME, the same value exportProperties skips, so an unnamed
            // trigger survives a round trip.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            // An absent turn falls back to AFTER_ROW, the same default used in the field
            // initializer and in the export check.
            _obj.setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : TrigTurn.AFTER_ROW);
          }
        }
      }
    }
  }
}
