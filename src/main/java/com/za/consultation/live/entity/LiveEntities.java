/*
 * Groups five value types: user and teacher guest records, video stream settings, a stream
 * descriptor with channel data, and an init record that nests the other four. Each type implements
 * equals, hashCode and toString over its fields. Nested values compare and hash through their own
 * implementations, so changing the fields of any inner type changes how the outer records compare.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class LiveEntities {
    /**
     * Holds a guest user's avatar URL, nickname and numeric user ID; it has the same fields as
     * TeacherGuestVO, but the two types never compare equal to each other.
     */
    public static final class UserGuestVO extends BaseModel {

        private String avatarURL;
        private String nickname;
        private long userID;

        public final String getAvatarURL() {
            return this.avatarURL;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final long getUserID() {
            return this.userID;
        }


        /**
         * Matches only another UserGuestVO; the strings are compared null-safely and the user ID
         * numerically.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                if (other instanceof UserGuestVO) {
                    UserGuestVO that = (UserGuestVO) other;
                    if (Intrinsics.areEqual(this.avatarURL, that.avatarURL) && Intrinsics.areEqual(this.nickname, that.nickname) && this.userID == that.userID) {
                        return true;
                    }
                }

                return false;
            }
        }

        /**
         * The long user ID is folded to an int by XOR of its high and low halves, as Long.hashCode
         * does: userID 5 gives 5, and userID 4294967296 (1 shifted left by 32) gives 1. With both
         * strings null the result is just that folded value.
         */
        @Override
        public int hashCode() {
            String avatarURL = this.avatarURL;
            int result = (avatarURL != null ? avatarURL.hashCode() : 0) * 31;
            String nickname = this.nickname;
            result = (result + (nickname != null ? nickname.hashCode() : 0)) * 31;
            long userID = this.userID;
            result = result + (int) (userID ^ userID >>> 32);
            return result;
        }

        @Override
        public String toString() {
            return "UserGuestVO(avatarURL=" + this.avatarURL + ", nickname=" + this.nickname + ", userID=" + this.userID + ")";
        }
    }


    /**
     * Stream settings held as four ints: bitrate, frame rate, height and width.
     */
    public static final class VideoLiveStreamVO extends BaseModel {

        private int bitrate;
        private int fps;
        private int height;
        private int width;


        public final int getBitrate() {
            return this.bitrate;
        }

        public final int getFps() {
            return this.fps;
        }

        public final int getHeight() {
            return this.height;
        }

        public final int getWidth() {
            return this.width;
        }


        /**
         * Equal only when all four ints match, so a stream with width and height swapped is a
         * different value.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                if (other instanceof VideoLiveStreamVO) {
                    VideoLiveStreamVO that = (VideoLiveStreamVO) other;

                    if (this.bitrate == that.bitrate && this.fps == that.fps && this.height == that.height && this.width == that.width) {
                        return true;
                    }
                }

                return false;
            }
        }

        /**
         * Starts from bitrate and folds in fps, height and width with factor 31; bitrate 1 with
         * the rest 0 hashes to 29791, which is 31 cubed. Overflow wraps silently, which hashCode
         * permits.
         */
        @Override
        public int hashCode() {
            int result = this.bitrate;
            result = result * 31 + this.fps;
            result = result * 31 + this.height;
            result = result * 31 + this.width;
            return result;
        }

        @Override
        public String toString() {
            return "VideoLiveStreamVO(bitrate=" + this.bitrate + ", fps=" + this.fps + ", height=" + this.height + ", width=" + this.width + ")";
        }
    }

    /**
     * Top-level record combining a string room ID with a stream descriptor, both guest records and
     * the stream settings; equality and hashing accept null for any of them.
     */
    public static final class P2PLiveVideoInitInfo extends BaseModel {

        private String roomID;
        private P2PLiveVideoStreamVO liveStreamVO;
        private TeacherGuestVO teacherGuestVO;
        private UserGuestVO userGuestVO;
        private VideoLiveStreamVO videoLiveStreamVO;


        public final String getRoomID() {
            return this.roomID;
        }

        public final P2PLiveVideoStreamVO getLiveStreamVO() {
            return this.liveStreamVO;
        }

        public final TeacherGuestVO getTeacherGuestVO() {
            return this.teacherGuestVO;
        }

        public final UserGuestVO getUserGuestVO() {
            return this.userGuestVO;
        }

        public final VideoLiveStreamVO getVideoLiveStreamVO() {
            return this.videoLiveStreamVO;
        }


        /**
         * Delegates to each nested type's equals through Intrinsics.areEqual, so two init records
         * are equal only when every nested record is equal field by field.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                if (other instanceof P2PLiveVideoInitInfo) {
                    P2PLiveVideoInitInfo that = (P2PLiveVideoInitInfo) other;
                    if (Intrinsics.areEqual(this.roomID, that.roomID) && Intrinsics.areEqual(this.liveStreamVO, that.liveStreamVO) && Intrinsics.areEqual(this.teacherGuestVO, that.teacherGuestVO) && Intrinsics.areEqual(this.userGuestVO, that.userGuestVO) && Intrinsics.areEqual(this.videoLiveStreamVO, that.videoLiveStreamVO)) {
                        return true;
                    }
                }

                return false;
            }
        }

        /**
         * Chains the five field hashes with factor 31, taking 0 for a null field, so the result
         * depends on every nested field down to the stream settings.
         */
        @Override
        public int hashCode() {
            String roomID = this.roomID;
            int result = (roomID != null ? roomID.hashCode() : 0) * 31;
            P2PLiveVideoStreamVO liveStreamVO = this.liveStreamVO;
            result = (result + (liveStreamVO != null ? liveStreamVO.hashCode() : 0)) * 31;
            TeacherGuestVO teacherGuestVO = this.teacherGuestVO;
            result = (result + (teacherGuestVO != null ? teacherGuestVO.hashCode() : 0)) * 31;
            UserGuestVO userGuestVO = this.userGuestVO;
            result = (result + (userGuestVO != null ? userGuestVO.hashCode() : 0)) * 31;
            VideoLiveStreamVO videoLiveStreamVO = this.videoLiveStreamVO;
            result = result + (videoLiveStreamVO != null ? videoLiveStreamVO.hashCode() : 0);
            return result;
        }

        /**
         * The printed label is P2PLiveVideoInitInfoEntity rather than the class name, and nested
         * values print through their own toString.
         */
        @Override
        public String toString() {
            return "P2PLiveVideoInitInfoEntity(roomID=" + this.roomID + ", liveStreamVO=" + this.liveStreamVO + ", teacherGuestVO=" + this.teacherGuestVO + ", userGuestVO=" + this.userGuestVO + ", videoLiveStreamVO=" + this.videoLiveStreamVO + ")";
        }
    }

    /**
     * Stream descriptor with channel ID, channel key, push stream URL, room ID and its own guest
     * and stream-settings fields; only the channel ID and key have getters.
     */
    public static final class P2PLiveVideoStreamVO extends BaseModel {

        private String channelID;
        private String channelKey;
        private String pushStreamURL;
        private String roomID;
        private TeacherGuestVO teacherGuestVO;
        private UserGuestVO userGuestVO;
        private VideoLiveStreamVO videoLiveStreamVO;


        public final String getChannelID() {
            return this.channelID;
        }

        public final String getChannelKey() {
            return this.channelKey;
        }

        /**
         * All seven fields take part, including those with no getter, so two descriptors that
         * agree on channel ID and key can still be unequal.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                if (other instanceof P2PLiveVideoStreamVO) {
                    P2PLiveVideoStreamVO that = (P2PLiveVideoStreamVO) other;
                    if (Intrinsics.areEqual(this.channelID, that.channelID) && Intrinsics.areEqual(this.channelKey, that.channelKey) && Intrinsics.areEqual(this.pushStreamURL, that.pushStreamURL) && Intrinsics.areEqual(this.roomID, that.roomID) && Intrinsics.areEqual(this.teacherGuestVO, that.teacherGuestVO) && Intrinsics.areEqual(this.userGuestVO, that.userGuestVO) && Intrinsics.areEqual(this.videoLiveStreamVO, that.videoLiveStreamVO)) {
                        return true;
                    }
                }

                return false;
            }
        }

        /**
         * The four strings are hashed first, then the teacher, user and stream-settings records,
         * each step multiplying by 31 before the next field is added.
         */
        @Override
        public int hashCode() {
            String text = this.channelID;
            int result = (text != null ? text.hashCode() : 0) * 31;
            text = this.channelKey;
            result = (result + (text != null ? text.hashCode() : 0)) * 31;
            text = this.pushStreamURL;
            result = (result + (text != null ? text.hashCode() : 0)) * 31;
            text = this.roomID;
            result = (result + (text != null ? text.hashCode() : 0)) * 31;
            TeacherGuestVO teacherGuestVO = this.teacherGuestVO;
            result = (result + (teacherGuestVO != null ? teacherGuestVO.hashCode() : 0)) * 31;
            UserGuestVO userGuestVO = this.userGuestVO;
            result = (result + (userGuestVO != null ? userGuestVO.hashCode() : 0)) * 31;
            VideoLiveStreamVO videoLiveStreamVO = this.videoLiveStreamVO;
            result = result + (videoLiveStreamVO != null ? videoLiveStreamVO.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "P2PLiveVideoStreamVO(channelID=" + this.channelID + ", channelKey=" + this.channelKey + ", pushStreamURL=" + this.pushStreamURL + ", roomID=" + this.roomID + ", teacherGuestVO=" + this.teacherGuestVO + ", userGuestVO=" + this.userGuestVO + ", videoLiveStreamVO=" + this.videoLiveStreamVO + ")";
        }
    }

    /**
     * Same shape as UserGuestVO: avatar URL, nickname and a long user ID.
     */
    public static final class TeacherGuestVO extends BaseModel {

        private String avatarURL;
        private String nickname;
        private long userID;


        public final String getAvatarURL() {
            return this.avatarURL;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final long getUserID() {
            return this.userID;
        }


        /**
         * The instanceof TeacherGuestVO check means a UserGuestVO holding identical data is not
         * equal, even though its hash is the same.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                if (other instanceof TeacherGuestVO) {
                    TeacherGuestVO that = (TeacherGuestVO) other;
                    if (Intrinsics.areEqual(this.avatarURL, that.avatarURL) && Intrinsics.areEqual(this.nickname, that.nickname) && this.userID == that.userID) {
                        return true;
                    }
                }

                return false;
            }
        }

        /**
         * Same arithmetic as UserGuestVO.hashCode, so a teacher and a user with matching fields
         * collide in hash-based collections while staying unequal.
         */
        @Override
        public int hashCode() {
            String text = this.avatarURL;
            int result = (text != null ? text.hashCode() : 0) * 31;
            text = this.nickname;
            result = (result + (text != null ? text.hashCode() : 0)) * 31;
            long userID = this.userID;
            result = result + (int) (userID ^ userID >>> 32);
            return result;
        }

        @Override
        public String toString() {
            return "TeacherGuestVO(avatarURL=" + this.avatarURL + ", nickname=" + this.nickname + ", userID=" + this.userID + ")";
        }
    }
}
