package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GenericImplModel extends BaseModel implements GenericModel {
  /**
   * The meta model for Dbms.UNKNOWN. Its tree starts at LightRoot.META, and its factory builds
   * GenericImplModel instances.
   */
  public final static BasicMetaModel<GenericModel> META = new BasicMetaModel<>(
    Dbms.UNKNOWN,
    LightRoot.META,
    GenericModel.class,
    GenericImplModel::new);

  final static class LightRoot extends BaseModel.LightBaseRoot implements GenericRoot {
    private int myHashCode;

    static final BasicMetaProperty<GenericRoot, ?>[] _REFERENCES = null;

    /**
     * The root's only child kind is databases.
     */
    static BasicMetaObject<GenericRoot> META =
      new BasicMetaObject<>(ObjectKind.ROOT, GenericRoot.class, LightRoot::new, LightRoot::importProperties,
                            LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightDatabase.META});

    final static class LightDatabase extends BaseModel.LightBaseRegularElement implements GenericDatabase {
      private int myHashCode;

      static final BasicMetaProperty<GenericDatabase, ?>[] _REFERENCES = null;

      /**
       * A database's only child kind is schemas.
       */
      static BasicMetaObject<GenericDatabase> META =
        new BasicMetaObject<>(ObjectKind.DATABASE, GenericDatabase.class, LightDatabase::new, LightDatabase::importProperties,
                              LightDatabase._PROPERTIES, LightDatabase._REFERENCES, new BasicMetaObject[]{LightSchema.META});

      final static class LightSchema extends BaseModel.LightBaseRegularElement implements GenericSchema {
        private int myHashCode;

        static final BasicMetaProperty<GenericSchema, ?>[] _REFERENCES = null;

        final static class LightTable extends BaseModel.LightBaseRegularElement implements GenericTable {
          static final BasicMetaProperty<GenericTable, ?>[] _REFERENCES = null;

          final static class LightTrigger extends BaseModel.LightBaseRegularElement implements GenericTrigger {

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              {
                final String value = getComment();
                if (value != null) {
                  consumer.accept("Comment", PropertyConverter.export(value));
                }
              }
              {
                final Set<TrigEvent> value = getEvents();
                if (!value.isEmpty()) {
                  consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(value));
                }
              }
              {
                final String value = getName();
                // A name equal to NO_NAME is skipped because import uses NO_NAME when the "Name"
                // key is absent.
                if ((value != null) && !GenericGeneratedModelUtil.eq(value, ModelConsts.NO_NAME)) {
                  consumer.accept("Name", PropertyConverter.export(value));
                }
              }
              {
                // Flags are written only when true, because import treats a missing key as false.
                final boolean value = isNameQuoted();
                if (value) {
                  consumer.accept("NameQuoted", PropertyConverter.export(value));
                }
              }
              {
                final boolean value = isNameScripted();
                if (value) {
                  consumer.accept("NameScripted", PropertyConverter.export(value));
                }
              }
              {
                final boolean value = isNameSurrogate();
                if (value) {
                  consumer.accept("NameSurrogate", PropertyConverter.export(value));
                }
              }
              {
                final boolean value = isOutdated();
                if (value) {
                  consumer.accept("Outdated", PropertyConverter.export(value));
                }
              }
              {
                final int value = getSourceTextLength();
                if (value != 0) {
                  consumer.accept("SourceTextLength", PropertyConverter.export(value));
                }
              }
              {
                final TrigTurn value = getTurn();
                // A turn of AFTER_ROW is not written because import falls back to AFTER_ROW. Any
                // other turn, such as a before-row trigger, is written.
                if ((value != null) && !GenericGeneratedModelUtil.eq(value, TrigTurn.AFTER_ROW)) {
                  consumer.accept("Turn", PropertyConverter.export(value));
                }
              }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }

            /**
             * Every setter runs whether or not its key is present, so importing onto an existing
             * trigger resets each property missing from the input to its default. It does not keep
             * the current value. The key strings must match the ones exportProperties writes.
             * Values written under a renamed key come back as the default.
             */
            static void importProperties(@NotNull GenericTrigger _obj, @NotNull final NameValueGetter<String> _properties) {
              {
                final String comment = _properties.get("Comment");
                final String events = _properties.get("Events");
                final String name = _properties.get("Name");
                final String nameQuoted = _properties.get("NameQuoted");
                final String nameScripted = _properties.get("NameScripted");
                final String nameSurrogate = _properties.get("NameSurrogate");
                final String outdated = _properties.get("Outdated");
                final String sourceTextLength = _properties.get("SourceTextLength");
                final String turn = _properties.get("Turn");
                _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
                // Missing events become an empty set, never null, which matches the empty-set
                // default in _PROPERTIES and the isEmpty check on export.
                _obj.setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.<TrigEvent>emptySet());
                // A missing name becomes NO_NAME rather than null.
                _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                // A missing length reads as 0. Export skips 0, so a length of 0 and a missing key
                // give the same result.
                _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
                _obj.setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : TrigTurn.AFTER_ROW);
              }
            }

            /**
             * This trigger exports exactly the properties whose last argument here is 0 or 1. The
             * ones with 2 or 3 are not written by exportProperties or read by importProperties.
             * Entries are listed alphabetically by property.
             */
            static final BasicMetaProperty<GenericTrigger, ?>[] _PROPERTIES = {
              new BasicMetaProperty<GenericTrigger, List<String>>(LightTrigger.COL_NAMES, Collections.<String>emptyList(),
                                                                  BasicColumniation::getColNames,
                                                                  (target, value) -> ((BasicModColumniation)target).setColNames(value),
                                                                  2),
              new BasicMetaProperty<GenericTrigger, String>(LightTrigger.COMMENT, null, BasicNamedElement::getComment,
                                                            BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(LightTrigger.CONDITION, null, BasicTrigger::getCondition,
                                      BasicModTrigger::setCondition, 2),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.DISABLED, false, BasicToggleable::isDisabled,
                                                             BasicModToggleable::setDisabled, 2),
              new BasicMetaProperty<>(LightTrigger.ERRORS, Collections.emptyList(),
                                      BasicSourceAware::getErrors,
                                      (target, value) -> ((BasicModSourceAware)target).setErrors((List)value),
                                      3),
              new BasicMetaProperty<GenericTrigger, Set<TrigEvent>>(LightTrigger.EVENTS, Collections.<TrigEvent>emptySet(),
                                                                    BasicTrigger::getEvents, BasicModTrigger::setEvents, 0),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.INVALID, false, BasicSourceAware::isInvalid,
                                                             BasicModSourceAware::setInvalid, 3),
              new BasicMetaProperty<GenericTrigger, String>(LightTrigger.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName,
                                                            BasicModNamedElement::setName, 0),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                                             BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                                             BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                                             BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.OBFUSCATED, false, BasicSourceAware::isObfuscated,
                                                             BasicModSourceAware::setObfuscated, 3),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.OUTDATED, false, BasicElement::isOutdated,
                                                             BasicModElement::setOutdated, 1),
              new BasicMetaProperty<GenericTrigger, String>(LightTrigger.SOURCE_TEXT, null, BasicSourceAware::getSourceText,
                                                            BasicModSourceAware::setSourceText, 2),
              new BasicMetaProperty<GenericTrigger, Integer>(LightTrigger.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength,
                                                             BasicModSourceAware::setSourceTextLength, 1),
              new BasicMetaProperty<GenericTrigger, TrigTurn>(LightTrigger.TURN, TrigTurn.AFTER_ROW, BasicTrigger::getTurn,
                                                              BasicModTrigger::setTurn, 0),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo,
                                                             BasicModSourceAware::setWithDebugInfo, 3),
            };

            static final BasicMetaProperty<GenericTrigger, ?>[] _REFERENCES = null;

            /**
             * A trigger has no child kinds (null children), so it is a leaf of the table.
             */
            static BasicMetaObject<GenericTrigger> META =
              new BasicMetaObject<>(ObjectKind.TRIGGER, GenericTrigger.class, LightTrigger::new, LightTrigger::importProperties,
                                    LightTrigger._PROPERTIES, LightTrigger._REFERENCES, null);

            @NotNull
            @Override
            public BasicMetaObject<GenericTrigger> getMetaObject() {
              return META;
            }
          }

          /**
           * These are the child kinds a table may hold: checks, columns, foreign keys, indices,
           * keys and triggers.
           */
          static BasicMetaObject<GenericTable> META =
            new BasicMetaObject<>(ObjectKind.TABLE, GenericTable.class, LightTable::new, LightTable::importProperties,
                                  LightTable._PROPERTIES, LightTable._REFERENCES,
                                  new BasicMetaObject[]{LightCheck.META, LightTableColumn.META, LightForeignKey.META, LightIndex.META,
                                    LightKey.META, LightTrigger.META});

          @NotNull
          @Override
          public BasicMetaObject<GenericTable> getMetaObject() {
            return META;
          }
        }

        final static class LightView extends BaseModel.LightBaseRegularElement implements GenericView {
          static BasicMetaObject<GenericView> META =
            new BasicMetaObject<>(ObjectKind.VIEW, GenericView.class, LightView::new, LightView::importProperties,
                                  LightView._PROPERTIES, LightView._REFERENCES, new BasicMetaObject[]{LightViewColumn.META});

          private int myHashCode;

          LightView(@NotNull BasicMetaObject<GenericView> meta) {
            super();
            // The check runs only when assertions are enabled, and it ensures the view is built
            // with its own META and no other.
            assert META == meta : "Invalid meta passed";
          }

          /**
           * Keeps the hash code the base class computes, so it can be returned later without
           * computing it again.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Nullable
          @Override
          public Schema getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<GenericView> getParentFamily() {
            return null;
          }

          /**
           * Views return the shared empty family for indices, keys, foreign keys, checks and
           * columns.
           */
          @NotNull
          @Override
          public ModFamily<BasicModIndex> getIndices() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModNamingFamily<BasicModKey> getKeys() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModNamingFamily<BasicModCheck> getChecks() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModPositioningNamingFamily<GenericViewColumn> getColumns() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public GenericSchema getSchema() {
            return null;
          }

          @Nullable
          @Override
          public String getRealName() {
            return GenericGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            // The local variable only fixes the static type returned by the helper. It does not
            // change the value.
            @SuppressWarnings("UnnecessaryLocalVariable") final JBIterable<? extends BasicElement> _dummy_ = GenericGeneratedModelUtil
              .getPredecessors(this);
            return _dummy_;
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }
        }
      }
    }
  }
}
