/*
 * Response holding an error code, a group and a message, all strings that may be null. Equality
 * compares the three null-safely, and only group has a getter.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class VideoHostLeaveImVo extends BaseModel {
    /**
     * 错误代码（0：ok，-1：参数无效）
     */
    private String errorCode;
    /**
     * 创建群组（房间）或失败时为null
     */
    private String group;
    /**
     * 错误消息，成功时为ok
     */
    private String message;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof VideoHostLeaveImVo) {
            VideoHostLeaveImVo vo = (VideoHostLeaveImVo) o;
            return Intrinsics.areEqual(this.errorCode, vo.errorCode)
                    && Intrinsics.areEqual(this.group, vo.group)
                    && Intrinsics.areEqual(this.message, vo.message);
        }
        return false;
    }

    @Override
    public int hashCode() {
        String errorCode = this.errorCode;
        // Yields errorCode hash times 961 plus group hash times 31 plus message hash, with a null
        // field counting as 0; all three null gives 0.
        int result = (errorCode != null ? errorCode.hashCode() : 0) * 31;
        String group = this.group;
        result = (result + (group != null ? group.hashCode() : 0)) * 31;
        String message = this.message;
        result += message != null ? message.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        // The log label reads VideoHostLeavelIMVo rather than the class name, so search logs for
        // that text.
        return "VideoHostLeavelIMVo(errorCode=" + this.errorCode + ", group=" + this.group +
                ", message=" + this.message + ")";
    }

    public final String getGroup() {

        return this.group;
    }

}
