/*
 * Copies a GL texture into an array of RGBA bytes, four per pixel. readFrame drives everything.
 * When the requested size differs from the stored one, it releases and reallocates the FBO, its
 * colour texture, the pass-through shader program and the pixel pack buffers. It then draws the
 * texture into the FBO with renderToFramebuffer and reads the FBO back. The read goes through
 * alternating pixel pack buffers while usePbo holds, or through a plain glReadPixels otherwise,
 * and both paths write into the one reused pixelBuffer. Every method issues GL calls, so it must
 * run on a thread with a current context, and the GLES30 calls need an OpenGL ES 3.0 context.
 */
package com.netease.LSMediaCapture.video.readback;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.Rotation;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.TextureRotationUtil;
import com.netease.vcloud.video.effect.vcloud.core.GLHelper;
import com.netease.vcloud.video.render.yuv.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;

// 将纹理渲染到FBO后读取RGBA像素；优先通过PBO读取，PBO不可用时回退到glReadPixels
public class FramePixelReader {
    private static final int DEFAULT_PBO_NUM = 2;// GLES30下PBO个数


    /**
     * Set to false the first time mapping a PBO returns null; nothing in this class sets it back,
     * so later frames on this object use glReadPixels.
     */
    private boolean usePbo = true;// GLES30下是否用pbo
    private int pboCount = DEFAULT_PBO_NUM;
    /**
     * Index of the PBO that receives the newest read; it is advanced before each read, so after a
     * reset to 0 the first read goes into pboIds[1].
     */
    private int pboIndex;
    private int[] pboIds;// GLES30 PBO
    /**
     * Size the GL objects were allocated for; starting at 0 forces an allocation on the first
     * readFrame with a nonzero size.
     */
    private int width = 0;
    private int height = 0;

    /**
     * Holds width*height*4 bytes, e.g. 1280x720 gives 3,686,400; readFrame returns this same array
     * each time, so the next frame overwrites what a caller received earlier.
     */
    private byte[] pixelBuffer;//申请一次，后续复用

    private int framebuffer;//GLES20 FBO
    private int framebufferTexture;//GLES20 FBO
    private FloatBuffer vertexBuffer;//GLES20 FBO
    private FloatBuffer texCoordBuffer;//GLES20 FBO
    /**
     * Maps "program", "position", "inputTextureCoordinate" and "inputImageTexture" to the program
     * id and the locations looked up in initGlResources.
     */
    private HashMap<String, Integer> programHandles;//GLES20 FBO


    //将源纹理渲染到FBO的纹理颜色附件，返回FBO的ID
    private int renderToFramebuffer(int textureId, int width, int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        // The viewport must match the FBO size so the four-vertex quad covers the whole colour
        // attachment.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(programHandles.get("program"));

        // Rewinding makes the client-side attribute pointer start at the first vertex even if an
        // earlier put moved the position.
        vertexBuffer.position(0);
        int aPositionLocation = programHandles.get("position");
        GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        texCoordBuffer.position(0);
        int aTextureCoordLocation = programHandles.get("inputTextureCoordinate");
        GLES20.glVertexAttribPointer(aTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoordLocation);

        //绑定纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The sampler reads texture unit 0, the unit activated just above.
        GLES20.glUniform1i(programHandles.get("inputImageTexture"), 0);

        //绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        //解绑资源
        GLES20.glDisableVertexAttribArray(aPositionLocation);
        GLES20.glDisableVertexAttribArray(aTextureCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // This leaves the default framebuffer bound, which is why readFrame binds the returned FBO
        // again before reading.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return framebuffer;
    }


    private void initGlResources() {
        // Direct buffers in native order are needed because glVertexAttribPointer reads this
        // client memory as-is; each float takes 4 bytes.
        vertexBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(TextureRotationUtil.CUBE).position(0);

        texCoordBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true)).position(0);

