/*
 * Filled from TemplateView rows whose Kind is neither Label nor Line.
 */
package com.qualaro.jdwldriver.print.model;

import com.qualaro.jdwldriver.print.enums.Picture_TYPE;
import com.qualaro.jdwldriver.print.enums.Rotate_TYPE;

/** 图片元素：图片、二维码或条形码；CreateType 决定码的内容（见 DrawBaseUtils.fillPictureContent） */
public class PictureView extends BaseView {
    public Picture_TYPE Type = Picture_TYPE.Image;
    public String Content = "";
    /**
     * Stored image bytes, used unless Content names the signature.
     */
    public byte[] ImageData;
    public int Width;
    public int Height;
    public int CreateType;
    public Rotate_TYPE Angle = Rotate_TYPE.正常;
}
