/*
 * Serializable record of a company entry, made mostly of string and int fields with plain
 * accessors plus three derived views. The derived data comes from comma-separated strings:
 * scoreNums becomes a fixed five-slot Integer array, and imageUrlStrs becomes either a cached list
 * of ImageItem objects or a freshly built list of plain strings. getImageUrls fills imageUrls on
 * first use and keeps it, so a later setImageUrlStrs does not change what it returns, while
 * getImageStringUrls re-splits on every call. Both image views return null while imageUrlStrs is
 * null or empty.
 */
package com.ralrilin.core.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompanyBean implements Serializable {
    private int id;

    private String createTime;
    private String desc;

    private int is_platform;
    private int is_tool;
    private String logo;
    private String name;
    private String synopsis;
    private String shanDan;
    private String quanzi;
    private String csPhone;
    private String drawTime;
    private String returnAwardTime;
    private int recharge;

    private String programme;
    private String saleEndTime;
    private String benefit;
    private String redPackageLink;

    private String address;
    private String appName;
    private String url;
    private String background;
    /**
     * Starts empty rather than null, so both image getters return null until a non-empty value is
     * set.
     */
    private String imageUrlStrs = "";
    private String scoreNums;

    private int feedId;


    private List<ImageItem> imageUrls;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private int level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getShanDan() {
        return shanDan;
    }

    public void setShanDan(String shanDan) {
        this.shanDan = shanDan;
    }

    public String getQuanzi() {
        return quanzi;
    }

    public void setQuanzi(String quanzi) {
        this.quanzi = quanzi;
    }

    public String getCsPhone() {
        return csPhone;
    }

    public void setCsPhone(String csPhone) {
        this.csPhone = csPhone;
    }

    public String getDrawTime() {
        return drawTime;
    }

    public void setDrawTime(String drawTime) {
        this.drawTime = drawTime;
    }

    public String getReturnAwardTime() {
        return returnAwardTime;
    }

    public void setReturnAwardTime(String returnAwardTime) {
        this.returnAwardTime = returnAwardTime;
    }

    public int getRecharge() {
        return recharge;
    }

    public void setRecharge(int recharge) {
        this.recharge = recharge;
    }

    public String getProgramme() {
        return programme;
    }

    public void setProgramme(String programme) {
        this.programme = programme;
    }

    public String getSaleEndTime() {
        return saleEndTime;
    }

    public void setSaleEndTime(String saleEndTime) {
        this.saleEndTime = saleEndTime;
    }

    public String getBenefit() {
        return benefit;
    }

    public void setBenefit(String benefit) {
        this.benefit = benefit;
    }

    public String getRedPackageLink() {
        return redPackageLink;
    }

    public void setRedPackageLink(String redPackageLink) {
        this.redPackageLink = redPackageLink;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getImageUrlStrs() {
        return imageUrlStrs;
    }

    public void setImageUrlStrs(String imageUrlStrs) {
        this.imageUrlStrs = imageUrlStrs;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getIs_platform() {
        return is_platform;
    }

    public void setIs_platform(int is_platform) {
        this.is_platform = is_platform;
    }

    public int getIs_tool() {
        return is_tool;
    }

    public void setIs_tool(int is_tool) {
        this.is_tool = is_tool;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }


    public String getScoreNums() {
        return scoreNums;
    }

    public void setScoreNums(String scoreNums) {
        this.scoreNums = scoreNums;
    }

    /**
     * Always returns a new five-element array, filled left to right from scoreNums; any slot not
     * reached stays null. Traces: "3,4" gives [3,4,null,null,null]; "3,4,x,5" stops at x, also
     * giving [3,4,null,null,null]; six values fill all five slots, then the sixth index throws and
     * is swallowed; a null scoreNums leaves every slot null.
     */
    public Integer[] getScoreNumList() {
        Integer[] ret = new Integer[5];
        try {
            String scores[] = scoreNums.split(",");
            for (int i = 0; i < scores.length;++i) {
                // Integer.parseInt rejects surrounding spaces, so "3, 4" fills only the first
                // slot.
                ret[i] = Integer.parseInt(scores[i]);
            }
        }catch (Exception e){
            // malformed or missing scores leave the remaining entries null
        }
        return ret;
    }

    /**
     * The cache is only set once a non-empty imageUrlStrs is split, so an empty value returns null
     * without caching and a later set value is still picked up on the next call.
     */
    public List<ImageItem> getImageUrls() {
        if(imageUrls == null){
            if (TextUtils.isEmpty(imageUrlStrs)){
                return null;
            }else {
                imageUrls = new ArrayList<>();
                String imageArray[];
                if (imageUrlStrs.contains(",")){
                    // String.split drops trailing empty strings but keeps leading ones, so "a,b,"
                    // gives two items while ",a" gives an empty first item.
                    imageArray = imageUrlStrs.split(",");
                }else {
                    imageArray = new String[]{imageUrlStrs};
                }


                for (String url : imageArray){
                    // The same string serves as thumbnail, middle and origin URL; getThumbnail may
                    // still append its size suffix when the thumbnail is read back.
                    ImageItem item = new ImageItem(url, url,url);
                    imageUrls.add(item);
                }
                return imageUrls;
            }
        }
        return imageUrls;
    }


    /**
     * Unlike getImageUrls, nothing is cached: each call returns a new list, e.g. "a.jpg,b.jpg"
     * yields ["a.jpg", "b.jpg"], and changes to it do not affect this object.
     */
    public List<String> getImageStringUrls() {
        List<String> data = new ArrayList<>();
        if (TextUtils.isEmpty(imageUrlStrs)){
            return null;
        }else {
            String imageArray[];
            if (imageUrlStrs.contains(",")){
                imageArray = imageUrlStrs.split(",");
            }else {
                imageArray = new String[]{imageUrlStrs};
            }
            for (String item : imageArray){
                data.add(item);
            }
            return data;
        }
    }
}