        programHandles = new HashMap<>();
        // These are pass-through shaders: the vertex stage forwards the position and texture
        // coordinate, and the fragment stage outputs the sampled texel unchanged.
        final int program = OpenGlUtils.loadProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n\nvarying vec2 textureCoordinate;\n\nvoid main()\n{\n\ttextureCoordinate = inputTextureCoordinate.xy;\n\tgl_Position = position;\n}", "precision mediump float;\nvarying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        programHandles.put("program", program);
        programHandles.put("position", GLES20.glGetAttribLocation(program, "position"));
        programHandles.put("inputImageTexture", GLES20.glGetUniformLocation(program, "inputImageTexture"));
        programHandles.put("inputTextureCoordinate", GLES20.glGetAttribLocation(program, "inputTextureCoordinate"));
    }

    private void readPixelsSync(int width, int height) {
        // This is the blocking path: glReadPixels waits for the draw and copies straight into
        // pixelBuffer.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(pixelBuffer).position(0));
    }

    private void readPixelsPbo(int width, int height) {
        // With 2 buffers, pboIndex 0 becomes 1 and gpuDataIndex becomes 0, so this call starts
        // filling buffer 1 and maps buffer 0, filled on the previous call; the bytes returned
        // trail the drawn frame by one call.
        pboIndex = (pboIndex + 1) % DEFAULT_PBO_NUM;

        int gpuDataIndex = (pboIndex + 1) % DEFAULT_PBO_NUM;

        // Selects the colour attachment of the FBO that readFrame has bound as the read source.
        GLES30.glReadBuffer(GLES30.GL_COLOR_ATTACHMENT0);

        //读取数据到gpu buffer
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[pboIndex]);
        VideoEffect.glReadPixelsPBO(0, 0, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE);

        //获取上一次gpu buffer数据
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[gpuDataIndex]);
        ByteBuffer bb = (ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, width * height * 4,
                GLES30.GL_MAP_READ_BIT);

        if (bb != null) {
            // Copies exactly one frame of RGBA bytes into pixelBuffer, replacing the previous
            // contents.
            bb.order(ByteOrder.nativeOrder()).get(pixelBuffer, 0, width * height * 4);
        } else {
            lsLogUtil.instance().e("EglPBOHelper", "this device is not support PBO so use glReadPixels");
            // From the next frame on, readFrame takes readPixelsSync; on this call pixelBuffer
            // keeps its earlier contents.
            usePbo = false;
        }
        // Unmapping and unbinding on both branches keeps the pack buffer binding from affecting
        // later reads.
        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    /**
     * Skips the program deletion when allocate was never called. Zeroing width and height
     * makes the next readFrame with a nonzero size reallocate.
     */
    public void release() {

        if (pboIds != null) {
            GLES30.glDeleteBuffers(pboCount, IntBuffer.wrap(pboIds));
        }
        GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
        GLES20.glDeleteTextures(1, new int[]{framebufferTexture}, 0);
        if (programHandles != null) {
            GLES20.glDeleteProgram(programHandles.get("program"));
        }

        // Resetting the rotation index lets the next allocation start from the same PBO order as a
        // new object.
        pboIndex = 0;
        pixelBuffer = null;
        vertexBuffer = null;
        texCoordBuffer = null;
        programHandles = null;
        width = 0;
        height = 0;
    }

    /**
     * Creates pboCount pack buffers of 4*width*height bytes each, the shader program, and the FBO
     * with its colour texture, then records the size; pixelBuffer is created later, in readFrame.
     */
    public void allocate(int width, int height) {
        IntBuffer pixelBufferObjects = IntBuffer.allocate(pboCount);
        GLES30.glGenBuffers(pboCount, pixelBufferObjects);
        pboIds = pixelBufferObjects.array();

        for (int i = 0; i < pboIds.length; i++) {
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[i]);
            GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, 4 * width * height, null, GLES30.GL_DYNAMIC_READ);
        }
        // While a pack buffer is bound, glReadPixels writes into it instead of client memory, so
        // unbinding keeps readPixelsSync and other readers working.
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);

        initGlResources();

        int frameBuffers[] = new int[1];
        int frameBufferTextures[] = new int[1];
        GLHelper.createCamFrameBuff(frameBuffers, frameBufferTextures, width, height);
        framebuffer = frameBuffers[0];
        framebufferTexture = frameBufferTextures[0];

        // The size is stored last, so readFrame's size check only matches once every object
        // exists.
        this.width = width;
        this.height = height;
    }

    public byte[] readFrame(int textureId, int width, int height) {
        // A size change such as 1280x720 to 640x480 frees every GL object and rebuilds them at the
        // new size.
        if (this.width != width || this.height != height) {
            release();
            allocate(width, height);
        }

        // release sets the array to null and allocate does not create it, so it is rebuilt here at
        // the current size.
        if (pixelBuffer == null) {
            pixelBuffer = new byte[width * height * 4];
        }

        int bindFBO = renderToFramebuffer(textureId, width, height);
        // renderToFramebuffer unbinds the FBO before returning, so it must be bound again for the
        // read to come from its attachment.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bindFBO);

        if (usePbo) {//支持PBO时通过PBO读取
            readPixelsPbo(width, height);
        } else { //兜底走glReadPixels
            readPixelsSync(width, height);
        }

        // Restores the default framebuffer so later drawing by the caller does not land in this
        // FBO.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return pixelBuffer;
    }

}
