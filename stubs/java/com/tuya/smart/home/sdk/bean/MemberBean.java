/* Stand-in for the home SDK's member bean: a member of the home (the home store's "members"). */
/* Stand-in for the home SDK's member bean: plain fields with getters and setters. */
package com.tuya.smart.home.sdk.bean;

public class MemberBean implements java.io.Serializable {
    private long memberId;
    private String nickName;
    private String account;
    private String headPic;
    private int memberStatus;

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }
}
