/*
 * Carries a server file path and a thumbnail path. The object can be passed as Serializable or as
 * Parcelable. writeToParcel and CREATOR must keep the same field order, filePath then
 * thumbnailPath. Adding a field means changing both, or the values read back will be shifted.
 */
package com.cydatix.hzty.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 服务器上的一个文件：原图路径与缩略图路径
 */
public class FileSiteEntity implements Serializable, Parcelable {

	/**
	 * Changing this value makes data serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String filePath;
	private String thumbnailPath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	/**
	 * Reads the two strings in the order writeToParcel wrote them. Parcel.writeString and
	 * readString handle null, so a null path comes back as null.
	 */
	public static final Creator<FileSiteEntity> CREATOR = new Creator<FileSiteEntity>() {
		@Override
		public FileSiteEntity createFromParcel(Parcel source) {
			FileSiteEntity entity = new FileSiteEntity();
			entity.setFilePath(source.readString());
			entity.setThumbnailPath(source.readString());
			return entity;
		}

		@Override
		public FileSiteEntity[] newArray(int size) {
			return new FileSiteEntity[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filePath);
		dest.writeString(thumbnailPath);
	}
}
