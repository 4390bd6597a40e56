/*
 * Mutable record for one content item. Its fields are public, and most also have a getter and
 * setter; since those only read or assign, direct field access and accessor calls see the same
 * value. Text, media name strings with their paired path strings, many int fields and two
 * timestamps sit side by side. Nothing here validates, converts or links fields, so a fresh
 * instance holds null for strings and zero for numbers. toString writes out every field.
 */
package com.valmetro.sanatansanskriti.database.model;

public class Content {
    /**
     * Public, so code can read and write these directly and skip the setters. Because each setter
     * only assigns, the result is the same either way.
     */
    public int id;
    public String title;
    public String subtitle;
    /**
     * Three separate text slots. This class never joins, trims or checks them.
     */
    public String content1;
    public String content2;
    public String content3;
    /**
     * From icon to vidPath each name string is followed by a matching Path string. The two are
     * stored independently, and nothing here builds one from the other or keeps them in step.
     */
    public String icon;
    public String iconPath;
    public String thumbnail;
    public String thumbnailPath;
    public String image;
    public String imagePath;
    public String audio;
    public String audioPath;
    public String vid;
    public String vidPath;
    /**
     * These are plain ints with no range check. A negative or zero value is kept as is.
     */
    public int type;
    public int sortOrder;
    public int groupId;
    public int parent;
    /**
     * Free strings. No lookup or format check is applied.
     */
    public String deity;
    public String source;
    public String author;
    /**
     * A single String. Any list it may hold is not split or parsed here.
     */
    public String relatedContent;
    /**
     * From newContent through desktopWallpaper the values are ints rather than booleans, so any
     * value, including ones other than 0 and 1, is stored and returned unchanged.
     */
    public int newContent;
    public int featured;
    public int video;
    public int childCount;
    public int mantra;
    public int yantra;
    public int aarti;
    public int bhajan;
    public int vratakatha;
    public int poster;
    public int mobileWallpaper;
    public int desktopWallpaper;
    /**
     * param1 to param4 are strings and param5 and param6 are ints. This class gives none of them a
     * fixed meaning.
     */
    public String param1;
    public String param2;
    public String param3;
    public String param4;
    public int param5;
    public int param6;
    /**
     * Plain int. Nothing here maps it to a locale.
     */
    public int lang;
    /**
     * Raw long values. Changing another field through a setter does not touch dateUpdated.
     */
    public long dateUpdated;
    public long dateCreated;
    public int status;

    public String getParam4() {
        return param4;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getParam5() {
        return param5;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getParam6() {
        return param6;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getParent() {
        return parent;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getPoster() {
        return poster;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getRelatedContent() {
        return relatedContent;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setVidPath(String vidPath) {
        this.vidPath = vidPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setVratakatha(int vratakatha) {
        this.vratakatha = vratakatha;
    }

    public String getTitle() {
        return title;
    }

    public void setYantra(int yantra) {
        this.yantra = yantra;
    }

    public int getType() {
        return type;
    }

    public String getVid() {
        return vid;
    }

    public int getVideo() {
        return video;
    }

    public String getVidPath() {
        return vidPath;
    }

    public int getVratakatha() {
        return vratakatha;
    }

    public int getYantra() {
        return yantra;
    }

    public void setAarti(int aarti) {
        this.aarti = aarti;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBhajan(int bhajan) {
        this.bhajan = bhajan;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public int getAarti() {
        return aarti;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getAudio() {
        return audio;
    }

    public void setContent3(String content3) {
        this.content3 = content3;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getAuthor() {
        return author;
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public int getBhajan() {
        return bhajan;
    }

    public void setDeity(String deity) {
        this.deity = deity;
    }

    public String getContent1() {
        return content1;
    }

    public void setDesktopWallpaper(int desktopWallpaper) {
        this.desktopWallpaper = desktopWallpaper;
    }

    public String getContent2() {
        return content2;
    }

    public void setFeatured(int featured) {
        this.featured = featured;
    }

    public String getContent3() {
        return content3;
    }

    /**
     * The parameter is spelled groupid, but it assigns the groupId field.
     */
    public void setGroupId(int groupid) {
        this.groupId = groupid;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getDateUpdated() {
        return dateUpdated;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getDeity() {
        return deity;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDesktopWallpaper() {
        return desktopWallpaper;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getFeatured() {
        return featured;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public String getIcon() {
        return icon;
    }

    public void setMantra(int mantra) {
        this.mantra = mantra;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setMobileWallpaper(int mobileWallpaper) {
        this.mobileWallpaper = mobileWallpaper;
    }

    public int getId() {
        return id;
    }

    public void setNewContent(int newContent) {
        this.newContent = newContent;
    }

    public String getImage() {
        return image;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public int getLang() {
        return lang;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public int getMantra() {
        return mantra;
    }

    public void setParam4(String param4) {
        this.param4 = param4;
    }

    public int getMobileWallpaper() {
        return mobileWallpaper;
    }

    public void setParam5(int param5) {
        this.param5 = param5;
    }

    public int getNewContent() {
        return newContent;
    }

    public void setParam6(int param6) {
        this.param6 = param6;
    }

    public String getParam1() {
        return param1;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public String getParam2() {
        return param2;
    }

    public void setPoster(int poster) {
        this.poster = poster;
    }

    public String getParam3() {
        return param3;
    }

    public void setRelatedContent(String relatedContent) {
        this.relatedContent = relatedContent;
    }

    @Override
    public String toString() {
        // Walks every field in declaration order. Most keys are lowercased (iconpath, groupid),
        // but sortOrder and childCount keep their camel case. String values are quoted, so an
        // unset title prints as title='null'.
        return "Content{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", content1='" + content1 + '\'' +
                ", content2='" + content2 + '\'' +
                ", content3='" + content3 + '\'' +
                ", icon='" + icon + '\'' +
                ", iconpath='" + iconPath + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", thumbnailpath='" + thumbnailPath + '\'' +
                ", image='" + image + '\'' +
                ", imagepath='" + imagePath + '\'' +
                ", audio='" + audio + '\'' +
                ", audiopath='" + audioPath + '\'' +
                ", vid='" + vid + '\'' +
                ", vidpath='" + vidPath + '\'' +
                ", type=" + type +
                ", sortOrder=" + sortOrder +
                ", groupid=" + groupId +
                ", parent=" + parent +
                ", deity='" + deity + '\'' +
                ", source='" + source + '\'' +
                ", author='" + author + '\'' +
                ", relatedcontent='" + relatedContent + '\'' +
                ", newcontent=" + newContent +
                ", featured=" + featured +
                ", video=" + video +
                ", childCount=" + childCount +
                ", mantra=" + mantra +
                ", yantra=" + yantra +
                ", aarti=" + aarti +
                ", bhajan=" + bhajan +
                ", vratakatha=" + vratakatha +
                ", poster=" + poster +
                ", mobilewallpaper=" + mobileWallpaper +
                ", desktopwallpaper=" + desktopWallpaper +
                ", param1='" + param1 + '\'' +
                ", param2='" + param2 + '\'' +
                ", param3='" + param3 + '\'' +
                ", param4='" + param4 + '\'' +
                ", param5=" + param5 +
                ", param6=" + param6 +
                ", lang=" + lang +
                ", dateupdated=" + dateUpdated +
                ", datecreated=" + dateCreated +
                ", status=" + status +
                '}';
    }
}
