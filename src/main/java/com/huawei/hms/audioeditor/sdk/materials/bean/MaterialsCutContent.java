package com.huawei.hms.audioeditor.sdk.materials.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.audioeditor.common.utils.FileUtils;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * MaterialsCutContent Class.
 *
 */
public class MaterialsCutContent implements Parcelable {
    /**
     * Android looks up the Parcelable factory through a public static field named CREATOR, so this
     * field must keep that name and modifiers.
     */
    public static final Creator<MaterialsCutContent> CREATOR = new MaterialsCutContentCreator();

    /**
     * The status of undownload.
     */
    public static final int UNDOWNLOAD = 0;

    /**
     * The status of downloading.
     */
    public static final int DOWNLOADING = 1;

    /**
     * The status of downloaded.
     */
    public static final int DOWNLOADED = 2;

    private int type;

    /**
     * Gson reads and writes this field under the JSON key materialName, so the Java field can be
     * renamed without changing the wire format. Unannotated fields use their own names as keys, so
     * renaming one of those changes its JSON key.
     */
    @SerializedName("materialName")
    private String contentName;

    /**
     * Mapped to the JSON key materialId.
     */
    @SerializedName("materialId")
    private String contentId;

    private long duration;

    private String localPath;

    private String localZipPath;

    private String downloadUrl;

    private String thumbImageUrl;

    private String previewImageUrl;

    private String selectedImageUrl;

    private String updateTime;

    private String typeName;

    private String typeId;

    private String categoryId;

    private String categoryName;

    private long downloadCount;

    private String aspectRatio;

    private String description;

    private String coverUrl;

    private String artistName;

    /**
     * Children are not written to a Parcel and are left out of equals, hashCode and toString.
     * Nested contents are lost when an instance passes through a Parcel.
     */
    private List<MaterialsCutContent> children;

    /**
     * Holds UNDOWNLOAD, DOWNLOADING or DOWNLOADED, and a new instance starts at 0, UNDOWNLOAD. It
     * is not parceled, so a copy read back from a Parcel is UNDOWNLOAD again. It is also outside
     * equals and hashCode, so a changing download state never changes equality or the hash.
     */
    private int status;

    private int segments;

    private String localName;

    private int localDrawableId;

    /**
     * Mapped to the JSON key checkSum.
     */
    @SerializedName("checkSum")
    private String fileCheckSum;

    private String encryptionKey;

    private String value;

    /**
     * fileId, materialSize, materialMenuId, materialDuration and keyword, like typeName and
     * typeId, are not written to a Parcel. They read back as null or 0 and play no part in equals
     * or hashCode.
     */
    private String fileId;

    private int materialSize;

    private String materialMenuId;

    private String materialDuration;

    private String keyword;

    private String minSDKVer;

    /**
     * <p>getCREATOR</p>
     *
     * @return the CREATOR information.
     */
    public static Creator<MaterialsCutContent> getCREATOR() {
        // Returns the same shared factory instance held in CREATOR.
        return CREATOR;
    }

