package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class GenericImplModel extends BaseModel implements GenericModel {
  /**
   * Binds this model to Dbms.UNKNOWN, with LightRoot.META describing the root and the constructor
   * serving as factory.
   */
  public static final BasicMetaModel<GenericModel> META =
    new BasicMetaModel<>(Dbms.UNKNOWN, LightRoot.META, GenericModel.class, GenericImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements GenericRoot {
    static final BasicMetaProperty<GenericRoot, ?>[] _REFERENCES = null;

    /**
     * The root lists only databases as children, databases list schemas, and routines list
     * arguments. Each META array names the next level's META.
     */
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, GenericRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightDatabase.META});

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements GenericDatabase {
      /**
       * Even the initial NO_NAME passes through deduplicate, the same as every later name
       * assignment.
       */
      private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final BasicMetaProperty<GenericDatabase, ?>[] _REFERENCES = null;

      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<>(ObjectKind.DATABASE, GenericDatabase.class, LightDatabase::new, LightDatabase::importProperties, LightDatabase._PROPERTIES, LightDatabase._REFERENCES, new BasicMetaObject[]{LightSchema.META});

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements GenericSchema {
        private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final BasicMetaProperty<GenericSchema, ?>[] _REFERENCES = null;

        static final class LightRoutine extends BaseModel.LightBaseRegularElement implements GenericRoutine {
          private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            // Each setter calls checkFrozen before writing, so no field changes before that check
            // runs.
            checkFrozen();
            // Goes through deduplicate like the initial value, so every name held here comes from
            // that call.
            myName = GenericGeneratedModelUtil.deduplicate(name);
          }

          // _compact0 packs the routine kind in bits 0-1 and the outdated and name flags in bits 2-5.
          @Override
          public boolean isNameQuoted() {
            // Bit 3 holds the quoted flag. For example, _compact0 = 0b001010 reads as quoted, with
            // routine kind bits 0b10.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0b1000));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // The cast to byte loses nothing because all packed bits (0-5) fit in one byte. A
            // property must read and write with the same shift and mask, or it would overwrite a
            // neighbour's bits.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 0b1000);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0b10000));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 0b10000);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0b100000));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 0b100000);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0b100));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 0b100);
          }

          @Override
          public @NotNull DasRoutine.Kind getRoutineKind() {
            // The two-bit mask leaves room for only four encoded kinds. A wider encoding would
            // spill into the outdated flag at bit 2.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 0b11), PropertyConverter.T_DAS_ROUTINE_KIND);
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(routineKind), 0, 0b11);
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
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Writes only values that differ from their defaults. importProperties restores each
            // omitted key to the same default, so exporting and then importing keeps the state.
            String comment = getComment();
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            String name = getName();
            if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            DasRoutine.Kind routineKind = getRoutineKind();
            if (routineKind != null && !GenericGeneratedModelUtil.eq(routineKind, DasRoutine.Kind.NONE)) consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
            // Zero is the default length. It is never exported, and import turns a missing key
            // back into 0.
            int sourceTextLength = getSourceTextLength();
            if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every property is set, not only those present. A missing key resets its field to the
           * default, so importing into a populated routine overwrites all eight values.
           */
          static void importProperties(@NotNull GenericRoutine _obj, @NotNull NameValueGetter<String> _properties) {
            String comment = _properties.get("Comment");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String routineKind = _properties.get("RoutineKind");
            String sourceTextLength = _properties.get("SourceTextLength");
            _obj.setComment(comment == null ? null : PropertyConverter.importString(comment));
            // An absent Name becomes NO_NAME, matching exportProperties, which skips NO_NAME.
            _obj.setName(name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
            _obj.setNameQuoted(nameQuoted == null ? false : PropertyConverter.importBoolean(nameQuoted));
            _obj.setNameScripted(nameScripted == null ? false : PropertyConverter.importBoolean(nameScripted));
            _obj.setNameSurrogate(nameSurrogate == null ? false : PropertyConverter.importBoolean(nameSurrogate));
            _obj.setOutdated(outdated == null ? false : PropertyConverter.importBoolean(outdated));
            _obj.setRoutineKind(routineKind == null ? DasRoutine.Kind.NONE : PropertyConverter.importDasRoutineKind(routineKind));
            _obj.setSourceTextLength(sourceTextLength == null ? 0 : PropertyConverter.importInt(sourceTextLength));
          }

          /**
           * Entries are sorted alphabetically by property constant. Each default here must agree
           * with the defaults in exportProperties and importProperties wherever those cover the
           * same property.
           */
          static final BasicMetaProperty<GenericRoutine, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightRoutine.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment,
                                    0),
            new BasicMetaProperty<>(LightRoutine.DETERMINISTIC, false, BasicRoutine::isDeterministic,
                                    BasicModRoutine::setDeterministic, 2),
            new BasicMetaProperty<>(
              LightRoutine.ERRORS,
              Collections.emptyList(),
              BasicSourceAware::getErrors,
              (given0, given1) -> ((BasicModSourceAware)given0).setErrors((List)given1),
              3
            ),
            new BasicMetaProperty<>(LightRoutine.INVALID, false, BasicSourceAware::isInvalid,
                                    BasicModSourceAware::setInvalid, 3),
            new BasicMetaProperty<>(LightRoutine.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName,
                                    0),
            new BasicMetaProperty<>(LightRoutine.NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                    BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightRoutine.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                    BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightRoutine.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                    BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightRoutine.OBFUSCATED, false, BasicSourceAware::isObfuscated,
                                    BasicModSourceAware::setObfuscated, 3),
            new BasicMetaProperty<>(LightRoutine.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated,
                                    1),
            new BasicMetaProperty<>(LightRoutine.ROUTINE_KIND, DasRoutine.Kind.NONE,
                                    BasicRoutine::getRoutineKind,
                                    BasicModRoutine::setRoutineKind, 0),
            new BasicMetaProperty<>(LightRoutine.SOURCE_TEXT, null, BasicSourceAware::getSourceText,
                                    BasicModSourceAware::setSourceText, 2),
            new BasicMetaProperty<>(LightRoutine.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength,
                                    BasicModSourceAware::setSourceTextLength, 1),
            new BasicMetaProperty<>(LightRoutine.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo,
                                    BasicModSourceAware::setWithDebugInfo, 3)
          };

          static final BasicMetaProperty<GenericRoutine, ?>[] _REFERENCES = null;

          static final class LightArgument extends LightArgumentBase implements GenericArgument {
            static final BasicMetaProperty<GenericArgument, ?>[] _REFERENCES = null;

            static BasicMetaObject<GenericArgument> META =
              new BasicMetaObject<>(ObjectKind.ARGUMENT, GenericArgument.class, LightArgument::new, LightArgumentBase::importProperties, LightArgument._PROPERTIES, LightArgument._REFERENCES, null);

            LightArgument(@NotNull BasicMetaObject<GenericArgument> meta) {
              super();
              // The factory receives the meta object. This check runs only when assertions are
              // enabled, and it catches a factory wired to the wrong META.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @NotNull BasicMetaObject<GenericArgument> getMetaObject() {
              return META;
            }
          }

          /**
           * Must stay below _PROPERTIES and _REFERENCES. Static fields initialize in textual
           * order, so moving this line up would hand null property arrays to the meta object.
           */
          static BasicMetaObject<GenericRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, GenericRoutine.class, LightRoutine::new, LightRoutine::importProperties, LightRoutine._PROPERTIES, LightRoutine._REFERENCES, new BasicMetaObject[]{LightArgument.META});

          @Override
          public @NotNull BasicMetaObject<GenericRoutine> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
