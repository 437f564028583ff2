/*
 * Describes one album image or recorded video, with paths, size data and upload results.
 */
package com.lorlarix.beegarden.model;

import com.example.localalbum.common.AlbumManager.AlbumImage;

public class MediaModel
{
    public int mediaType; //1为相册图片 0为拍摄视频
    public String imagePath;
    public String videoPath;
    public int lenth;
    public int sizeType;
    public int resolution;
    public String descMsg;
    public int retCode;

    //视频上传成功后，会有以下属性
    public String cloudid;

    public String imageurl = "";

    public MediaModel()
    {

    }

    /**
     * Copies the album path into both imagePath and imageurl and marks the item as an album image.
     */
    public MediaModel(AlbumImage albumImage)
    {
        imagePath = albumImage.getPath();
        imageurl = albumImage.getPath();
        mediaType = 1;
    }
}
