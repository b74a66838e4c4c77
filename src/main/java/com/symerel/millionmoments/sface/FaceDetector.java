/*
 * Finds the most confident face in an image file. It loads a rotated mini thumbnail, converts its
 * pixels to one grey byte each, and runs JSFacePlus detection on them. It copies the position,
 * size and detection, blur and smile scores of the highest-scoring face into a Face. It returns
 * null when the image or thumbnail can't be loaded or no face is found. The thumbnail bitmap is
 * recycled in a finally block once detection finishes, including on that no-face return.
 */
package com.symerel.millionmoments.sface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sony.sfaceplus.AreaInfo;
import com.sony.sfaceplus.EngineConfig;
import com.sony.sfaceplus.FaceAreaArray;
import com.sony.sfaceplus.JSFacePlus;
import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.millionmoments.core.dao.Face;

import java.io.File;

public class FaceDetector {
    /**
     * The caller must pass a non-empty array. A face replaces the current best only with a
     * strictly higher score, so ties keep the earlier index, and index 0 is returned when no score
     * exceeds 0.0.
     */
    private static int findBestFaceIndex(FaceAreaArray faces) {
        double score = 0.0;
        int index = 0;
        for (int i = 0; i < faces.data.length; i++) {
            if (faces.data[i].detectionscore > score) {
                score = faces.data[i].detectionscore;
                index = i;
            }
        }
        return index;
    }

    // 各 ARGB 画素の輝度（0.299R + 0.587G + 0.114B）をグレー 1 バイトにする
    public void convert(int[] argb, byte[] gray) {
        // gray must be at least as long as argb. The alpha byte is ignored, and white 0xFFFFFFFF
        // gives (299+587+114)*255/1000 = 255, stored as the byte 0xFF.
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            gray[i] = (byte) ((299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000);
        }
    }

    public final Face detectFace(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asking for ARGB_8888 matches what getPixels packs, one int per pixel with red in bits 16
        // to 23, green in bits 8 to 15 and blue in bits 0 to 7, the layout convert reads.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        ScMediaStoreImages image = ScMediaStoreImages.fromFile(new File(path));
        if (image == null) { return null; }
        Bitmap bitmap = image.getRotatedThumbnail(ScMediaStoreImages.Kind.MINI, options);
        if (bitmap == null) { return null; }

        Face face = null;
        try {
            FaceAreaArray faces;
            JSFacePlus sFacePlus = new JSFacePlus("JSFacePlus");
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixelsARGB = new int[width * height];
            byte[] pixelsGrey = new byte[width * height];
            bitmap.getPixels(pixelsARGB, 0, width, 0, 0, width, height);
            convert(pixelsARGB, pixelsGrey);
            faces = new FaceAreaArray();
            EngineConfig config = new EngineConfig();
            // The config is read first and then written back, so the engine's other settings are
            // kept and only extraDetMode changes.
            sFacePlus.getEngineConfig(config);
            config.extraDetMode = -1;
            sFacePlus.setEngineConfig(config); // 強制的にセットしたExtra mode
            sFacePlus.detectFace(pixelsGrey, width, height, faces);

            // A null or empty result ends with null. The finally block still recycles the bitmap.
            if (faces.data == null || faces.data.length <= 0) {
                return null;
            }

            AreaInfo bestFace = faces.data[findBestFaceIndex(faces)];
            face = new Face();
            face.x = bestFace.x;
            face.y = bestFace.y;
            face.width = bestFace.width;
            face.height = bestFace.height;
            face.scoreDetection = bestFace.detectionscore;
            face.scoreBlur = bestFace.blurscore;
            face.scoreSmile = bestFace.attributescore.smile;

        } finally {
            bitmap.recycle();
        }

        return face;
    }
}
