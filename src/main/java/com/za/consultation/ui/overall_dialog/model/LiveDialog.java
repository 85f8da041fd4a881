/*
 * Dialog model for a live class that is starting, built from a VoiceInfoEntity by
 * Companion.fromLiveBean. fromLiveBean copies the topic, room id, teacher avatar and nickname, and
 * uses an empty string wherever a source string is null. The string getters throw when their field
 * is null, and the setters reject null, through Kotlin's Intrinsics checks.
 */
package com.za.consultation.ui.overall_dialog.model;

import com.za.consultation.home.entity.VoiceInfoEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Description 开课Dialog
 */
@SuppressWarnings("unused")
public final class LiveDialog extends BaseOverallDialogModel {

    public static final LiveDialogFactory Companion = new LiveDialogFactory(null);
    public String message;
    public String group;
    /*开播数据*/
    public String liveTopic;
    private long roomID;
    public String teacherAvatar;
    public String teacherNickname;
    private long teacherID;
    private long errorCode;

    /**
     * Throws when liveTopic is null, for example when the public field was never set or was
     * cleared directly.
     */
    public final String getLiveTopic() {
        String str = liveTopic;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("liveTopic");
        }
        return str;
    }

    public final void setLiveTopic(String str) {
        // Intrinsics.checkParameterIsNotNull throws on null, so this setter never stores null.
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        liveTopic = str;
    }

    public final long getRoomID() {
        return roomID;
    }

    public final void setRoomID(long j) {
        roomID = j;
    }

    public final String getTeacherAvatar() {
        String str = teacherAvatar;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("teacherAvatar");
        }
        return str;
    }

    public final void setTeacherAvatar(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        teacherAvatar = str;
    }

    public final String getTeacherNickname() {
        String str = teacherNickname;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("teacherNickname");
        }
        return str;
    }

    public final void setTeacherNickname(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        teacherNickname = str;
    }

    public static final class LiveDialogFactory {

        private LiveDialogFactory() {
        }

        public /* synthetic */ LiveDialogFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final LiveDialog fromLiveBean(VoiceInfoEntity voiceInfoEntity) {
            Intrinsics.checkParameterIsNotNull(voiceInfoEntity, "liveBean");
            LiveDialog liveDialog = new LiveDialog();
            String liveTopic = voiceInfoEntity.getLiveTopic();
            // Falls back to an empty string because setLiveTopic would throw on null; the avatar
            // and nickname below use the same rule.
            if (liveTopic == null) {
                liveTopic = "";
            }
            liveDialog.setLiveTopic(liveTopic);
            liveDialog.setRoomID(voiceInfoEntity.getRoomId());
            String teacherAvatar = voiceInfoEntity.getTeacherAvatar();
            if (teacherAvatar == null) {
                teacherAvatar = "";
            }
            liveDialog.setTeacherAvatar(teacherAvatar);
            String teacherNickname = voiceInfoEntity.getTeacherNickname();
            if (teacherNickname == null) {
                teacherNickname = "";
            }
            liveDialog.setTeacherNickname(teacherNickname);
            return liveDialog;
        }
    }
}
