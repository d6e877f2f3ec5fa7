/*
 * Defines two protocol buffer messages, a coordinate report and an order filter request, and four
 * wire enums. Each message is an immutable class with a mutable Builder, and both implement one
 * read-only interface. Incoming bytes go through the message's static PARSER into a private stream
 * constructor, which reads tagged fields, sets presence bits and keeps unrecognised fields.
 * Outgoing data is set on a Builder, frozen by build or buildPartial, and written by writeTo using
 * the size cached by getSerializedSize. Descriptors and reflection rely on the outer static block,
 * which builds the file descriptor and fills the per-message descriptor and accessor-table
 * statics.
 */
package com.garvidor.didi.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

/**
 * Holder class: it carries the nested message and enum types and the static descriptor state they
 * share, and is never instantiated.
 */
public final class DiDiCollectProtobuf {

    /**
     * Private, so the holder can only be used through its static members.
     */
    private DiDiCollectProtobuf() {}

    /**
     * The body is empty, so passing any registry leaves it unchanged; no extensions are declared
     * for these messages.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {}

    /**
     * Read-only view shared by CollectSvrCoordinateReq and its Builder, so callers can inspect
     * either one. Each hasX reports whether its presence bit is set, which happens by parsing or
     * by a setter. Each getX returns the stored value, or the default from initFields or the
     * Builder field initialiser when X is unset.
     */
    public static interface CollectSvrCoordinateReqOrBuilder extends MessageOrBuilder {

        boolean hasPhone();

        /**
         * Returns the phone as text. Implementations hold either a String or UTF-8 bytes and
         * convert on demand.
         */
        String getPhone();

        /**
         * Returns the phone as UTF-8 bytes, the form that writeTo and getSerializedSize use.
         */
        ByteString getPhoneBytes();

        boolean hasLng();

        double getLng();


        boolean hasLat();

        double getLat();

        boolean hasType();

        /**
         * Returns BD_09 when the field is absent, and also when the wire carried a number that
         * CoordinateType does not define.
         */
        DiDiCommonProtobuf.CoordinateType getType();

        boolean hasAccuracy();

        double getAccuracy();

        boolean hasDirection();

        double getDirection();

        boolean hasSpeed();

        double getSpeed();

        boolean hasAcceleratedSpeedX();

        float getAcceleratedSpeedX();

        boolean hasAcceleratedSpeedY();

        float getAcceleratedSpeedY();

        boolean hasAcceleratedSpeedZ();

        float getAcceleratedSpeedZ();

        boolean hasIncludedAngleYaw();

        float getIncludedAngleYaw();

        boolean hasIncludedAngleRoll();

        float getIncludedAngleRoll();

        boolean hasIncludedAnglePitch();

        float getIncludedAnglePitch();

        boolean hasPullPeer();

        boolean getPullPeer();

        boolean hasPreLng();

        double getPreLng();

        boolean hasPreLat();

        double getPreLat();

        boolean hasState();

        /**
         * The field is an unsigned 32-bit value held in a Java int, so wire values above
         * 2147483647 come back negative.
         */
        int getState();

        boolean hasGpsSource();

        /**
         * Plain int, not a GPSSource constant, so any number read from the wire is returned
         * unchanged.
         */
        int getGpsSource();
    }

