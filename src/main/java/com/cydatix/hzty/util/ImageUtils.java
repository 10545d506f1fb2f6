/*
 * Gives a person's head-image URL as the thumbnail path of the first attached file, or null when
 * the person, file list, first file or path is missing or empty.
 */
package com.cydatix.hzty.util;

import com.cydatix.hzty.entity.response.PersonEntity;

public class ImageUtils {
    public static String getHeadImageUrl(PersonEntity personEntity) {
        if (personEntity != null && personEntity.getFiles() != null && personEntity.getFiles().size() > 0 && personEntity.getFiles().get(0) != null && personEntity.getFiles().get(0).getThumbnailPath() != null && !personEntity.getFiles().get(0).getThumbnailPath().equals("")) {
            return personEntity.getFiles().get(0).getThumbnailPath();
        } else {
            return null;
        }
    }
}