    /**
     * <p>equals</p>
     *
     * @param obj the obj information.
     * @return the boolean information.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class is required, so a subclass instance never equals a MaterialsCutContent.
        if (obj == null || MaterialsCutContent.class != obj.getClass()) {
            return false;
        }
        MaterialsCutContent cutContent = (MaterialsCutContent) obj;
        // equals and hashCode cover the same 25 fields. A field added to one must be added to the
        // other, or equal objects may hash differently and be missed in hash-based collections.
        return (this.type == cutContent.type)
            && (this.duration == cutContent.duration)
            && (this.downloadCount == cutContent.downloadCount)
            && (this.localDrawableId == cutContent.localDrawableId)
            && Objects.equals(this.contentName, cutContent.contentName)
            && Objects.equals(this.contentId, cutContent.contentId)
            && Objects.equals(this.localPath, cutContent.localPath)
            && Objects.equals(this.localZipPath, cutContent.localZipPath)
            && Objects.equals(this.downloadUrl, cutContent.downloadUrl)
            && Objects.equals(this.thumbImageUrl, cutContent.thumbImageUrl)
            && Objects.equals(this.previewImageUrl, cutContent.previewImageUrl)
            && Objects.equals(this.selectedImageUrl, cutContent.selectedImageUrl)
            && Objects.equals(this.updateTime, cutContent.updateTime)
            && Objects.equals(this.minSDKVer, cutContent.minSDKVer)
            && Objects.equals(this.fileCheckSum, cutContent.fileCheckSum)
            && Objects.equals(this.categoryId, cutContent.categoryId)
            && Objects.equals(this.categoryName, cutContent.categoryName)
            && Objects.equals(this.encryptionKey, cutContent.encryptionKey)
            && Objects.equals(this.aspectRatio, cutContent.aspectRatio)
            && Objects.equals(this.description, cutContent.description)
            && Objects.equals(this.coverUrl, cutContent.coverUrl)
            && Objects.equals(this.artistName, cutContent.artistName)
            && Objects.equals(this.localName, cutContent.localName)
            && Objects.equals(this.segments, cutContent.segments)
            && Objects.equals(this.value, cutContent.value);
    }

    /**
     * <p>getArtistName</p>
     *
     * @return the artistName information.
     */
    public String getArtistName() {
        return artistName;
    }

    /**
     * <p>getAspectRatio</p>
     *
     * @return the aspectRatio information.
     */
    public String getAspectRatio() {
        return aspectRatio;
    }

    /**
     * <p>getCategoryId</p>
     *
     * @return the categoryId information.
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * <p>getCategoryName</p>
     *
     * @return the categoryName information.
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * <p>getChildren</p>
     *
     * @return the children information.
     */
    public List<MaterialsCutContent> getChildren() {
        return children;
    }

    /**
     * <p>getContentId</p>
     *
     * @return the contentId information.
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * <p>getContentName</p>
     *
     * @return the contentName information.
     */
    public String getContentName() {
        return contentName;
    }

    /**
     * <p>getCoverUrl</p>
     *
     * @return the coverUrl information.
     */
    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * <p>getDescription</p>
     *
     * @return the description information.
     */
    public String getDescription() {
        return description;
    }

    /**
     * <p>getDownloadCount</p>
     *
     * @return the downloadCount information.
     */
    public long getDownloadCount() {
        return downloadCount;
    }

    /**
     * <p>getDownloadUrl</p>
     *
     * @return the downloadUrl information.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * <p>getDuration</p>
     *
     * @return the duration information.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * <p>getEncryptionKey</p>
     *
     * @return the encryptionKey information.
     */
    public String getEncryptionKey() {
        return encryptionKey;
    }

    /**
     * <p>getFileCheckSum</p>
     *
     * @return the fileCheckSum information.
     */
    public String getFileCheckSum() {
        return fileCheckSum;
    }

    /**
     * <p>getFileId</p>
     *
     * @return the fileId information.
     */
    public String getFileId() {
        return fileId;
    }

    /**
     * <p>getKeyword</p>
     *
     * @return the keyword information.
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * <p>getLocalDrawableId</p>
     *
     * @return the localDrawableId information.
     */
    public int getLocalDrawableId() {
        return localDrawableId;
    }

    /**
     * <p>getLocalName</p>
     *
     * @return the localName information.
     */
    public String getLocalName() {
        return localName;
    }

    /**
     * <p>getLocalPath</p>
     *
     * @return the localPath information.
     */
    public String getLocalPath() {
        return localPath;
    }

    /**
     * <p>getLocalZipPath</p>
     *
     * @return the localZipPath information.
     */
    public String getLocalZipPath() {
        return localZipPath;
    }

    /**
     * <p>getMaterialDuration</p>
     *
     * @return the materialDuration information.
     */
    public String getMaterialDuration() {
        return materialDuration;
    }

    /**
     * <p>getMaterialMenuId</p>
     *
     * @return the materialMenuId information.
     */
    public String getMaterialMenuId() {
        return materialMenuId;
    }

