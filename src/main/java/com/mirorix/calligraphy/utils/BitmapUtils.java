/*
 * Works out a centred square crop inside a camera frame Mat and writes bitmaps as JPEG files into
 * the app image directory. The crop is measured in view pixels and then scaled into frame pixels;
 * FileUtils supplies the target directory when saving.
 */
package com.mirorix.calligraphy.utils;

import android.graphics.Bitmap;
import android.view.View;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /** 取景框占预览短边的比例 */
    private static final float FRAME_RATIO = 0.8f;

    /**
     * 预览画面中间的方形取景框，换算到相机帧 mat 的坐标
     *
     * @param preview    显示预览的 View
     * @param cameraView 相机 View（帧按其尺寸铺满）
     * @param mat        相机帧（已旋转为竖屏）
     */
    public static Rect getCenterPreviewRect(View preview, View cameraView, Mat mat) {
        int matW = mat.cols();
        int matH = mat.rows();
        int viewW = cameraView.getWidth();
        int viewH = cameraView.getHeight();
        // The scale turns view pixels into mat pixels. A view that has not been laid out yet
        // reports width 0, so the scale falls back to 1. Example: a 1080x1920 view with a 720x1280
        // mat gives 0.667 on both axes.
        float scaleX = viewW > 0 ? (float) matW / viewW : 1f;
        float scaleY = viewH > 0 ? (float) matH / viewH : 1f;
        int previewW = preview.getWidth() > 0 ? preview.getWidth() : viewW;
        int previewH = preview.getHeight() > 0 ? preview.getHeight() : viewH;
        // Continuing the example with a 1080x1920 preview: side = 1080 * 0.8 = 864, so w = h =
        // 576, and the rect becomes x = (720-576)/2 = 72, y = (1280-576)/2 = 352.
        float side = Math.min(previewW, previewH) * FRAME_RATIO;
        int w = (int) (side * scaleX);
        int h = (int) (side * scaleY);
        // If the scaled square is empty or does not fit inside the frame, it falls back to 80% of
        // the mat's short side, so the returned rect always lies within the mat.
        if (w <= 0 || h <= 0 || w > matW || h > matH) {
            int s = (int) (Math.min(matW, matH) * FRAME_RATIO);
            w = s;
            h = s;
        }
        return new Rect((matW - w) / 2, (matH - h) / 2, w, h);
    }

    /**
     * 保存为 JPEG 到图片目录
     *
     * @return 文件路径，失败时为 null
     */
    public static String saveFile(Bitmap bm, String fileName) {
        // Creates the image directory first; otherwise FileOutputStream throws when the folder is
        // missing. An existing file with the same name is overwritten. Quality 90 is passed to
        // compress, and any IOException returns null.
        FileUtils.init();
        File file = new File(FileUtils.getImageFileDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
