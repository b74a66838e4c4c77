package com.symerel.millionmoments.scene;

import com.symerel.millionmoments.core.dao.Picture;

/**
 * ピクチャーストリップリスナ
 */
public interface PictureStripListener {

    /** 選択された */
    public abstract void onPictureSelected(Picture p);

    /** 確定された */
    public abstract void onPictureReleased(Picture p);
}