    /**
     * <p>getMaterialSize</p>
     *
     * @return the materialSize information.
     */
    public int getMaterialSize() {
        return materialSize;
    }

    /**
     * <p>getMaterialsSize</p>
     *
     * @return the materialsSize information.
     */
    public long getMaterialsSize() {
        // Sums the sizes FileUtils.getFolderSize reports for localPath and for localZipPath. A
        // null or empty path adds nothing, so with neither set the result is 0. Example: 3000 for
        // localPath and 1000 for localZipPath give 4000.
        long totalDirLength = 0;
        if (!TextUtils.isEmpty(localPath)) {
            totalDirLength = totalDirLength + FileUtils.getFolderSize(new File(localPath));
        }
        // Each path is checked on its own, so a set localZipPath is still counted when localPath
        // is empty.
        if (!TextUtils.isEmpty(localZipPath)) {
            totalDirLength = totalDirLength + FileUtils.getFolderSize(new File(localZipPath));
        }
        return totalDirLength;
    }

    /**
     * <p>getMinSDKVer</p>
     *
     * @return the minSDKVer information.
     */
    public String getMinSDKVer() {
        return minSDKVer;
    }

    /**
     * <p>getPreviewImageUrl</p>
     *
     * @return the previewImageUrl information.
     */
    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    /**
     * <p>getSegments</p>
     *
     * @return the segments information.
     */
    public int getSegments() {
        return segments;
    }

    /**
     * <p>getSelectedImageUrl</p>
     *
     * @return the selectedImageUrl information.
     */
    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    /**
     * <p>getStatus</p>
     *
     * @return the status information.
     */
    public int getStatus() {
        return status;
    }

    /**
     * <p>getThumbImageUrl</p>
     *
     * @return the thumbImageUrl information.
     */
    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    /**
     * <p>getType</p>
     *
     * @return the type information.
     */
    public int getType() {
        return type;
    }

    /**
     * <p>getTypeId</p>
     *
     * @return the typeId information.
     */
    public String getTypeId() {
        return typeId;
    }

    /**
     * <p>getTypeName</p>
     *
     * @return the typeName information.
     */
    public String getTypeName() {
        return typeName;
    }

    /**
     * <p>getUpdateTime</p>
     *
     * @return the updateTime information.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * <p>getValue</p>
     *
     * @return the value information.
     */
    public String getValue() {
        return value;
    }

    /**
     * <p>hashCode</p>
     *
     * @return the int information.
     */
    @Override
    public int hashCode() {
        // The field list mirrors equals. Objects.hash boxes the numbers and hashes a null field as
        // 0, so null fields don't throw.
        return Objects.hash(this.type, this.contentName, this.contentId, this.duration, this.localPath,
            this.localZipPath, this.downloadUrl, this.thumbImageUrl, this.previewImageUrl, this.selectedImageUrl,
            this.updateTime, this.minSDKVer, this.fileCheckSum, this.categoryId, this.categoryName, this.encryptionKey,
            this.downloadCount, this.aspectRatio, this.description, this.coverUrl, this.artistName, this.segments,
            this.localName, this.localDrawableId, this.value);
    }

    /**
     * <p>setArtistName</p>
     *
     * @param artistName the artistName information.
     */
    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    /**
     * <p>setAspectRatio</p>
     *
     * @param aspectRatio the aspectRatio information.
     */
    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * <p>setCategoryId</p>
     *
     * @param categoryId the categoryId information.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * <p>setCategoryName</p>
     *
     * @param categoryName the categoryName information.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * <p>setChildren</p>
     *
     * @param children the children information.
     */
    public void setChildren(List<MaterialsCutContent> children) {
        this.children = children;
    }

