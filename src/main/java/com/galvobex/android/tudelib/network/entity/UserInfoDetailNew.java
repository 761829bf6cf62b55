/*
 * Wraps a single MemberInfo as memberInfo, which stays null until set, so callers of
 * getMemberInfo() should null-check it.
 */
package com.galvobex.android.tudelib.network.entity;

/**
 * Result of the member home request.
 */
public class UserInfoDetailNew {

    private MemberInfo memberInfo;

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }
}
