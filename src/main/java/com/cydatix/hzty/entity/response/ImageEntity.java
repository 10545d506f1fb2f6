/*
 * Represents an image from a response: id, name, original URL, creation time and a list of scaled
 * copies. Each display getter sets a fixed width and height on one reusable probe, searches the
 * list for an equal entry and falls back to the original URL. The class is both Serializable and
 * Parcelable; the Parcel path carries the five data fields in a fixed order, and the probe comes
 * from the field initializer of each new instance.
 */
package com.cydatix.hzty.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ImageEntity implements Serializable,Parcelable {

    private static final long serialVersionUID = -2884645986399861127L;
    private long id;// 主键
    private String imageName; // 图片名称
    private String orgUrl;// 原始图路径
    private long createTime;
    private  List<ThumbnailImageEntity> thumbnailImages;//不同缩放比例图片集合
    /**
     * Reusable search key for the getters below; each getter overwrites both width and height
     * before indexOf, so it holds the size of the most recent lookup, if any.
     */
    private ThumbnailImageEntity thumbnailImageEntity =new ThumbnailImageEntity();
    public List<ThumbnailImageEntity> getThumbnailImages() {
        return thumbnailImages;
    }
    public void setThumbnailImages(List<ThumbnailImageEntity> thumbnailImages) {
        this.thumbnailImages = thumbnailImages;
    }
    public ImageEntity() {
        super();
    }

    public ImageEntity(String orgUrl) {
        this.orgUrl = orgUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getOrgUrl() {
        return orgUrl;
    }

    public void setOrgUrl(String orgUrl) {
        this.orgUrl = orgUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    /**
     * 一起人物碎片图
     * @return
     */
    public String getTogetherFragmentImage() {
        // indexOf compares entries with ThumbnailImageEntity.equals, so whether a 280 by 350 copy
        // is found depends on how that method matches; the first equal entry's imgPath wins, and a
        // null list or no match returns orgUrl, which may itself be null.
        if(thumbnailImages!=null){
            thumbnailImageEntity.setWidth(280);
            thumbnailImageEntity.setHeight(350);
            int index =thumbnailImages.indexOf(thumbnailImageEntity);
            if(index!=-1){
                return thumbnailImages.get(index).getImgPath();
            }
        }
        return getOrgUrl();
    }
    /**
     * 一起人物详情大图
     * @return
     */
    public String getTogetherDetailImage() {
        // Same lookup as the fragment image, with a 280 by 540 probe.
        if(thumbnailImages!=null){
            thumbnailImageEntity.setWidth(280);
            thumbnailImageEntity.setHeight(540);
            int index =thumbnailImages.indexOf(thumbnailImageEntity);
            if(index!=-1){
                return thumbnailImages.get(index).getImgPath();
            }
        }
        return getOrgUrl();
    }
    /**
     * 头像
     * @return
     */
    public String getHeadImage() {
        // Uses a 100 by 100 probe, the same size as getCircleSport, so both return the same path
        // for one image.
        if(thumbnailImages!=null){
            thumbnailImageEntity.setWidth(100);
            thumbnailImageEntity.setHeight(100);
            int index =thumbnailImages.indexOf(thumbnailImageEntity);
            if(index!=-1){
                return thumbnailImages.get(index).getImgPath();
            }
        }
        return getOrgUrl();
    }
    /**
     * 圈子
     * @return
     */
    public String getCircleSport() {
        if(thumbnailImages!=null){
            thumbnailImageEntity.setWidth(100);
            thumbnailImageEntity.setHeight(100);
            int index =thumbnailImages.indexOf(thumbnailImageEntity);
            if(index!=-1){
                return thumbnailImages.get(index).getImgPath();
            }
        }
        return getOrgUrl();
    }
    /**
     * 运动item上的图片
     * @return
     */
    public String getSportActivityImage() {
        // Same lookup with a 200 by 380 probe; a list holding only other sizes yields orgUrl.
        if(thumbnailImages!=null){
            thumbnailImageEntity.setWidth(200);
            thumbnailImageEntity.setHeight(380);
            int index =thumbnailImages.indexOf(thumbnailImageEntity);
            if(index!=-1){
                return thumbnailImages.get(index).getImgPath();
            }
        }
        return getOrgUrl();
    }

    /**
     * This must read fields in exactly the order writeToParcel writes them: id, imageName, orgUrl,
     * createTime, thumbnailImages. A mismatch shifts every later value.
     */
    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        // Builds through the no-argument constructor so the probe field is initialised;
        // readArrayList gives null when writeList was given null, so a null thumbnail list stays
        // null after the round trip.
        @Override
        public ImageEntity createFromParcel(Parcel source) {
            ImageEntity objectInfo = new ImageEntity();
            objectInfo.setId(source.readLong());
            objectInfo.setImageName(source.readString());
            objectInfo.setOrgUrl(source.readString());
            objectInfo.setCreateTime(source.readLong());
            objectInfo.setThumbnailImages(source.readArrayList(ThumbnailImageEntity.class.getClassLoader()));
            return objectInfo;
        }
        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };

    /**
     * Returns 0, declaring no file descriptors in the written data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 写入Parcel 将数据写入Parcel，按顺序依次写入
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The probe is not written, so only these five values cross the Parcel; writeList writes
        // each element with writeValue, so elements must be of a type Parcel can write.
        dest.writeLong(id);
        dest.writeString(imageName);
        dest.writeString(orgUrl);
        dest.writeLong(createTime);
        dest.writeList(thumbnailImages);
    }
}