    /**
     * <p>setContentId</p>
     *
     * @param contentId the contentId information.
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * <p>setContentName</p>
     *
     * @param contentName the contentName information.
     */
    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    /**
     * <p>setCoverUrl</p>
     *
     * @param coverUrl the coverUrl information.
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * <p>setDescription</p>
     *
     * @param description the description information.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * <p>setDownloadCount</p>
     *
     * @param downloadCount the downloadCount information.
     */
    public void setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
    }

    /**
     * <p>setDownloadUrl</p>
     *
     * @param downloadUrl the downloadUrl information.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * <p>setDuration</p>
     *
     * @param duration the duration information.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * <p>setEncryptionKey</p>
     *
     * @param encryptionKey the encryptionKey information.
     */
    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    /**
     * <p>setFileCheckSum</p>
     *
     * @param fileCheckSum the fileCheckSum information.
     */
    public void setFileCheckSum(String fileCheckSum) {
        this.fileCheckSum = fileCheckSum;
    }

    /**
     * <p>setFileId</p>
     *
     * @param fileId the fileId information.
     */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * <p>setKeyword</p>
     *
     * @param keyword the keyword information.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * <p>setLocalDrawableId</p>
     *
     * @param localDrawableId the localDrawableId information.
     */
    public void setLocalDrawableId(int localDrawableId) {
        this.localDrawableId = localDrawableId;
    }

    /**
     * <p>setLocalName</p>
     *
     * @param localName the localName information.
     */
    public void setLocalName(String localName) {
        this.localName = localName;
    }

    /**
     * <p>setLocalPath</p>
     *
     * @param localPath the localPath information.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * <p>setLocalZipPath</p>
     *
     * @param localZipPath the localZipPath information.
     */
    public void setLocalZipPath(String localZipPath) {
        this.localZipPath = localZipPath;
    }

    /**
     * <p>setMaterialDuration</p>
     *
     * @param materialDuration the materialDuration information.
     */
    public void setMaterialDuration(String materialDuration) {
        this.materialDuration = materialDuration;
    }

    /**
     * <p>setMaterialMenuId</p>
     *
     * @param materialMenuId the materialMenuId information.
     */
    public void setMaterialMenuId(String materialMenuId) {
        this.materialMenuId = materialMenuId;
    }

    /**
     * <p>setMaterialSize</p>
     *
     * @param materialSize the materialSize information.
     */
    public void setMaterialSize(int materialSize) {
        this.materialSize = materialSize;
    }

    /**
     * <p>setMinSDKVer</p>
     *
     * @param minSDKVer the minSDKVer information.
     */
    public void setMinSDKVer(String minSDKVer) {
        this.minSDKVer = minSDKVer;
    }

    /**
     * <p>setPreviewImageUrl</p>
     *
     * @param previewImageUrl the previewImageUrl information.
     */
    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    /**
     * <p>setSegments</p>
     *
     * @param segments the segments information.
     */
    public void setSegments(int segments) {
        this.segments = segments;
    }

    /**
     * <p>setSelectedImageUrl</p>
     *
     * @param selectedImageUrl the selectedImageUrl information.
     */
    public void setSelectedImageUrl(String selectedImageUrl) {
        this.selectedImageUrl = selectedImageUrl;
    }

    /**
     * <p>setStatus</p>
     *
     * @param status the status information.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * <p>setThumbImageUrl</p>
     *
     * @param thumbImageUrl the thumbImageUrl information.
     */
    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    /**
     * <p>setType</p>
     *
     * @param type the type information.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * <p>setTypeId</p>
     *
     * @param typeId the typeId information.
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * <p>setTypeName</p>
     *
     * @param typeName the typeName information.
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * <p>setUpdateTime</p>
     *
     * @param updateTime the updateTime information.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * <p>setValue</p>
     *
     * @param value the value information.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * <p>toString</p>
     *
     * @return the String information.
     */
    @Override
    public String toString() {
        // Covers most fields but not minSDKVer, keyword, status or children. String values are
        // quoted, while numbers and materialMenuId are printed bare.
        return "MaterialsCutContent{"
            + "type="
            + type
            + ", contentName='"
            + contentName
            + '\''
            + ", contentId='"
            + contentId
            + '\''
            + ", duration="
            + duration
            + ", localPath='"
            + localPath
            + '\''
            + ", localZipPath='"
            + localZipPath
            + '\''
            + ", downloadUrl='"
            + downloadUrl
            + '\''
            + ", thumbImageUrl='"
            + thumbImageUrl
            + '\''
            + ", previewImageUrl='"
            + previewImageUrl
            + '\''
            + ", selectedImageUrl='"
            + selectedImageUrl
            + '\''
            + ", updateTime='"
            + updateTime
            + '\''
            + ", typeName='"
            + typeName
            + '\''
            + ", typeId='"
            + typeId
            + '\''
            + ", fileChecksum='"
            + fileCheckSum
            + '\''
            + ", categoryId='"
            + categoryId
            + '\''
            + ", categoryName='"
            + categoryName
            + '\''
            + ", encryptionKey='"
            + encryptionKey
            + '\''
            + ", downloadCount="
            + downloadCount
            + ", aspectRatio='"
            + aspectRatio
            + '\''
            + ", description='"
            + description
            + '\''
            + ", coverUrl='"
            + coverUrl
            + '\''
            + ", artistName='"
            + artistName
            + '\''
            + ", segments="
            + segments
            + ", localName='"
            + localName
            + '\''
            + ", localDrawableId="
            + localDrawableId
            + ", value='"
            + value
            + '\''
            + ", fileId='"
            + fileId
            + '\''
            + ", materialSize="
            + materialSize
            + ", materialMenuId="
            + materialMenuId
            + ", materialDuration='"
            + materialDuration
            + '\''
            + '}';
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back one for one. Any
     * field added, removed or moved here must change there at the same position with the same
     * type. Otherwise every later read shifts and picks up wrong values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.contentName);
        dest.writeString(this.contentId);
        dest.writeLong(this.duration);
        dest.writeString(this.localPath);
        dest.writeString(this.localZipPath);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.thumbImageUrl);
        dest.writeString(this.previewImageUrl);
        dest.writeString(this.selectedImageUrl);
        dest.writeString(this.updateTime);
        dest.writeString(this.minSDKVer);
        dest.writeString(this.fileCheckSum);
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.encryptionKey);
        // Written with writeLong and read with readLong. Switching either side to an int call
        // misaligns every field after it.
        dest.writeLong(this.downloadCount);
        dest.writeString(this.aspectRatio);
        dest.writeString(this.description);
        dest.writeString(this.coverUrl);
        // This order differs from the field declarations and from equals, with artistName written
        // after value. Keep it matched to the constructor, not to the declarations.
        dest.writeString(this.localName);
        dest.writeInt(this.localDrawableId);
        dest.writeString(this.value);
        dest.writeString(this.artistName);
        dest.writeInt(this.segments);
    }

    /**
     * 0 means the parcel holds no file descriptors. Every parceled field is a string or a number.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Constructor for MaterialsCutContent.
     *
     * @param in the parcel containing the data to be deserialized.
     */
    protected MaterialsCutContent(Parcel in) {
        // Reads in exactly the order writeToParcel wrote. Fields that method leaves out (status,
        // children, typeName, typeId, fileId, materialSize, materialMenuId, materialDuration,
        // keyword) keep their Java defaults of null or 0.
        this.type = in.readInt();
        this.contentName = in.readString();
        this.contentId = in.readString();
        this.duration = in.readLong();
        this.localPath = in.readString();
        this.localZipPath = in.readString();
        this.downloadUrl = in.readString();
        this.thumbImageUrl = in.readString();
        this.previewImageUrl = in.readString();
        this.selectedImageUrl = in.readString();
        this.updateTime = in.readString();
        this.minSDKVer = in.readString();
        this.fileCheckSum = in.readString();
        this.categoryId = in.readString();
        this.categoryName = in.readString();
        this.encryptionKey = in.readString();
        this.downloadCount = in.readLong();
        this.aspectRatio = in.readString();
        this.description = in.readString();
        this.coverUrl = in.readString();
        this.localName = in.readString();
        this.localDrawableId = in.readInt();
        this.value = in.readString();
        // artistName and segments come last because writeToParcel writes them last.
        this.artistName = in.readString();
        this.segments = in.readInt();
    }

    /**
     * MaterialsCutContent.
     */
    public MaterialsCutContent() {
    }
}
