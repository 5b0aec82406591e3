/*
 * Enumerates the actions offered on feed items and users, each carrying a name string, an integer
 * type code and an isRed flag. Paired actions such as TOP and UNTOP share one type code, and MAN
 * shares 1 with DELETE, so the code alone does not identify an action.
 */
package com.ralrilin.community.ui.feed;

public enum ActionType {

    DELETE("删除",1,true),
    COMMENT("评论",2,false),
    REPLY("回复",2,false),
    COLLENT("收藏",3,false),
    UNCOLLENT("取消收藏",3,false),
    TOP("置顶",5,true),
    UNTOP("取消置顶",5,true),
    BLOCK("禁言",6,true),
    UNBLOCK("解禁",6,true),
    BLOCKDEVICE("禁设备",9,true),
    UNBLOCKDEVICE("解禁设备",9,true),
    SHARE("分享",4,false),
    CLEAR("清空该用户所有帖子(慎用)",7,true),
    REPORT("举报",8,false),
    MAN("男",1,false),
    WOMAN("女",0,false),
    HOTUSER("设为热门",10,true);

    /**
     * getName returns this field, not Enum.name(). For DELETE it yields "删除", while name() yields
     * "DELETE". Each constant exists only once, so a setter call changes the value for every user
     * of that constant.
     */
    public String name;
    public int type;
    public boolean isRed;

    ActionType(String name, int type,boolean isRed) {
        this.name = name;
        this.type = type;
        this.isRed = isRed;
    }

    public boolean isRed() {
        return isRed;
    }

    public void setRed(boolean red) {
        isRed = red;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
