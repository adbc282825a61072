package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.dialects.oracle.model.properties.OraTypeMemberFunctionKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META,
    OraModel.class, OraImplModel::new);
  
  /**
   * The root packs its own flags into one byte. Bit 4 holds a boolean, bits 2–3 a nullable enum,
   * and bits 0–1 the tenant category, which starts as SOLID.
   */
  static final class LightRoot extends LightBaseRoot implements OraRoot {
    private int myHashCode;
    /**
     * The array lists the schema, tablespace and user descriptors as the nested meta objects of
     * this root.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new,
      LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
      new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META});
    
    // boolean and enum properties packed into bit fields
    private byte _compact0 = 
      (byte)(
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),4,0x10)|
        PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null),2,0xc)|
        PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID),0,0x3));
    static final class LightSchema extends LightBaseRegularElement implements OraSchema {
      private int myHashCode;
      
      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final class LightObjectType extends LightBaseRegularElement implements OraObjectType {
        private int myHashCode;
        
        @NotNull
        private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        
        @SuppressWarnings("UnusedDeclaration") 
        private int mySourceTextLength = 0;
        static final class LightObjectTypeAttribute extends LightBaseRegularElement implements OraObjectTypeAttribute {}
        /**
         * Light routine of an object type. Its booleans and the two enums share one short,
         * _compact0. Bits 0–2 hold MemberKind, bits 3–4 RoutineKind, bit 5 Overriding, 6
         * Instantiable, 7 Final, 8 Deterministic, 9 Outdated, 10 NameQuoted, 11 NameScripted and
         * 12 NameSurrogate. Thirteen bits fit in a short, so the casts after applyCompact keep
         * every flag.
         */
        static final class LightObjectTypeRoutine extends LightBaseRegularElement implements OraObjectTypeRoutine {
          private int myHashCode;
          
        
          /**
           * The descriptor is compared with META by identity, and only when assertions are
           * enabled. With assertions off, any descriptor is accepted silently.
           */
          LightObjectTypeRoutine(@NotNull BasicMetaObject<OraObjectTypeRoutine> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }
        
          /**
           * This light element always reports no parent. Callers must handle null here and in the
           * major object, parent family and schema getters below.
           */
          @Override
          @Nullable
          public ObjectType getParent() {
            return null;
          }
        
          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }
        
          @Override
          @Nullable
          public ModNamingFamily<OraObjectTypeRoutine> getParentFamily() {
            return null;
          }
        
          @Override
          public OraSchema getSchema() {
            return null;
          }
        
          @Override
          protected void setStoredHashCode(final int hashCode) {
            this.myHashCode = hashCode;
          }
        
          @Override
          public int getStoredHashCode() {
            return this.myHashCode;
          }
          
        
          /**
           * No arguments are stored on this element. Every instance returns the same
           * NullFamily.INSTANCE.
           */
          @Override
          @NotNull
          public ModPositioningNamingFamily<OraArgument> getArguments() {
            return NullFamily.INSTANCE;
          }
        
          @Override
          @Nullable
          public String getRealName() {
            return OraGeneratedModelUtil.getRealName(this);
          }
        
          @Override
          @Nullable
          public String getNaturalName() {
            return OraGeneratedModelUtil.getNaturalName(this);
          }
        
          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return OraGeneratedModelUtil.getPredecessors(this);
          }
        
          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return OraGeneratedModelUtil.isElementSurrogate(this);
          }
        
          /**
           * Anything that is not an object-type routine gets 0, so it compares as equal in display
           * order.
           */
          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement obj) {
            if (!(obj instanceof OraObjectTypeRoutine)) {
              return 0;
            }
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraObjectTypeRoutine)obj);
          }
        
          @Override
          @NotNull
          public String identity(boolean forStorage, boolean forPath, boolean singleRoot) {
            return OraGeneratedModelUtil.identity(this, forStorage, forPath, singleRoot);
          }
        
          @Override
          @NotNull
          public String getDisplayName() {
            return OraGeneratedModelUtil.getDisplayName(this);
          }
          
        
          @Override
          @Nullable
          public String getComment() {
            return OraGeneratedModelUtil.getComment(this);
          }
        
          @Override
          public void setComment(@Nullable String value) {
            OraGeneratedModelUtil.setComment(this, value);
          }
          
        
          @Override
          @NotNull
          public List<SourceError> getErrors() {
            return OraGeneratedModelUtil.getErrors(this);
          }
        
          @Override
          public void setErrors(@NotNull List<SourceError> value) {
            OraGeneratedModelUtil.setErrors(this, value);
          }
        
          /**
           * Arrays.asList wraps the varargs array as a fixed-size list. A null array throws
           * NullPointerException before any error is stored.
           */
          @Override
          public void setErrors(SourceError... value) {
            setErrors(Arrays.asList(value));
          }
          
        
          @Override
          public boolean isInvalid() {
            return OraGeneratedModelUtil.isInvalid(this);
          }
        
          @Override
          public void setInvalid(boolean value) {
            OraGeneratedModelUtil.setInvalid(this, value);
          }
          
        
          @Override
          public boolean isObfuscated() {
            return OraGeneratedModelUtil.isObfuscated(this);
          }
        
          @Override
          public void setObfuscated(boolean value) {
            OraGeneratedModelUtil.setObfuscated(this, value);
          }
          
        
          @Override
          @Nullable
          public CompositeText getSourceText() {
            return OraGeneratedModelUtil.getSourceText(this);
          }
        
          @Override
          public void setSourceText(@Nullable CompositeText value) {
            OraGeneratedModelUtil.setSourceText(this, value);
          }
          
        
          @Override
          public boolean isWithDebugInfo() {
            return OraGeneratedModelUtil.isWithDebugInfo(this);
          }
        
          @Override
          public void setWithDebugInfo(boolean value) {
            OraGeneratedModelUtil.setWithDebugInfo(this, value);
          }
          
        
          @Override
          public boolean isAutoCreated() {
            return OraGeneratedModelUtil.getAutoCreated(this);
          }
          
        
          // boolean and enum properties packed into bit fields
          private short _compact0 = 
            (short)(
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),12,0x1000)|
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),11,0x800)|
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),10,0x400)|
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),9,0x200)|
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),8,0x100)|
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),7,0x80)|
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),6,0x40)|
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),5,0x20)|
              PropertyConverter.prepareCompact(PropertyConverter.compactEnum(DasRoutine.Kind.NONE),3,0x18)|
              PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTypeMemberFunctionKind.ORDINARY),0,0x7));
          
        
          /**
           * Each getter and its setter must use the same shift and mask, here 8 and 0x100. If only
           * one side changes, a stored value reads back from a different bit, and a neighbouring
           * flag can be overwritten.
           */
          @Override
          public boolean isDeterministic() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(
              this._compact0,8,0x100));
          }
        
          @Override
          public void setDeterministic(final boolean value) {
            // checkFrozen runs before the write, so a frozen element is rejected while its packed
            // bits are still unchanged.
            checkFrozen();
            // applyCompact replaces only the masked bits, so the other twelve flags in the short
            // survive this write.
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0,
              PropertyConverter.compactBoolean(value),8,0x100);
          }
          
        
          @Override
          public boolean isFinal() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(
              this._compact0,7,0x80));
          }
        
          @Override
          public void setFinal(final boolean value) {
            checkFrozen();
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0,
              PropertyConverter.compactBoolean(value),7,0x80);
          }
          
        
          @Override
          public boolean isInstantiable() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(
              this._compact0,6,0x40));
          }
        
          @Override
          public void setInstantiable(final boolean value) {
            checkFrozen();
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0,
              PropertyConverter.compactBoolean(value),6,0x40);
          }
          
        
          @Override
          @NotNull
          public OraTypeMemberFunctionKind getMemberKind() {
            // The mask 0x7 gives MemberKind three bits, so its compact form must stay within 0..7.
            // A larger value would spill into the RoutineKind bits.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(
              this._compact0,0,0x7),OraPropertyConverter.T_ORA_TYPE_MEMBER_FUNCTION_KIND);
          }
        
          @Override
          public void setMemberKind(@NotNull final OraTypeMemberFunctionKind value) {
            checkFrozen();
            // The default ORDINARY is packed into the initial _compact0, so a routine that never
            // calls this setter reads back ORDINARY.
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0,
              PropertyConverter.compactEnum(value),0,0x7);
          }
          
          
          /**
           * The name starts as the deduplicated NO_NAME. The export below skips the name when it
           * still equals NO_NAME.
           */
          @NotNull
          private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          
        
          @Override
          @NotNull
          public String getName() {
            return this.myName;
          }
        
          /**
           * The stored value is whatever deduplicate returns, the same treatment as the
           * initializer, so the name never holds the raw argument directly.
           */
          @Override
          public void setName(@NotNull final String value) {
            checkFrozen();
            this.myName = OraGeneratedModelUtil.deduplicate(value);
          }
          
        
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(
              this._compact0,10,0x400));
          }
        
          @Override
          public void setNameQuoted(final boolean value) {
            checkFrozen();
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0,
              PropertyConverter.compactBoolean(value),10,0x400);
          }
          
        
          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(
              this._compact0,11,0x800));
          }
        
          @Override
          public void setNameScripted(final boolean value) {
            checkFrozen();
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0,
              PropertyConverter.compactBoolean(value),11,0x800);
          }
          
        
          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(
              this._compact0,12,0x1000));
          }
        
          @Override
          public void setNameSurrogate(final boolean value) {
            checkFrozen();
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0,
              PropertyConverter.compactBoolean(value),12,0x1000);
          }
          
        
          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(
              this._compact0,9,0x200));
          }
        
          @Override
          public void setOutdated(final boolean value) {
            checkFrozen();
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0,
              PropertyConverter.compactBoolean(value),9,0x200);
          }
          
          
          /**
           * Kept as a short, so callers must narrow overload numbers to -32768..32767 before
           * setting them.
           */
          private short myOverloadNr = 0;
          
        
          @Override
          public short getOverloadNr() {
            return this.myOverloadNr;
          }
        
          @Override
          public void setOverloadNr(final short value) {
            checkFrozen();
            this.myOverloadNr = value;
          }
          
        
          @Override
          public boolean isOverriding() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(
              this._compact0,5,0x20));
          }
        
          @Override
          public void setOverriding(final boolean value) {
            checkFrozen();
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0,
              PropertyConverter.compactBoolean(value),5,0x20);
          }
          
        
          @Override
          @NotNull
          public DasRoutine.Kind getRoutineKind() {
            // RoutineKind has two bits (mask 0x18, shift 3), so its compact form must fit in 0..3.
            // For example, a compact value of 2 is stored as 2 << 3 = 0x10.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(
              this._compact0,3,0x18),PropertyConverter.T_DAS_ROUTINE_KIND);
          }
        
          @Override
          public void setRoutineKind(@NotNull final DasRoutine.Kind value) {
            checkFrozen();
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0,
              PropertyConverter.compactEnum(value),3,0x18);
          }
          
          
          /**
           * RoutineNr, OverloadNr and SourceTextLength live in their own fields, outside
           * _compact0. Their setters still go through checkFrozen.
           */
          private int myRoutineNr = 0;
          
        
          @Override
          public int getRoutineNr() {
            return this.myRoutineNr;
          }
        
          @Override
          public void setRoutineNr(final int value) {
            checkFrozen();
            this.myRoutineNr = value;
          }
          
          
          private int mySourceTextLength = 0;
          
        
          @Override
          public int getSourceTextLength() {
            return this.mySourceTextLength;
          }
        
          @Override
          public void setSourceTextLength(final int value) {
            checkFrozen();
            this.mySourceTextLength = value;
          }
          
        
          /**
           * This always reports no children, consistent with the empty argument family.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }
        
          /**
           * Only values that differ from the initial defaults are written. The defaults are false,
           * ORDINARY, NONE, NO_NAME and 0. A routine still at every default exports nothing, so
           * readers of this output must treat a missing name as its default.
           */
          @Override
          public void exportProperties(@NotNull final NameValueConsumer<String> _to) {
        
            boolean d_Deterministic = isDeterministic();
            if (d_Deterministic) {
              _to.accept("Deterministic", PropertyConverter.export(d_Deterministic));
            }
            boolean d_Final = isFinal();
            if (d_Final) {
              _to.accept("Final", PropertyConverter.export(d_Final));
            }
            boolean d_Instantiable = isInstantiable();
            if (d_Instantiable) {
              _to.accept("Instantiable", PropertyConverter.export(d_Instantiable));
            }
            OraTypeMemberFunctionKind d_MemberKind = getMemberKind();
            // Both MemberKind and RoutineKind are compared with the same constants that seed
            // _compact0. If a default changes in one place only, the default value starts being
            // exported, or a real value is silently dropped.
            if (d_MemberKind != null && !OraGeneratedModelUtil.eq(d_MemberKind, OraTypeMemberFunctionKind.ORDINARY)) {
              _to.accept("MemberKind", PropertyConverter.export(d_MemberKind));
            }
            String d_Name = getName();
            // Names are compared through OraGeneratedModelUtil.eq against NO_NAME, so an element
            // that was never named produces no Name entry.
            if (d_Name != null && !OraGeneratedModelUtil.eq(d_Name, ModelConsts.NO_NAME)) {
              _to.accept("Name", PropertyConverter.export(d_Name));
            }
            boolean d_NameQuoted = isNameQuoted();
            if (d_NameQuoted) {
              _to.accept("NameQuoted", PropertyConverter.export(d_NameQuoted));
            }
            boolean d_NameScripted = isNameScripted();
            if (d_NameScripted) {
              _to.accept("NameScripted", PropertyConverter.export(d_NameScripted));
            }
            boolean d_NameSurrogate = isNameSurrogate();
            if (d_NameSurrogate) {
              _to.accept("NameSurrogate", PropertyConverter.export(d_NameSurrogate));
            }
            boolean d_Outdated = isOutdated();
            if (d_Outdated) {
              _to.accept("Outdated", PropertyConverter.export(d_Outdated));
            }
            short d_OverloadNr = getOverloadNr();
            // Zero is the field initializer, so an overload number of 0 is never exported. For
            // example, OverloadNr 3 produces ("OverloadNr", export(3)).
            if (d_OverloadNr != 0) {
              _to.accept("OverloadNr", PropertyConverter.export(d_OverloadNr));
            }
            boolean d_Overriding = isOverriding();
            if (d_Overriding) {
              _to.accept("Overriding", PropertyConverter.export(d_Overriding));
            }
            DasRoutine.Kind d_RoutineKind = getRoutineKind();
            if (d_RoutineKind != null && !OraGeneratedModelUtil.eq(d_RoutineKind, DasRoutine.Kind.NONE)) {
              _to.accept("RoutineKind", PropertyConverter.export(d_RoutineKind));
            }
            int d_RoutineNr = getRoutineNr();
            if (d_RoutineNr != 0) {
              _to.accept("RoutineNr", PropertyConverter.export(d_RoutineNr));
            }
            // A source text length of 0 is treated as the default and omitted, the same as the
            // other numeric fields.
            int d_SourceTextLength = getSourceTextLength();
            if (d_SourceTextLength != 0) {
              _to.accept("SourceTextLength", PropertyConverter.export(d_SourceTextLength));
            }
        
          }
        
          @Override
          public void importProperties(@NotNull final NameValueGetter<String> _from) {
            // This delegates to the two-argument static form with this element as the target, so
            // per-instance import goes through that single path.
            importProperties(this, _from);
          }
        }
        
      }
    }
    
  }
  
}
