/*
 * Extends the basic user fields with a binding flag and an extra description, both filled in by
 * the five-argument constructor.
 */
package com.za.consultation.user.info;

public class FriendBaseInfo extends UserBaseInfo {
    public boolean binding;
    public String extraDesc;

    public FriendBaseInfo() {
    }

    public FriendBaseInfo(long userID, String nickName, String avatar, boolean binding, String extraDesc) {
        super(userID, nickName, avatar);
        this.binding = binding;
        this.extraDesc = extraDesc;
    }

}