    /*
    * 坐标包
    * Type = kCollectSvrMessageTypeCollectSvrCoordinateReq,
    */
    public static final class CollectSvrCoordinateReq extends GeneratedMessage
            implements CollectSvrCoordinateReqOrBuilder {

        /**
         * Used by Builder.buildPartial: the unknown fields come from the builder here, and
         * buildPartial copies the field values and presence bits in after this returns.
         */
        private CollectSvrCoordinateReq(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Only the static block at the end of the class calls this, to build the default instance.
         * It leaves the fields unset so that initFields can fill them afterwards.
         */
        private CollectSvrCoordinateReq(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Shared empty instance with no presence bits set; it is assigned once in the static
         * block.
         */
        private static final CollectSvrCoordinateReq defaultInstance;

        public static CollectSvrCoordinateReq getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public CollectSvrCoordinateReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Holds fields whose tags the parser does not handle, and enum numbers it does not
         * recognise, so that writeTo can emit them again after the known fields.
         */
        private final UnknownFieldSet unknownFields;
        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Stream constructor used by PARSER. It reads tag/value pairs until the end of input and
         * fills fields and presence bits as it goes. For a field that appears more than once, the
         * last occurrence wins.
         */
        private CollectSvrCoordinateReq(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Sets the defaults first, so absent fields read as zero, false, BD_09 or "" instead
            // of Java's null. Without this, a message with no phone field would fail in getPhone
            // on a null reference.
            initFields();
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input. Any other tag is the field number
                    // shifted left by 3, OR the wire type.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Handles every tag not listed below by storing it in the
                            // unknown-field builder. The call returns false on an end-group tag,
                            // which ends the loop without error.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 (1<<3) with wire type 2, length-delimited. The raw
                        // bytes are stored unchecked, and UTF-8 decoding waits until getPhone.
                        case 10: {
                            this.bitField0_ |= 0x00000001;
                            this.phone_ = input.readBytes();
                            break;
                        }
                        // Tag 17 is field 2 (16) with wire type 1, a 64-bit fixed value read as a
                        // double.
                        case 17: {
                            this.bitField0_ |= 0x00000002;
                            this.lng_ = input.readDouble();
                            break;
                        }
                        // Tag 25 is field 3 (24) with wire type 1.
                        case 25: {
                            this.bitField0_ |= 0x00000004;
                            this.lat_ = input.readDouble();
                            break;
                        }
                        // Tag 32 is field 4 (32) with wire type 0, a varint holding the enum
                        // number.
                        case 32: {
                            int rawValue = input.readEnum();
                            DiDiCommonProtobuf.CoordinateType value = DiDiCommonProtobuf.CoordinateType.valueOf(rawValue);
                            // An unrecognised number is kept as varint field 4 among the unknown
                            // fields, and the presence bit stays clear. For example, a raw number
                            // that CoordinateType lacks leaves hasType false and getType BD_09,
                            // yet writeTo still emits that number.
                            if (value == null) {
                                unknownFields.mergeVarintField(4, rawValue);
                            } else {
                                this.bitField0_ |= 0x00000008;
                                this.type_ = value;
                            }
                            break;
                        }
                        case 41: {
                            this.bitField0_ |= 0x00000010;
                            this.accuracy_ = input.readDouble();
                            break;
                        }
                        case 49: {
                            this.bitField0_ |= 0x00000020;
                            this.direction_ = input.readDouble();
                            break;
                        }
                        case 57: {
                            this.bitField0_ |= 0x00000040;
                            this.speed_ = input.readDouble();
                            break;
                        }
                        // Tag 69 is field 8 (64) with wire type 5, a 32-bit fixed value read as a
                        // float. Tags 77 to 109 follow the same pattern for fields 9 to 13.
                        case 69: {
                            this.bitField0_ |= 0x00000080;
                            this.acceleratedSpeedX_ = input.readFloat();
                            break;
                        }
                        case 77: {
                            this.bitField0_ |= 0x00000100;
                            this.acceleratedSpeedY_ = input.readFloat();
                            break;
                        }
                        case 85: {
                            this.bitField0_ |= 0x00000200;
                            this.acceleratedSpeedZ_ = input.readFloat();
                            break;
                        }
                        case 93: {
                            this.bitField0_ |= 0x00000400;
                            this.includedAngleYaw_ = input.readFloat();
                            break;
                        }
                        case 101: {
                            this.bitField0_ |= 0x00000800;
                            this.includedAngleRoll_ = input.readFloat();
                            break;
                        }
                        case 109: {
                            this.bitField0_ |= 0x00001000;
                            this.includedAnglePitch_ = input.readFloat();
                            break;
                        }
                        // Tag 112 is field 14 (112) with wire type 0. Any non-zero varint reads as
                        // true.
                        case 112: {
                            this.bitField0_ |= 0x00002000;
                            this.pullPeer_ = input.readBool();
                            break;
                        }
                        // Tag 121 is field 15 (120) with wire type 1.
                        case 121: {
                            this.bitField0_ |= 0x00004000;
                            this.preLng_ = input.readDouble();
                            break;
                        }
                        // Tag 129 is field 16 (128) with wire type 1. From field 16 on, the tag
                        // value is 128 or more, so it takes two varint bytes on the wire.
                        case 129: {
                            this.bitField0_ |= 0x00008000;
                            this.preLat_ = input.readDouble();
                            break;
                        }
                        // Tag 136 is field 17 (136) with wire type 0. The varint is read as
                        // unsigned 32-bit into a signed int.
                        case 136: {
                            this.bitField0_ |= 0x00010000;
                            this.state_ = input.readUInt32();
                            break;
                        }
                        // Tag 144 is field 18 (144) with wire type 0.
                        case 144 : {
                            this.bitField0_ |= 0x00020000;
                            this.gpsSource_=input.readUInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly built message, so Builder.mergeFrom can keep whatever was
                // read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Converts other I/O failures into the protobuf exception type, again carrying the
                // partial message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so every partial message still has a frozen
                // unknown-field set and never a null one.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Reads the static that the outer assigner fills while the file descriptor is being built.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return DiDiCollectProtobuf.internal_static_DidiPush_CollectSvrCoordinateReq_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            // Binds the field accessor table to this class and its Builder on first use. The
            // library matches the names given in the outer static block against the accessor
            // methods of these two classes.
            return DiDiCollectProtobuf.internal_static_DidiPush_CollectSvrCoordinateReq_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            CollectSvrCoordinateReq.class, Builder.class);
        }

        /**
         * Every static parseFrom and parseDelimitedFrom below delegates here. parsePartialFrom
         * runs the stream constructor, and the library's parseFrom variants then check
         * isInitialized, which always passes for this type.
         */
        public static Parser<CollectSvrCoordinateReq> PARSER =
                new AbstractParser<CollectSvrCoordinateReq>() {
                    @Override
                    public CollectSvrCoordinateReq parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new CollectSvrCoordinateReq(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<CollectSvrCoordinateReq> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: bit n-1 stands for field n. For example, 0x00000001 is phone (field 1)
         * and 0x00020000, bit 17, is gps_source (field 18). Only the parser and the Builder set
         * these bits.
         */
        private int bitField0_;

        public static final int PHONE_FIELD_NUMBER = 1;

        /**
         * Holds either a String or a ByteString. The two phone getters switch it to whichever form
         * was last asked for.
         */
        private Object phone_;

        @Override
        public boolean hasPhone() {
            return ((this.bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * A cached String is returned as it is. Otherwise the bytes are decoded, and the text is
         * cached only if the bytes are valid UTF-8. Invalid bytes are therefore decoded again on
         * each call, and the original bytes stay in place for re-serialising.
         */
        @Override
        public String getPhone() {
            Object ref = phone_;
            if (ref instanceof String) {
                return(String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    phone_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a String once and caches the bytes in its place. writeTo and getSerializedSize
         * both call this, so the encoding work is not repeated.
         */
        @Override
        public ByteString getPhoneBytes() {
            Object ref = phone_;
            if (ref instanceof String) {
                ByteString b = ByteString
                        .copyFromUtf8((String) ref);
                phone_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field number 2, which the parser sees as tag 17.
         */
        public static final int LNG_FIELD_NUMBER = 2;

        private double lng_;

        /**
         * Checks bit 0x00000002. Presence does not depend on the value, so a longitude of 0 that
         * was parsed still reports true.
         */
        @Override
        public boolean hasLng() {
            return ((this.bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public double getLng() {
            return this.lng_;
        }

        /**
         * Field number 3, which the parser sees as tag 25.
         */
        public static final int LAT_FIELD_NUMBER = 3;

        private double lat_;

        @Override
        public boolean hasLat() {
            return ((this.bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public double getLat() {
            return this.lat_;
        }

        /**
         * Field number 4, which the parser sees as tag 32.
         */
        public static final int TYPE_FIELD_NUMBER = 4;

        /**
         * Never null: it starts at BD_09 and the parser only assigns values that CoordinateType
         * recognises.
         */
        private DiDiCommonProtobuf.CoordinateType type_;

        @Override
        public boolean hasType() {
            return ((this.bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public DiDiCommonProtobuf.CoordinateType getType() {
            return this.type_;
        }

        public static final int ACCURACY_FIELD_NUMBER = 5;

        private double accuracy_;

        @Override
        public boolean hasAccuracy() {
            return ((this.bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public double getAccuracy() {
            return this.accuracy_;
        }

        public static final int DIRECTION_FIELD_NUMBER = 6;

        private double direction_;

        @Override
        public boolean hasDirection() {
            return ((this.bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public double getDirection() {
            return this.direction_;
        }

        public static final int SPEED_FIELD_NUMBER = 7;

        private double speed_;

        @Override
        public boolean hasSpeed() {
            return ((this.bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public double getSpeed() {
            return this.speed_;
        }

        /**
         * Field number 8, the first float field, which the parser sees as tag 69.
         */
        public static final int ACCELERATEDSPEEDX_FIELD_NUMBER = 8;

        private float acceleratedSpeedX_;

        @Override
        public boolean hasAcceleratedSpeedX() {
            return ((this.bitField0_ & 0x00000080) == 0x00000080);
        }

        @Override
        public float getAcceleratedSpeedX() {
            return this.acceleratedSpeedX_;
        }

        public static final int ACCELERATEDSPEEDY_FIELD_NUMBER = 9;

        private float acceleratedSpeedY_;

        @Override
        public boolean hasAcceleratedSpeedY() {
            return ((this.bitField0_ & 0x00000100) == 0x00000100);
        }

        @Override
        public float getAcceleratedSpeedY() {
            return this.acceleratedSpeedY_;
        }

        public static final int ACCELERATEDSPEEDZ_FIELD_NUMBER = 10;

        private float acceleratedSpeedZ_;

        @Override
        public boolean hasAcceleratedSpeedZ() {
            return ((this.bitField0_ & 0x00000200) == 0x00000200);
        }

        @Override
        public float getAcceleratedSpeedZ() {
            return this.acceleratedSpeedZ_;
        }

        public static final int INCLUDEDANGLEYAW_FIELD_NUMBER = 11;

        private float includedAngleYaw_;

        @Override
        public boolean hasIncludedAngleYaw() {
            return ((this.bitField0_ & 0x00000400) == 0x00000400);
        }

        @Override
        public float getIncludedAngleYaw() {
            return this.includedAngleYaw_;
        }

        public static final int INCLUDEDANGLEROLL_FIELD_NUMBER = 12;

        private float includedAngleRoll_;

        @Override
        public boolean hasIncludedAngleRoll() {
            return ((this.bitField0_ & 0x00000800) == 0x00000800);
        }

        @Override
        public float getIncludedAngleRoll() {
            return this.includedAngleRoll_;
        }

        public static final int INCLUDEDANGLEPITCH_FIELD_NUMBER = 13;

        private float includedAnglePitch_;

        @Override
        public boolean hasIncludedAnglePitch() {
            return ((this.bitField0_ & 0x00001000) == 0x00001000);
        }

        @Override
        public float getIncludedAnglePitch() {
            return this.includedAnglePitch_;
        }

        /**
         * Field number 14, which the parser sees as tag 112.
         */
        public static final int PULL_PEER_FIELD_NUMBER = 14;

        private boolean pullPeer_;

        @Override
        public boolean hasPullPeer() {
            return ((this.bitField0_ & 0x00002000) == 0x00002000);
        }

        @Override
        public boolean getPullPeer() {
            return this.pullPeer_;
        }

        /**
         * <code>optional double pre_lng = 15;</code>
         */
        public static final int PRE_LNG_FIELD_NUMBER = 15;

        /**
         * Presence bit 0x00004000 (bit 14).
         */
        private double preLng_;

        @Override
        public boolean hasPreLng() {
            return ((this.bitField0_ & 0x00004000) == 0x00004000);
        }

        /**
         * <code>optional double pre_lng = 15;</code>
         */
        @Override
        public double getPreLng() {
            return this.preLng_;
        }

        /**
         * <code>optional double pre_lat = 16;</code>
         */
        public static final int PRE_LAT_FIELD_NUMBER = 16;

        /**
         * Presence bit 0x00008000 (bit 15).
         */
        private double preLat_;

        @Override
        public boolean hasPreLat() {
            return ((this.bitField0_ & 0x00008000) == 0x00008000);
        }

        @Override
        public double getPreLat() {
            return this.preLat_;
        }


        /**
         * <code>optional uint32 state = 17;</code>
         *
         * <pre>
         *     司机状态
         * </pre>
         */
        public static final int STATE_FIELD_NUMBER = 17;

        /**
         * Presence bit 0x00010000 (bit 16).
         */
        private int state_;

        @Override
        public boolean hasState() {
            return ((this.bitField0_ & 0x00010000) == 0x00010000);
        }

        /**
         * <code>optional uint32 state = 17;</code>
         *
         * <pre>
         *     司机状态
         * </pre>
         */
        @Override
        public int getState() {
            return this.state_;
        }

        /**
         * <code>optional uint32 gps_source = 18;</code>
         *
         *     坐标来源
         */
        public static final int GPS_SOURCE_FIELD_NUMBER = 18;

        /**
         * Presence bit 0x00020000 (bit 17).
         */
        private int gpsSource_;

        @Override
        public boolean hasGpsSource() {
            return ((this.bitField0_ & 0x00020000) == 0x00020000);
        }

        /**
         * <code>optional uint32 gps_source = 18;</code>
         *
         *     坐标来源
         */
        @Override
        public int getGpsSource() {
            return this.gpsSource_;
        }

        /**
         * Assigns the defaults to all 18 fields but does not touch bitField0_. As a result, every
         * has method on the default instance reports false.
         */
        private void initFields() {
            this.phone_ = "";
            this.lng_ = 0D;
            this.lat_ = 0D;
            this.type_ = DiDiCommonProtobuf.CoordinateType.BD_09;
            this.accuracy_ = 0D;
            this.direction_ = 0D;
            this.speed_ = 0D;
            this.acceleratedSpeedX_ = 0F;
            this.acceleratedSpeedY_ = 0F;
            this.acceleratedSpeedZ_ = 0F;
            this.includedAngleYaw_ = 0F;
            this.includedAngleRoll_ = 0F;
            this.includedAnglePitch_ = 0F;
            this.pullPeer_ = false;
            this.preLng_ = 0D;
            this.preLat_ = 0D;
            this.state_ = 0;
            this.gpsSource_=0;
        }

        /**
         * Memo of the initialisation check: -1 means not yet computed, 1 means true and 0 means
         * false.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * This type has no required fields, so the first call stores 1 and every call returns
         * true.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size memo before any bytes are written. The result itself is not needed
            // here.
            getSerializedSize();
            // Writes only the fields whose presence bit is set, in field-number order from 1 to
            // 18. A field set to its default value is still written, because presence is tracked
            // by bit rather than by value.
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getPhoneBytes());
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeDouble(2, this.lng_);
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeDouble(3, this.lat_);
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                // Writes the enum's wire number from getNumber, not its ordinal.
                output.writeEnum(4, this.type_.getNumber());
            }
            if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeDouble(5, this.accuracy_);
            }
            if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeDouble(6, this.direction_);
            }
            if (((this.bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeDouble(7, this.speed_);
            }
            if (((this.bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeFloat(8, this.acceleratedSpeedX_);
            }
            if (((this.bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeFloat(9, this.acceleratedSpeedY_);
            }
            if (((this.bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeFloat(10, this.acceleratedSpeedZ_);
            }
            if (((this.bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeFloat(11, this.includedAngleYaw_);
            }
            if (((this.bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeFloat(12, this.includedAngleRoll_);
            }
            if (((this.bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeFloat(13, this.includedAnglePitch_);
            }
            if (((this.bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeBool(14, this.pullPeer_);
            }
            if (((this.bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeDouble(15, this.preLng_);
            }
            if (((this.bitField0_ & 0x00008000) == 0x00008000)) {
                output.writeDouble(16, this.preLat_);
            }
            if (((this.bitField0_ & 0x00010000) == 0x00010000)) {
                output.writeUInt32(17, this.state_);
            }

            if (((this.bitField0_ & 0x00020000) == 0x00020000)) {
                output.writeUInt32(18, this.gpsSource_);
            }
            // Unknown fields always go last, so a re-serialised message can order fields
            // differently from the bytes it was parsed from.
            getUnknownFields().writeTo(output);
        }

        /**
         * Size memo, where -1 means not yet computed. The cache stays valid because field values
         * do not change after construction; only the String/ByteString form of phone_ changes, and
         * its encoded length does not.
         */
        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // A string field costs a 1-byte tag, a varint length and the bytes. For example, a
            // phone "abc" costs 1 + 1 + 3 = 5 bytes.
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, getPhoneBytes());
            }
            // Each double field costs a 1-byte tag plus 8 bytes, so lng adds 9.
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeDoubleSize(2, this.lng_);
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeDoubleSize(3, this.lat_);
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeEnumSize(4, this.type_.getNumber());
            }
            if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeDoubleSize(5, this.accuracy_);
            }
            if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeDoubleSize(6, this.direction_);
            }
            if (((this.bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeDoubleSize(7, this.speed_);
            }
            // Each float field costs a 1-byte tag plus 4 bytes, so 5 in all.
            if (((this.bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeFloatSize(8, this.acceleratedSpeedX_);
            }
            if (((this.bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeFloatSize(9, this.acceleratedSpeedY_);
            }
            if (((this.bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeFloatSize(10, this.acceleratedSpeedZ_);
            }
            if (((this.bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream
                        .computeFloatSize(11, this.includedAngleYaw_);
            }
            if (((this.bitField0_ & 0x00000800) == 0x00000800)) {
                size += CodedOutputStream
                        .computeFloatSize(12, this.includedAngleRoll_);
            }
            if (((this.bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream
                        .computeFloatSize(13, this.includedAnglePitch_);
            }
            if (((this.bitField0_ & 0x00002000) == 0x00002000)) {
                // A 1-byte tag plus a 1-byte varint gives 2.
                size += CodedOutputStream
                        .computeBoolSize(14, this.pullPeer_);
            }
            if (((this.bitField0_ & 0x00004000) == 0x00004000)) {
                // Field 15's tag is 121, still one byte, so preLng adds 1 + 8 = 9.
                size += CodedOutputStream
                        .computeDoubleSize(15, this.preLng_);
            }
            if (((this.bitField0_ & 0x00008000) == 0x00008000)) {
                // Field 16's tag is 129 and needs two varint bytes, so preLat adds 2 + 8 = 10.
                size += CodedOutputStream
                        .computeDoubleSize(16, this.preLat_);
            }
            if (((this.bitField0_ & 0x00010000) == 0x00010000)) {
                // Field 17's tag takes 2 bytes. A state of 5 adds 2 + 1 = 3, while a negative int
                // is treated as a large unsigned value and needs a 5-byte varint, adding 7.
                size += CodedOutputStream
                        .computeUInt32Size(17, this.state_);
            }
            if (((this.bitField0_ & 0x00020000) == 0x00020000)) {
                size += CodedOutputStream
                        .computeUInt32Size(18, this.gpsSource_);
            }
            // Adds the bytes that writeTo emits for unknown fields, so the memo matches exactly
            // what writeTo writes.
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            // Java serialisation goes through the superclass's replacement object.
            return super.writeReplace();
        }

        /**
         * Each parseFrom overload passes its input straight to PARSER. The overloads that take a
         * registry hand it on to parseUnknownField.
         */
        public static CollectSvrCoordinateReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CollectSvrCoordinateReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CollectSvrCoordinateReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CollectSvrCoordinateReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CollectSvrCoordinateReq parseFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static CollectSvrCoordinateReq parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * share one stream.
         */
        public static CollectSvrCoordinateReq parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static CollectSvrCoordinateReq parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static CollectSvrCoordinateReq parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static CollectSvrCoordinateReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Returns a fresh builder with every field unset.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Only the fields set in the prototype are copied, together with its unknown fields.
         */
        public static Builder newBuilder(CollectSvrCoordinateReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * The new builder takes over the current values, so editing it does not change this
         * message.
         */
        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder bound to a parent builder. The library's onChanged calls in the setters report
         * edits to that parent.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code DidiPush.CollectSvrCoordinateReq}
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder>
                implements CollectSvrCoordinateReqOrBuilder {

            /**
             * Same descriptor as the message class, reachable from the builder type.
             */
            public static final Descriptors.Descriptor getDescriptor() {
                return DiDiCollectProtobuf.internal_static_DidiPush_CollectSvrCoordinateReq_descriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return DiDiCollectProtobuf.internal_static_DidiPush_CollectSvrCoordinateReq_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                CollectSvrCoordinateReq.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * The branch is empty because this message has no message-typed fields.
             */
            private void maybeForceBuilderInitialization() {
                if (CollectSvrCoordinateReq.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field to the same default that initFields uses and clears its bit.
             * super.clear also drops the builder's unknown fields.
             */
            @Override
            public Builder clear() {
                super.clear();
                this.phone_ = "";
                this.bitField0_ = (this.bitField0_ & ~0x00000001);
                this.lng_ = 0D;
                this.bitField0_ = (this.bitField0_ & ~0x00000002);
                this.lat_ = 0D;
                this.bitField0_ = (this.bitField0_ & ~0x00000004);
                this.type_ = DiDiCommonProtobuf.CoordinateType.BD_09;
                this.bitField0_ = (this.bitField0_ & ~0x00000008);
                this.accuracy_ = 0D;
                this.bitField0_ = (this.bitField0_ & ~0x00000010);
                this.direction_ = 0D;
                this.bitField0_ = (this.bitField0_ & ~0x00000020);
                this.speed_ = 0D;
                this.bitField0_ = (this.bitField0_ & ~0x00000040);
                this.acceleratedSpeedX_ = 0F;
                this.bitField0_ = (this.bitField0_ & ~0x00000080);
                this.acceleratedSpeedY_ = 0F;
                this.bitField0_ = (this.bitField0_ & ~0x00000100);
                this.acceleratedSpeedZ_ = 0F;
                this.bitField0_ = (this.bitField0_ & ~0x00000200);
                this.includedAngleYaw_ = 0F;
                this.bitField0_ = (this.bitField0_ & ~0x00000400);
                this.includedAngleRoll_ = 0F;
                this.bitField0_ = (this.bitField0_ & ~0x00000800);
                this.includedAnglePitch_ = 0F;
                this.bitField0_ = (this.bitField0_ & ~0x00001000);
                this.pullPeer_ = false;
                this.bitField0_ = (this.bitField0_ & ~0x00002000);
                this.preLng_ = 0D;
                this.bitField0_ = (this.bitField0_ & ~0x00004000);
                this.preLat_ = 0D;
                this.bitField0_ = (this.bitField0_ & ~0x00008000);
                this.state_ = 0;
                this.bitField0_ = (this.bitField0_ & ~0x00010000);
                this.gpsSource_=0;
                this.bitField0_ = (this.bitField0_ & ~0x00020000);
                return this;
            }

            /**
             * Copies by building a partial message and merging it into a new builder, so only set
             * fields and unknown fields carry over.
             */
            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return DiDiCollectProtobuf.internal_static_DidiPush_CollectSvrCoordinateReq_descriptor;
            }

            @Override
            public CollectSvrCoordinateReq getDefaultInstanceForType() {
                return CollectSvrCoordinateReq.getDefaultInstance();
            }

            /**
             * The check never fails for this type, because isInitialized always returns true, so
             * build gives the same result as buildPartial.
             */
            @Override
            public CollectSvrCoordinateReq build() {
                CollectSvrCoordinateReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value into the new message whether set or not, but moves over only the
             * set bits. For example, an unset lat still copies 0.0 while hasLat stays false. The
             * builder stays usable afterwards.
             */
            @Override
            public CollectSvrCoordinateReq buildPartial() {
                CollectSvrCoordinateReq result = new CollectSvrCoordinateReq(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.phone_ = this.phone_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.lng_ = this.lng_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.lat_ = this.lat_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.type_ = this.type_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.accuracy_ = this.accuracy_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.direction_ = this.direction_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.speed_ = this.speed_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.acceleratedSpeedX_ = this.acceleratedSpeedX_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.acceleratedSpeedY_ = this.acceleratedSpeedY_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.acceleratedSpeedZ_ = this.acceleratedSpeedZ_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.includedAngleYaw_ = this.includedAngleYaw_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.includedAngleRoll_ = this.includedAngleRoll_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.includedAnglePitch_ = this.includedAnglePitch_;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.pullPeer_ = this.pullPeer_;
                if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
                    to_bitField0_ |= 0x00004000;
                }
                result.preLng_ = this.preLng_;
                if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
                    to_bitField0_ |= 0x00008000;
                }
                result.preLat_ = this.preLat_;
                if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
                    to_bitField0_ |= 0x00010000;
                }
                result.state_ = this.state_;
                if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
                    to_bitField0_ |= 0x00020000;
                }
                result.gpsSource_=this.gpsSource_;
                // The message's presence bits are assigned only after all the values, from the
                // bits gathered above.
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * Takes the fast field-by-field path when other is the same type. Any other message
             * type goes through the superclass's descriptor-based merge.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof CollectSvrCoordinateReq) {
                    return mergeFrom((CollectSvrCoordinateReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Each field set in other overwrites the same field here, and fields unset in other
             * leave this builder unchanged. Unknown fields are added to the existing ones.
             */
            public Builder mergeFrom(CollectSvrCoordinateReq other) {
                // Compares by identity. The default instance has no set fields and no unknown
                // fields, so merging it could change nothing.
                if (other == CollectSvrCoordinateReq.getDefaultInstance()) {
                    return this;
                }
                if (other.hasPhone()) {
                    this.bitField0_ |= 0x00000001;
                    // Copies the raw object, String or ByteString, with no conversion.
                    // other.phone_ always holds a value from initFields, so no null check is
                    // needed.
                    this.phone_ = other.phone_;
                    onChanged();
                }
                // Goes through the setters, so each merged field also sets its presence bit and
                // calls onChanged.
                if (other.hasLng()) {
                    setLng(other.getLng());
                }
                if (other.hasLat()) {
                    setLat(other.getLat());
                }
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasAccuracy()) {
                    setAccuracy(other.getAccuracy());
                }
                if (other.hasDirection()) {
                    setDirection(other.getDirection());
                }
                if (other.hasSpeed()) {
                    setSpeed(other.getSpeed());
                }
                if (other.hasAcceleratedSpeedX()) {
                    setAcceleratedSpeedX(other.getAcceleratedSpeedX());
                }
                if (other.hasAcceleratedSpeedY()) {
                    setAcceleratedSpeedY(other.getAcceleratedSpeedY());
                }
                if (other.hasAcceleratedSpeedZ()) {
                    setAcceleratedSpeedZ(other.getAcceleratedSpeedZ());
                }
                if (other.hasIncludedAngleYaw()) {
                    setIncludedAngleYaw(other.getIncludedAngleYaw());
                }
                if (other.hasIncludedAngleRoll()) {
                    setIncludedAngleRoll(other.getIncludedAngleRoll());
                }
                if (other.hasIncludedAnglePitch()) {
                    setIncludedAnglePitch(other.getIncludedAnglePitch());
                }
                if (other.hasPullPeer()) {
                    setPullPeer(other.getPullPeer());
                }
                if (other.hasPreLng()) {
                    setPreLng(other.getPreLng());
                }
                if (other.hasPreLat()) {
                    setPreLat(other.getPreLat());
                }
                if (other.hasState()) {
                    setState(other.getState());
                }
                if(other.hasGpsSource()){
                    setGpsSource(other.getGpsSource());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Stays null if parsing fails before the parser has built any message.
                CollectSvrCoordinateReq parsedMessage = null;
                try {
                    parsedMessage = CollectSvrCoordinateReq.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Merges the partial message in the finally block before rethrowing, so the
                    // fields read before the error remain in this builder.
                    parsedMessage = (CollectSvrCoordinateReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Same bit layout as the message's bitField0_: bit n-1 stands for field n.
             */
            private int bitField0_;

            /**
             * Starts as "", matching the message default, so the getters never see null.
             */
            private Object phone_ = "";

            @Override
            public boolean hasPhone() {
                return ((this.bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Unlike the message's getter, this caches the decoded String even when the bytes are
             * not valid UTF-8. After that, getPhoneBytes returns the re-encoded String instead of
             * the original bytes.
             */
            @Override
            public String getPhone() {
                Object ref = this.phone_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref)
                            .toStringUtf8();
                    this.phone_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public ByteString getPhoneBytes() {
                Object ref = this.phone_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    this.phone_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Rejects null with NullPointerException. Setting "" still marks the field present, so
             * writeTo emits it.
             */
            public Builder setPhone(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000001;
                this.phone_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears the bit and restores the default instance's phone, which initFields sets to
             * "".
             */
            public Builder clearPhone() {
                this.bitField0_ = (this.bitField0_ & ~0x00000001);
                this.phone_ = getDefaultInstance().getPhone();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes without checking them; they are decoded only when getPhone is
             * called.
             */
            public Builder setPhoneBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000001;
                this.phone_ = value;
                onChanged();
                return this;
            }

            private double lng_;

            @Override
            public boolean hasLng() {
                return ((this.bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public double getLng() {
                return this.lng_;
            }

            /**
             * No range check: any double, including NaN, is stored and later written.
             */
            public Builder setLng(double value) {
                this.bitField0_ |= 0x00000002;
                this.lng_ = value;
                onChanged();
                return this;
            }

            public Builder clearLng() {
                this.bitField0_ = (this.bitField0_ & ~0x00000002);
                this.lng_ = 0D;
                onChanged();
                return this;
            }

            private double lat_;

            @Override
            public boolean hasLat() {
                return ((this.bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public double getLat() {
                return this.lat_;
            }

            public Builder setLat(double value) {
                this.bitField0_ |= 0x00000004;
                this.lat_ = value;
                onChanged();
                return this;
            }

            public Builder clearLat() {
                this.bitField0_ = (this.bitField0_ & ~0x00000004);
                this.lat_ = 0D;
                onChanged();
                return this;
            }

            /**
             * BD_09 default, matching initFields and clear.
             */
            private DiDiCommonProtobuf.CoordinateType type_ = DiDiCommonProtobuf.CoordinateType.BD_09;

            @Override
            public boolean hasType() {
                return ((this.bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public DiDiCommonProtobuf.CoordinateType getType() {
                return this.type_;
            }

            /**
             * Rejects null. An unrecognised wire number cannot reach this method, because the
             * parser keeps such numbers as unknown fields.
             */
            public Builder setType(
                    DiDiCommonProtobuf.CoordinateType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000008;
                this.type_ = value;
                onChanged();
                return this;
            }

            /**
             * Resets to BD_09, the same default that initFields uses.
             */
            public Builder clearType() {
                this.bitField0_ = (this.bitField0_ & ~0x00000008);
                this.type_ = DiDiCommonProtobuf.CoordinateType.BD_09;
                onChanged();
                return this;
            }

            private double accuracy_;

            @Override
            public boolean hasAccuracy() {
                return ((this.bitField0_ & 0x00000010) == 0x00000010);
            }

            @Override
            public double getAccuracy() {
                return this.accuracy_;
            }

            public Builder setAccuracy(double value) {
                this.bitField0_ |= 0x00000010;
                this.accuracy_ = value;
                onChanged();
                return this;
            }

            public Builder clearAccuracy() {
                this.bitField0_ = (this.bitField0_ & ~0x00000010);
                this.accuracy_ = 0D;
                onChanged();
                return this;
            }

            private double direction_;

            @Override
            public boolean hasDirection() {
                return ((this.bitField0_ & 0x00000020) == 0x00000020);
            }

            @Override
            public double getDirection() {
                return this.direction_;
            }

            public Builder setDirection(double value) {
                this.bitField0_ |= 0x00000020;
                this.direction_ = value;
                onChanged();
                return this;
            }

            public Builder clearDirection() {
                this.bitField0_ = (this.bitField0_ & ~0x00000020);
                this.direction_ = 0D;
                onChanged();
                return this;
            }

            private double speed_;

            @Override
            public boolean hasSpeed() {
                return ((this.bitField0_ & 0x00000040) == 0x00000040);
            }

            @Override
            public double getSpeed() {
                return this.speed_;
            }

            public Builder setSpeed(double value) {
                this.bitField0_ |= 0x00000040;
                this.speed_ = value;
                onChanged();
                return this;
            }

            public Builder clearSpeed() {
                this.bitField0_ = (this.bitField0_ & ~0x00000040);
                this.speed_ = 0D;
                onChanged();
                return this;
            }

            private float acceleratedSpeedX_;

            @Override
            public boolean hasAcceleratedSpeedX() {
                return ((this.bitField0_ & 0x00000080) == 0x00000080);
            }

            @Override
            public float getAcceleratedSpeedX() {
                return this.acceleratedSpeedX_;
            }

            public Builder setAcceleratedSpeedX(float value) {
                this.bitField0_ |= 0x00000080;
                this.acceleratedSpeedX_ = value;
                onChanged();
                return this;
            }

            public Builder clearAcceleratedSpeedX() {
                this.bitField0_ = (this.bitField0_ & ~0x00000080);
                this.acceleratedSpeedX_ = 0F;
                onChanged();
                return this;
            }

            private float acceleratedSpeedY_;

            @Override
            public boolean hasAcceleratedSpeedY() {
                return ((this.bitField0_ & 0x00000100) == 0x00000100);
            }

            @Override
            public float getAcceleratedSpeedY() {
                return this.acceleratedSpeedY_;
            }

            public Builder setAcceleratedSpeedY(float value) {
                this.bitField0_ |= 0x00000100;
                this.acceleratedSpeedY_ = value;
                onChanged();
                return this;
            }

            public Builder clearAcceleratedSpeedY() {
                this.bitField0_ = (this.bitField0_ & ~0x00000100);
                this.acceleratedSpeedY_ = 0F;
                onChanged();
                return this;
            }

            private float acceleratedSpeedZ_;

            @Override
            public boolean hasAcceleratedSpeedZ() {
                return ((this.bitField0_ & 0x00000200) == 0x00000200);
            }

            @Override
            public float getAcceleratedSpeedZ() {
                return this.acceleratedSpeedZ_;
            }

            public Builder setAcceleratedSpeedZ(float value) {
                this.bitField0_ |= 0x00000200;
                this.acceleratedSpeedZ_ = value;
                onChanged();
                return this;
            }

            public Builder clearAcceleratedSpeedZ() {
                this.bitField0_ = (this.bitField0_ & ~0x00000200);
                this.acceleratedSpeedZ_ = 0F;
                onChanged();
                return this;
            }

            private float includedAngleYaw_;

            @Override
            public boolean hasIncludedAngleYaw() {
                return ((this.bitField0_ & 0x00000400) == 0x00000400);
            }

            @Override
            public float getIncludedAngleYaw() {
                return this.includedAngleYaw_;
            }

            public Builder setIncludedAngleYaw(float value) {
                this.bitField0_ |= 0x00000400;
                this.includedAngleYaw_ = value;
                onChanged();
                return this;
            }

            public Builder clearIncludedAngleYaw() {
                this.bitField0_ = (this.bitField0_ & ~0x00000400);
                this.includedAngleYaw_ = 0F;
                onChanged();
                return this;
            }

            private float includedAngleRoll_;

            @Override
            public boolean hasIncludedAngleRoll() {
                return ((this.bitField0_ & 0x00000800) == 0x00000800);
            }

            @Override
            public float getIncludedAngleRoll() {
                return this.includedAngleRoll_;
            }

            public Builder setIncludedAngleRoll(float value) {
                this.bitField0_ |= 0x00000800;
                this.includedAngleRoll_ = value;
                onChanged();
                return this;
            }

            public Builder clearIncludedAngleRoll() {
                this.bitField0_ = (this.bitField0_ & ~0x00000800);
                this.includedAngleRoll_ = 0F;
                onChanged();
                return this;
            }

            private float includedAnglePitch_;

            @Override
            public boolean hasIncludedAnglePitch() {
                return ((this.bitField0_ & 0x00001000) == 0x00001000);
            }

            @Override
            public float getIncludedAnglePitch() {
                return this.includedAnglePitch_;
            }

            public Builder setIncludedAnglePitch(float value) {
                this.bitField0_ |= 0x00001000;
                this.includedAnglePitch_ = value;
                onChanged();
                return this;
            }

            public Builder clearIncludedAnglePitch() {
                this.bitField0_ = (this.bitField0_ & ~0x00001000);
                this.includedAnglePitch_ = 0F;
                onChanged();
                return this;
            }

            private boolean pullPeer_;

            @Override
            public boolean hasPullPeer() {
                return ((this.bitField0_ & 0x00002000) == 0x00002000);
            }

            @Override
            public boolean getPullPeer() {
                return this.pullPeer_;
            }

            /**
             * Presence is separate from the value, so setPullPeer(false) still causes the field to
             * be written.
             */
            public Builder setPullPeer(boolean value) {
                this.bitField0_ |= 0x00002000;
                this.pullPeer_ = value;
                onChanged();
                return this;
            }

            public Builder clearPullPeer() {
                this.bitField0_ = (this.bitField0_ & ~0x00002000);
                this.pullPeer_ = false;
                onChanged();
                return this;
            }

            private double preLng_;

            @Override
            public boolean hasPreLng() {
                return ((this.bitField0_ & 0x00004000) == 0x00004000);
            }

            @Override
            public double getPreLng() {
                return this.preLng_;
            }

            public Builder setPreLng(double value) {
                this.bitField0_ |= 0x00004000;
                this.preLng_ = value;
                onChanged();
                return this;
            }

            public Builder clearPreLng() {
                this.bitField0_ = (this.bitField0_ & ~0x00004000);
                this.preLng_ = 0D;
                onChanged();
                return this;
            }

            private double preLat_;

            @Override
            public boolean hasPreLat() {
                return ((this.bitField0_ & 0x00008000) == 0x00008000);
            }

            @Override
            public double getPreLat() {
                return this.preLat_;
            }

            public Builder setPreLat(double value) {
                this.bitField0_ |= 0x00008000;
                this.preLat_ = value;
                onChanged();
                return this;
            }

            public Builder clearPreLat() {
                this.bitField0_ = (this.bitField0_ & ~0x00008000);
                this.preLat_ = 0D;
                onChanged();
                return this;
            }

            private int state_;

            @Override
            public boolean hasState() {
                return ((this.bitField0_ & 0x00010000) == 0x00010000);
            }

            @Override
            public int getState() {
                return this.state_;
            }

            /**
             * Stores any int. writeUInt32 treats it as unsigned, so -1 goes on the wire as a
             * 5-byte varint and parses back as -1.
             */
            public Builder setState(int value) {
                this.bitField0_ |= 0x00010000;
                this.state_ = value;
                onChanged();
                return this;
            }

            public Builder clearState() {
                this.bitField0_ = (this.bitField0_ & ~0x00010000);
                this.state_ = 0;
                onChanged();
                return this;
            }

            private int gpsSource_;
            @Override
            public boolean hasGpsSource() {
                return (bitField0_ & 0x00020000) == 0x00020000;
            }

            @Override
            public int getGpsSource() {
                return gpsSource_;
            }

            /**
             * Accepts any int. The GPSSource enum is not checked here.
             */
            public Builder setGpsSource(int value) {
                bitField0_ |= 0x00020000;
                gpsSource_ = value;
                onChanged();
                return this;
            }

            public Builder clearGpsSource() {
                bitField0_ = (bitField0_ & ~0x00020000);
                gpsSource_ = 0;
                onChanged();
                return this;
            }
        }

        static {
            // The noInit constructor leaves the fields unset, and initFields then gives them their
            // defaults. No presence bit is set, so the instance serialises to zero bytes.
            defaultInstance = new CollectSvrCoordinateReq(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view shared by CollectSvrOrderFilterReq and its Builder: a single order id string,
     * an int filter type, raw send-info bytes and a repeated list of sub-order id strings.
     */
    public static interface CollectSvrOrderFilterReqOrBuilder extends MessageOrBuilder {

        boolean hasOrderId();

        String getOrderId();

        ByteString getOrderIdBytes();


        boolean hasFilterType();

        int getFilterType();

        boolean hasSendInfo();

        ByteString getSendInfo();

        /**
         * The repeated field has no has method: an empty list means no entries were present.
         */
        List<String> getSubOrderIdList();

        int getSubOrderIdCount();

        /**
         * Index access follows List.get, so an index outside 0 to count-1 throws
         * IndexOutOfBoundsException.
         */
        String getSubOrderId(int index);

        ByteString getSubOrderIdBytes(int index);
    }

    /**
     * Protobuf type {@code DidiPush.CollectSvrOrderFilterReq}
     */
    public static final class CollectSvrOrderFilterReq extends GeneratedMessage
            implements CollectSvrOrderFilterReqOrBuilder {

        /**
         * Used by Builder.buildPartial, which copies the values and presence bits in after this
         * returns.
         */
        private CollectSvrOrderFilterReq(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private CollectSvrOrderFilterReq(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Shared empty instance, assigned in this class's static block.
         */
        private static final CollectSvrOrderFilterReq defaultInstance;

        public static CollectSvrOrderFilterReq getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public CollectSvrOrderFilterReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Stream constructor used by PARSER. It works like the coordinate parser but also gathers
         * the repeated sub-order ids.
         */
        private CollectSvrOrderFilterReq(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Local bit 0x00000008 records whether this parse has already replaced the shared
            // empty list with its own list.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            this.bitField0_ |= 0x00000001;
                            this.orderId_ = input.readBytes();
                            break;
                        }
                        // Tag 16 is field 2 (16) with wire type 0. The value is read as a signed
                        // int32, so negative numbers come back unchanged.
                        case 16: {
                            this.bitField0_ |= 0x00000002;
                            this.filterType_ = input.readInt32();
                            break;
                        }
                        // Tag 26 is field 3 (24) with wire type 2. The bytes are kept raw and
                        // never decoded as text.
                        case 26: {
                            this.bitField0_ |= 0x00000004;
                            this.sendInfo_ = input.readBytes();
                            break;
                        }
                        // Tag 34 is field 4 (32) with wire type 2. The first occurrence swaps the
                        // shared EMPTY list for a new one, so that constant is never changed.
                        // Every occurrence appends in order with duplicates kept, so the ids "a",
                        // "b", "a" give a list of three.
                        case 34: {
                            if ((mutable_bitField0_ & 0x00000008) != 0x00000008) {
                                this.subOrderId_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 0x00000008;
                            }
                            this.subOrderId_.add(input.readBytes());
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Wraps the list so getSubOrderIdList can return it as it is. This runs on failure
                // too, so a partial message also gets the wrapped list.
                if ((mutable_bitField0_ & 0x00000008) == 0x00000008) {
                    this.subOrderId_ = new UnmodifiableLazyStringList(
                            this.subOrderId_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return DiDiCollectProtobuf.internal_static_DidiPush_CollectSvrOrderFilterReq_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return DiDiCollectProtobuf.internal_static_DidiPush_CollectSvrOrderFilterReq_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            CollectSvrOrderFilterReq.class, Builder.class);
        }

        public static Parser<CollectSvrOrderFilterReq> PARSER =
                new AbstractParser<CollectSvrOrderFilterReq>() {
                    @Override
                    public CollectSvrOrderFilterReq parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new CollectSvrOrderFilterReq(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<CollectSvrOrderFilterReq> getParserForType() {
            return PARSER;
        }

        private int bitField0_;

        /**
         * Field number 1, which the parser sees as tag 10.
         */
        public static final int ORDER_ID_FIELD_NUMBER = 1;

        /**
         * Holds either a String or a ByteString, with the same lazy switching as the coordinate
         * message's phone.
         */
        private Object orderId_;

        @Override
        public boolean hasOrderId() {
            return ((this.bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * The decoded text is cached only when the bytes are valid UTF-8. Invalid bytes stay in
         * place and are decoded again on each call.
         */
        @Override
        public String getOrderId() {
            Object ref = this.orderId_;
            if (ref instanceof String) {
                return(String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.orderId_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a String once and caches the bytes for later writes.
         */
        @Override
        public ByteString getOrderIdBytes() {
            Object ref = this.orderId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                this.orderId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field number 2, which the parser sees as tag 16.
         */
        public static final int FILTER_TYPE_FIELD_NUMBER = 2;

        private int filterType_;

        @Override
        public boolean hasFilterType() {
            return ((this.bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getFilterType() {
            return this.filterType_;
        }

        public static final int SEND_INFO_FIELD_NUMBER = 3;

        /**
         * Raw bytes with no text conversion. The default is ByteString.EMPTY, never null.
         */
        private ByteString sendInfo_;

        @Override
        public boolean hasSendInfo() {
            return ((this.bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public ByteString getSendInfo() {
            return this.sendInfo_;
        }

        /**
         * Field number 4, which the parser sees as tag 34.
         */
        public static final int SUB_ORDER_ID_FIELD_NUMBER = 4;

        /**
         * Either the shared EMPTY constant or a list wrapped by the parser or by
         * Builder.buildPartial. It has no presence bit.
         */
        private LazyStringList subOrderId_;

        /**
         * Returns the stored list itself, not a copy.
         */
        @Override
        public List<String> getSubOrderIdList() {
            return this.subOrderId_;
        }

        @Override
        public int getSubOrderIdCount() {
            return this.subOrderId_.size();
        }

        /**
         * The LazyStringList decodes an entry from bytes to String when that entry is read.
         */
        @Override
        public String getSubOrderId(int index) {
            return this.subOrderId_.get(index);
        }

        /**
         * Returns the entry as UTF-8 bytes; writeTo and getSerializedSize use this form.
         */
        @Override
        public ByteString getSubOrderIdBytes(int index) {
            return this.subOrderId_.getByteString(index);
        }

        /**
         * Points subOrderId_ at the shared EMPTY list. Both the parser and the builder replace it
         * with their own list before adding anything.
         */
        private void initFields() {
            this.orderId_ = "";
            this.filterType_ = 0;
            this.sendInfo_ = ByteString.EMPTY;
            this.subOrderId_ = LazyStringArrayList.EMPTY;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * This type has no required fields, so the first call stores 1 and every call returns
         * true.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size memo before anything is written.
            getSerializedSize();
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getOrderIdBytes());
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, this.filterType_);
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, this.sendInfo_);
            }
            // Writes each entry as its own field-4 record, in list order. An empty list writes
            // nothing.
            for (int i = 0; i < this.subOrderId_.size(); i++) {
                output.writeBytes(4, this.subOrderId_.getByteString(i));
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            // Size memo, where -1 means not yet computed. It stays valid because the fields are
            // fixed after construction.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, getOrderIdBytes());
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                // A negative filterType is written as a 10-byte varint, so it adds 11 with its
                // tag.
                size += CodedOutputStream
                        .computeInt32Size(2, this.filterType_);
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, this.sendInfo_);
            }
            {
                // Sums the length prefix and bytes of each entry without its tag. The tags are
                // counted on the next lines.
                int dataSize = 0;
                for (int i = 0; i < this.subOrderId_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeBytesSizeNoTag(this.subOrderId_.getByteString(i));
                }
                size += dataSize;
                // Tag 34 is below 128, so each entry's tag takes one byte. For example, the ids
                // "ab" and "xyz" give dataSize (1+2)+(1+3) = 7, plus 2 tag bytes, for 9.
                size += 1 * getSubOrderIdList().size();
            }
            // Adds the unknown fields so the memo matches the bytes that writeTo emits.
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Each parseFrom and parseDelimitedFrom overload passes its input straight to PARSER.
         */
        public static CollectSvrOrderFilterReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CollectSvrOrderFilterReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CollectSvrOrderFilterReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CollectSvrOrderFilterReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CollectSvrOrderFilterReq parseFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static CollectSvrOrderFilterReq parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static CollectSvrOrderFilterReq parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static CollectSvrOrderFilterReq parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static CollectSvrOrderFilterReq parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static CollectSvrOrderFilterReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Returns a builder with every field unset and an empty sub-order list.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the set fields of the prototype and shares its sub-order list until the
         * builder next changes that list.
         */
        public static Builder newBuilder(CollectSvrOrderFilterReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code DidiPush.CollectSvrOrderFilterReq}
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder>
                implements CollectSvrOrderFilterReqOrBuilder {

            public static final Descriptors.Descriptor getDescriptor() {
                return DiDiCollectProtobuf.internal_static_DidiPush_CollectSvrOrderFilterReq_descriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return DiDiCollectProtobuf.internal_static_DidiPush_CollectSvrOrderFilterReq_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                CollectSvrOrderFilterReq.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * The branch is empty because this message has no message-typed fields.
             */
            private void maybeForceBuilderInitialization() {
                if (CollectSvrOrderFilterReq.alwaysUseFieldBuilders) {

                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Also drops the sub-order list back to EMPTY and clears bit 0x00000008, so the next
             * add starts a new list.
             */
            @Override
            public Builder clear() {
                super.clear();
                this.orderId_ = "";
                this.bitField0_ = (this.bitField0_ & ~0x00000001);
                this.filterType_ = 0;
                this.bitField0_ = (this.bitField0_ & ~0x00000002);
                this.sendInfo_ = ByteString.EMPTY;
                this.bitField0_ = (this.bitField0_ & ~0x00000004);
                this.subOrderId_ = LazyStringArrayList.EMPTY;
                this.bitField0_ = (this.bitField0_ & ~0x00000008);
                return this;
            }

            @Override
            public Builder clone() {
                // Builds a partial message and merges it into a new builder. The clone shares the
                // frozen list until one of them adds an entry.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return DiDiCollectProtobuf.internal_static_DidiPush_CollectSvrOrderFilterReq_descriptor;
            }

            @Override
            public CollectSvrOrderFilterReq getDefaultInstanceForType() {
                return CollectSvrOrderFilterReq.getDefaultInstance();
            }

            @Override
            public CollectSvrOrderFilterReq build() {
                // isInitialized always returns true here, so this never throws.
                CollectSvrOrderFilterReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public CollectSvrOrderFilterReq buildPartial() {
                // Copies values regardless of presence bits and transfers only bits 0x1 to 0x4;
                // the repeated field has no presence bit.
                CollectSvrOrderFilterReq result = new CollectSvrOrderFilterReq(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.orderId_ = this.orderId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.filterType_ = this.filterType_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.sendInfo_ = this.sendInfo_;
                // Freezes the builder's own list by wrapping it and clearing the ownership bit.
                // The built message then holds a list the builder can no longer change, and a
                // later add on the builder copies it first.
                if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                    this.subOrderId_ = new UnmodifiableLazyStringList(
                            this.subOrderId_);
                    this.bitField0_ = (this.bitField0_ & ~0x00000008);
                }
                // The message and the builder now share one unmodifiable list.
                result.subOrderId_ = this.subOrderId_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                // Takes the typed fast path for the same type and the superclass's
                // descriptor-based merge for any other message type.
                if (other instanceof CollectSvrOrderFilterReq) {
                    return mergeFrom((CollectSvrOrderFilterReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Set scalar fields in other overwrite these ones. Sub-order ids are appended, never
             * replaced, and unknown fields are merged.
             */
            public Builder mergeFrom(CollectSvrOrderFilterReq other) {
                // Identity check: the default instance has nothing set, so merging it would have
                // no effect.
                if (other == CollectSvrOrderFilterReq.getDefaultInstance()) {
                    return this;
                }
                if (other.hasOrderId()) {
                    this.bitField0_ |= 0x00000001;
                    this.orderId_ = other.orderId_;
                    onChanged();
                }
                if (other.hasFilterType()) {
                    setFilterType(other.getFilterType());
                }
                if (other.hasSendInfo()) {
                    setSendInfo(other.getSendInfo());
                }
                // An empty list here simply takes other's unmodifiable list and clears the
                // ownership bit, so the next change copies it first. Otherwise the builder makes
                // its own copy and appends: [a] merged with [b, c] gives [a, b, c].
                if (!other.subOrderId_.isEmpty()) {
                    if (this.subOrderId_.isEmpty()) {
                        this.subOrderId_ = other.subOrderId_;
                        this.bitField0_ = (this.bitField0_ & ~0x00000008);
                    } else {
                        ensureSubOrderIdIsMutable();
                        this.subOrderId_.addAll(other.subOrderId_);
                    }
                    onChanged();
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Stays null if parsing fails before any message is built.
                CollectSvrOrderFilterReq parsedMessage = null;
                try {
                    parsedMessage = CollectSvrOrderFilterReq.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Merges the partial message before rethrowing, so the fields read before the
                    // error remain in this builder.
                    parsedMessage = (CollectSvrOrderFilterReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bits 0x1 to 0x4 mark the presence of fields 1 to 3. Bit 0x00000008 means something
             * else: the builder owns a mutable copy of the sub-order list.
             */
            private int bitField0_;

            private Object orderId_ = "";

            @Override
            public boolean hasOrderId() {
                return ((this.bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Caches the decoded String even for bytes that are not valid UTF-8. After that,
             * getOrderIdBytes re-encodes the text instead of returning the original bytes.
             */
            @Override
            public String getOrderId() {
                Object ref = this.orderId_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref)
                            .toStringUtf8();
                    this.orderId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public ByteString getOrderIdBytes() {
                Object ref = this.orderId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    this.orderId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Rejects null. An empty string still marks the field present.
             */
            public Builder setOrderId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000001;
                this.orderId_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears the bit and restores the default instance's order id, which initFields sets
             * to "".
             */
            public Builder clearOrderId() {
                this.bitField0_ = (this.bitField0_ & ~0x00000001);
                this.orderId_ = getDefaultInstance().getOrderId();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes unchecked; they are decoded when getOrderId is called.
             */
            public Builder setOrderIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000001;
                this.orderId_ = value;
                onChanged();
                return this;
            }

            private int filterType_;

            @Override
            public boolean hasFilterType() {
                return ((this.bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public int getFilterType() {
                return this.filterType_;
            }

            /**
             * Any int is accepted and marked present, zero included.
             */
            public Builder setFilterType(int value) {
                this.bitField0_ |= 0x00000002;
                this.filterType_ = value;
                onChanged();
                return this;
            }

            public Builder clearFilterType() {
                this.bitField0_ = (this.bitField0_ & ~0x00000002);
                this.filterType_ = 0;
                onChanged();
                return this;
            }

            private ByteString sendInfo_ = ByteString.EMPTY;

            @Override
            public boolean hasSendInfo() {
                return ((this.bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public ByteString getSendInfo() {
                return this.sendInfo_;
            }

            /**
             * Rejects null. ByteString.EMPTY is accepted and still marks the field present.
             */
            public Builder setSendInfo(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000004;
                this.sendInfo_ = value;
                onChanged();
                return this;
            }

            /**
             * Restores ByteString.EMPTY from the default instance and clears the bit.
             */
            public Builder clearSendInfo() {
                this.bitField0_ = (this.bitField0_ & ~0x00000004);
                this.sendInfo_ = getDefaultInstance().getSendInfo();
                onChanged();
                return this;
            }

            /**
             * Starts as the shared EMPTY constant. Every mutating method calls
             * ensureSubOrderIdIsMutable first, so that constant is never changed.
             */
            private LazyStringList subOrderId_ = LazyStringArrayList.EMPTY;

            /**
             * Copy-on-write: while bit 0x00000008 is clear, the list may be shared with a built
             * message, another builder or EMPTY. The first change therefore copies it and sets the
             * bit.
             */
            private void ensureSubOrderIdIsMutable() {
                if ((this.bitField0_ & 0x00000008) != 0x00000008) {
                    this.subOrderId_ = new LazyStringArrayList(subOrderId_);
                    this.bitField0_ |= 0x00000008;
                }
            }

            @Override
            public List<String> getSubOrderIdList() {
                // An unmodifiable view over the live list, so it reflects later adds through this
                // builder.
                return Collections.unmodifiableList(this.subOrderId_);
            }

            @Override
            public int getSubOrderIdCount() {
                return this.subOrderId_.size();
            }

            @Override
            public String getSubOrderId(int index) {
                return this.subOrderId_.get(index);
            }

            @Override
            public ByteString getSubOrderIdBytes(int index) {
                return this.subOrderId_.getByteString(index);
            }

            /**
             * Rejects null. The index must already exist, or List.set throws
             * IndexOutOfBoundsException.
             */
            public Builder setSubOrderId(
                    int index,
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSubOrderIdIsMutable();
                this.subOrderId_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * Rejects null, then appends to the end of the builder's own copy of the list.
             */
            public Builder addSubOrderId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSubOrderIdIsMutable();
                this.subOrderId_.add(value);
                onChanged();
                return this;
            }

            /**
             * Appends in iteration order after making sure the builder owns the list.
             */
            public Builder addAllSubOrderId(
                    Iterable<String> values) {
                ensureSubOrderIdIsMutable();
                GeneratedMessage.Builder.addAll(values, this.subOrderId_);
                onChanged();
                return this;
            }

            /**
             * Points back to the shared EMPTY list and clears the ownership bit instead of
             * emptying the current list, which may be shared.
             */
            public Builder clearSubOrderId() {
                this.subOrderId_ = LazyStringArrayList.EMPTY;
                this.bitField0_ = (this.bitField0_ & ~0x00000008);
                onChanged();
                return this;
            }

            /**
             * Stores the bytes unchecked; the list decodes them when the entry is read as a
             * String.
             */
            public Builder addSubOrderIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSubOrderIdIsMutable();
                this.subOrderId_.add(value);
                onChanged();
                return this;
            }
        }

        static {
            // The noInit constructor leaves the fields unset, and initFields gives them their
            // defaults. No presence bit is set and the list is empty, so the instance serialises
            // to zero bytes.
            defaultInstance = new CollectSvrOrderFilterReq(true);
            defaultInstance.initFields();
        }

    }


    /**
     * Wire enum whose constants each carry an index, their position in the descriptor's value
     * list, and a value, their wire number. Here the two are equal for every constant.
     */
    public static enum PassengerState
            implements ProtocolMessageEnum {

        PassengerStateNormal(0, 0),

        PassengerStateHasPaidOff(1, 1),

        PassengerStateHasCommented(2, 2);

        public static final int PassengerStateNormal_VALUE = 0;
        public static final int PassengerStateHasPaidOff_VALUE = 1;
        public static final int PassengerStateHasCommented_VALUE = 2;

        /**
         * Returns the wire number, not the ordinal or the index.
         */
        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Maps a wire number to its constant and returns null for any number other than 0, 1 or 2.
         * Callers must handle that null, as the coordinate parser does for CoordinateType.
         */
        public static PassengerState valueOf(int value) {
            PassengerState result = null;
            switch (value) {
                case 0:
                    result = PassengerStateNormal;
                    break;
                case 1:
                    result = PassengerStateHasPaidOff;
                    break;
                case 2:
                    result = PassengerStateHasCommented;
                    break;
            }
            return result;
        }

        /**
         * Number-to-constant map for library code. It defers to valueOf, so unknown numbers also
         * map to null here.
         */
        public static Internal.EnumLiteMap<PassengerState> internalGetValueMap() {
            return internalValueMap;
        }

        private static Internal.EnumLiteMap<PassengerState> internalValueMap =
                new Internal.EnumLiteMap<PassengerState>() {
                    @Override
                    public PassengerState findValueByNumber(int number) {
                        return PassengerState.valueOf(number);
                    }
                };

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Looks the value descriptor up by index, not by wire number.
            return getDescriptor().getValues().get(index);
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Fixed position 3 in the file's enum list. This index must match where this enum sits
            // in the embedded descriptor data.
            return DiDiCollectProtobuf.getDescriptor().getEnumTypes().get(3);
        }

        /**
         * Cached once, because values() clones the array on each call.
         */
        private static final PassengerState[] VALUES = values();

        public static PassengerState valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Compares descriptor identity, so a value descriptor from any other enum type is
            // rejected.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            // Relies on the declaration order here matching the value order in the descriptor.
            return VALUES[desc.getIndex()];
        }

        private final int index;
        private final int value;

        private PassengerState(int index, int value) {
            this.index = index;
            this.value = value;
        }

    }

    /**
     * Wire enum with the same index/value layout as PassengerState. Each index equals its wire
     * number.
     */
    public static enum DriverCollectSvrCoordinateReqState
            implements ProtocolMessageEnum {

        DriverNotWorking(0, 0),

        DriverWorkingWithoutPassenger(1, 1),

        DriverWorkingWithPassenger(2, 2);

        public static final int DriverNotWorking_VALUE = 0;
        public static final int DriverWorkingWithoutPassenger_VALUE = 1;
        public static final int DriverWorkingWithPassenger_VALUE = 2;

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Returns null for any number other than 0, 1 or 2.
         */
        public static DriverCollectSvrCoordinateReqState valueOf(int value) {
            DriverCollectSvrCoordinateReqState result = null;
            switch (value) {
                case 0:
                    result = DriverNotWorking;
                    break;
                case 1:
                    result = DriverWorkingWithoutPassenger;
                    break;
                case 2:
                    result = DriverWorkingWithPassenger;
                    break;
            }
            return result;
        }

        public static Internal.EnumLiteMap<DriverCollectSvrCoordinateReqState> internalGetValueMap() {
            return internalValueMap;
        }

        private static Internal.EnumLiteMap<DriverCollectSvrCoordinateReqState> internalValueMap =
                new Internal.EnumLiteMap<DriverCollectSvrCoordinateReqState>() {
                    @Override
                    public DriverCollectSvrCoordinateReqState findValueByNumber(int number) {
                        return DriverCollectSvrCoordinateReqState.valueOf(number);
                    }
                };

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(index);
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Fixed position 2 in the file's enum list, which must match the embedded descriptor
            // data.
            return DiDiCollectProtobuf.getDescriptor().getEnumTypes().get(2);
        }

        private static final DriverCollectSvrCoordinateReqState[] VALUES = values();

        public static DriverCollectSvrCoordinateReqState valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects value descriptors that belong to other enum types.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        private final int index;
        private final int value;

        private DriverCollectSvrCoordinateReqState(int index, int value) {
            this.index = index;
            this.value = value;
        }

    }

    /**
     * Wire enum with index equal to wire number for all three constants. The gps_source message
     * field stores a plain int and never converts it to this type.
     */
    public static enum GPSSource
            implements ProtocolMessageEnum {

        GPSSourceFromGPSModel(0, 0),
        GPSSourceFromNetwork(1, 1),
        GPSSourceFromUnknown(2, 2);

        public static final int GPSSourceFromGPSModel_VALUE = 0;
        public static final int GPSSourceFromNetwork_VALUE = 1;
        public static final int GPSSourceFromUnknown_VALUE = 2;

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Returns null for any number other than 0, 1 or 2.
         */
        public static GPSSource valueOf(int value) {
            GPSSource result = null;
            switch (value) {
                case 0:
                    result = GPSSourceFromGPSModel;
                    break;
                case 1:
                    result = GPSSourceFromNetwork;
                    break;
                case 2:
                    result = GPSSourceFromUnknown;
                    break;
            }
            return result;
        }

        public static Internal.EnumLiteMap<GPSSource> internalGetValueMap() {
            return internalValueMap;
        }

        private static Internal.EnumLiteMap<GPSSource> internalValueMap =
                new Internal.EnumLiteMap<GPSSource>() {
                    @Override
                    public GPSSource findValueByNumber(int number) {
                        return GPSSource.valueOf(number);
                    }
                };

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(index);
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Fixed position 1 in the file's enum list, which must match the embedded descriptor
            // data.
            return DiDiCollectProtobuf.getDescriptor().getEnumTypes().get(1);
        }

        private static final GPSSource[] VALUES = values();

        public static GPSSource valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects value descriptors that belong to other enum types.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        private final int index;
        private final int value;

        private GPSSource(int index, int value) {
            this.index = index;
            this.value = value;
        }

    }

    /**
     * Wire enum whose wire numbers start at 1. Index and value therefore differ: the first
     * constant has index 0 and value 1, and the second has index 1 and value 2.
     */
    public static enum CollectSvrMessageType
            implements ProtocolMessageEnum {

        kCollectSvrMessageTypeCollectSvrCoordinateReq(0, 1),

        kCollectSvrMessageTypeCollectSvrOrderFilterReq(1, 2);

        public static final int kCollectSvrMessageTypeCollectSvrCoordinateReq_VALUE = 1;
        public static final int kCollectSvrMessageTypeCollectSvrOrderFilterReq_VALUE = 2;

        /**
         * Returns 1 or 2, never the index. For example, the first constant returns 1 even though
         * its ordinal is 0.
         */
        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Matches only 1 and 2, so valueOf(0) returns null even though 0 is a valid index.
         */
        public static CollectSvrMessageType valueOf(int value) {
            CollectSvrMessageType result = null;
            switch (value) {
                case 1:
                    result = kCollectSvrMessageTypeCollectSvrCoordinateReq;
                    break;
                case 2:
                    result = kCollectSvrMessageTypeCollectSvrOrderFilterReq;
                    break;
            }
            return result;
        }

        public static Internal.EnumLiteMap<CollectSvrMessageType> internalGetValueMap() {
            return internalValueMap;
        }

        private static Internal.EnumLiteMap<CollectSvrMessageType> internalValueMap =
                new Internal.EnumLiteMap<CollectSvrMessageType>() {
                    @Override
                    public CollectSvrMessageType findValueByNumber(int number) {
                        return CollectSvrMessageType.valueOf(number);
                    }
                };

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Uses the index: the first constant maps to descriptor value 0 while its wire number
            // is 1.
            return getDescriptor().getValues().get(index);
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Fixed position 0 in the file's enum list, which must match the embedded descriptor
            // data.
            return DiDiCollectProtobuf.getDescriptor().getEnumTypes().get(0);
        }

        private static final CollectSvrMessageType[] VALUES = values();

        public static CollectSvrMessageType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            // Index-based lookup, correct only while the declaration order matches the
            // descriptor's value order.
            return VALUES[desc.getIndex()];
        }

        private final int index;
        private final int value;

        private CollectSvrMessageType(int index, int value) {
            this.index = index;
            this.value = value;
        }

    }

    /**
     * The assigner in the static block below fills these four statics. The message classes read
     * them only when their descriptor or reflection methods run, and by then this holder's static
     * block has run.
     */
    private static Descriptors.Descriptor internal_static_DidiPush_CollectSvrCoordinateReq_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_DidiPush_CollectSvrCoordinateReq_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_DidiPush_CollectSvrOrderFilterReq_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_DidiPush_CollectSvrOrderFilterReq_fieldAccessorTable;

    /**
     * Returns the file descriptor that the assigner stores while the static block below runs.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized file descriptor split across several string literals. The library joins the
        // pieces and parses them as bytes. Its field numbers, names and enum order must stay
        // consistent with the parsing code, the accessor names and the fixed enum positions used
        // above.
        String[] descriptorData = {
                "\n\036didi_protocol_collectsvr.proto\022\010DidiPus"
                        + "h\032\023didi_protocol.proto\032\032didi_protocol_comm"
                        + "on.proto\"\230\003\n\027CollectSvrCoordinateReq\022\r\n\005"
                        + "phone\030\001 \001(\t\022\013\n\003lng\030\002 \001(\001\022\013\n\003lat\030\003 \001(\001\022&\n"
                        + "\004type\030\004 \001(\0162\030.DidiPush.CoordinateType\022\020\n\b"
                        + "accuracy\030\005 \001(\001\022\021\n\tdirection\030\006 \001(\001\022\r\n\005spe"
                        + "ed\030\007 \001(\001\022\031\n\021acceleratedSpeedX\030\010 \001(\002\022\031\n\021a"
                        + "cceleratedSpeedY\030\t \001(\002\022\031\n\021acceleratedSpe"
                        + "edZ\030\n \001(\002\022\030\n\020includedAngleYaw\030\013 \001(\002\022\031\n\021in"
                        + "cludedAngleRoll\030\014 \001(\002\022\032\n\022includedAngleP",
                "itch\030\r \001(\002\022\021\n\tpull_peer\030\016 \001(\010\022\017\n\007pre_lng"
                        + "\030\017 \001(\001\022\017\n\007pre_lat\030\020 \001(\001\022\r\n\005state\030\021 \001(\r\022\022"
                        + "\n\ngps_source\030\022 \001(\r\"j\n\030CollectSvrOrderFil"
                        + "terReq\022\020\n\border_id\030\001 \001(\t\022\023\n\013filter_type\030"
                        + "\002 \001(\005\022\021\n\tsend_info\030\003 \001(\014\022\024\n\014sub_order_id"
                        + "\030\004 \003(\t*~\n\025CollectSvrMessageType\0221\n-kColle"
                        + "ctSvrMessageTypeCollectSvrCoordinateReq\020"
                        + "\001\0222\n.kCollectSvrMessageTypeCollectSvrOrde"
                        + "rFilterReq\020\002*Z\n\tGPSSource\022\031\n\025GPSSourceFr"
                        + "omGPSModel\020\000\022\030\n\024GPSSourceFromNetwork\020\001\022\030",
                "\n\024GPSSourceFromUnknown\020\002*}\n\"DriverCollect"
                        + "SvrCoordinateReqState\022\024\n\020DriverNotWorkin"
                        + "g\020\000\022!\n\035DriverWorkingWithoutPassenger\020\001\022\036"
                        + "\n\032DriverWorkingWithPassenger\020\002*h\n\016Passeng"
                        + "erState\022\030\n\024PassengerStateNormal\020\000\022\034\n\030Pas"
                        + "sengerStateHasPaidOff\020\001\022\036\n\032PassengerStat"
                        + "eHasCommented\020\002B,\n\025com.sdu.didi.protobuf"
                        + "B\023DiDiCollectProtobuf"
        };
        // The library calls this once the file descriptor is built. It stores the root and picks
        // the two message descriptors by their positions 0 and 1.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        internal_static_DidiPush_CollectSvrCoordinateReq_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // The 18 names line up one-to-one with the descriptor's fields in order.
                        // The library resolves each name to its get/has/set methods on the message
                        // and builder classes.
                        internal_static_DidiPush_CollectSvrCoordinateReq_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_DidiPush_CollectSvrCoordinateReq_descriptor,
                                new String[]{
                                        "Phone", "Lng", "Lat", "Type", "Accuracy", "Direction", "Speed",
                                        "AcceleratedSpeedX", "AcceleratedSpeedY", "AcceleratedSpeedZ",
                                        "IncludedAngleYaw", "IncludedAngleRoll", "IncludedAnglePitch",
                                        "PullPeer", "PreLng", "PreLat", "State", "GpsSource"
                                });
                        internal_static_DidiPush_CollectSvrOrderFilterReq_descriptor =
                                getDescriptor().getMessageTypes().get(1);
                        // Four names for the four fields in order. The trailing comma inside the
                        // array literal is legal Java and adds no element.
                        internal_static_DidiPush_CollectSvrOrderFilterReq_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_DidiPush_CollectSvrOrderFilterReq_descriptor,
                                new String[]{
                                        "OrderId", "FilterType", "SendInfo", "SubOrderId",});
                        // Returns null because there are no extensions to register.
                        return null;
                    }
                };
        // Builds the descriptor, resolves its declared dependencies against the two descriptors
        // given here and then calls the assigner. Calling their getDescriptor methods also runs
        // those classes' static initialisation first.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                        com.garvidor.didi.protobuf.DiDiCommonProtobuf.getDescriptor(),
                        com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.getDescriptor(),
                }, assigner);
    }
}
