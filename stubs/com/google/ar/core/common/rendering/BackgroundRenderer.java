// Plain stand-in for the ARCore sample renderer of the same name (com.google.ar.core.common.rendering),
// which is no served library and is not rebuilt here: it makes the external texture that the AR session
// writes the camera image into, and draws nothing.
package com.google.ar.core.common.rendering;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.google.ar.core.Frame;

import java.io.IOException;

public class BackgroundRenderer {
    private int textureId = -1;

    public int getTextureId() {
        return textureId;
    }

    public void createOnGlThread(Context context) throws IOException {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
    }

    /**
     * Draws nothing in this stub, unlike the ARCore sample, which draws the camera image.
     */
    public void draw(Frame frame) {
    }
}
