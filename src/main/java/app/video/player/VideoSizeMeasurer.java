/*
 * Computes a video view's measured size from the parent's MeasureSpecs and the video's width,
 * height, sample aspect ratio, rotation and resize mode. Callers set the public fields, call
 * measure, then read measuredWidth and measuredHeight. A rotation of 90 or 270 swaps the specs
 * first. The resize mode shapes the result only when both specs are AT_MOST; other spec mixes fit
 * the video's ratio into whichever sizes are fixed or bounded.
 */
package app.video.player;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 根据视频尺寸、旋转角度和缩放模式计算视图的测量尺寸
 */
public final class VideoSizeMeasurer {

    public int measuredWidth;
    public int measuredHeight;

    public int videoRotation;
    /**
     * Modes measure handles: 0 fits inside, 1 fills and crops, 3 passes the specs through, and 4,
     * 5 and 6 fit with forced 16:9, 4:3 and 21:9. Any other value fits without growing past the
     * video's own size.
     */
    public int resizeMode = 0;
    public int videoWidth;
    public int videoHeight;
    /**
     * Sample aspect ratio as numerator and denominator; it is applied only when both are positive
     * and the mode has no forced ratio.
     */
    public int sarNum;
    public int sarDen;

    public VideoSizeMeasurer(View owner) {
        new WeakReference<>(owner);
    }

    public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1.视频旋转90或270度时，交换宽高规格
        if (videoRotation == 90 || videoRotation == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }
        // 2.视频尺寸未知时使用的默认尺寸
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);

        // 3.模式3直接使用传入的规格
        if (resizeMode == 3){
            // Unlike every other path, these raw spec values still carry their MeasureSpec mode
            // bits.
            measuredWidth = widthMeasureSpec;
            measuredHeight = heightMeasureSpec;
            return;
        }

        // 4.保持视频的宽高比
        if (videoWidth > 0 && videoHeight > 0) {
            // 1.宽度和高度规格
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.AT_MOST &&
                    heightSpecMode == View.MeasureSpec.AT_MOST) {
                // 2.1获取宽高比;
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                // Modes 4, 5 and 6 force 16:9, 4:3 and 21:9, flipped for 90 or 270 degrees. Other modes use
                // the video's own ratio.
                switch (resizeMode) {
                    case 4: {
                        displayAspectRatio = (videoRotation == 90 || videoRotation == 270) ? (9.0f / 16.0f) : (16.0f / 9.0f);
                        break;
                    }
                    case 5: {
                        displayAspectRatio = (videoRotation == 90 || videoRotation == 270) ? (3.0f / 4.0f) : (4.0f / 3.0f);
                         break;
                    }
                    case 6: {
                        displayAspectRatio = (videoRotation == 90 || videoRotation == 270) ? (9.0f / 21.0f) : (21.0f / 9.0f);
                        break;
                    }
                    default:
                        // Example: a 720x576 video with SAR 16:15 gives 1.25 * 16 / 15, about
                        // 1.333.
                        displayAspectRatio = (float) this.videoWidth / (float) this.videoHeight;
                        // 按采样宽高比修正
                        if (sarNum > 0 && sarDen > 0)
                            displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                }
                // 2.2宽高比
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;

                // Example with a 1920x1080 AT_MOST bound (ratio 1.778) and a 640x480 video
                // (1.333): shouldBeWider is false, so mode 0 gives 1440x1080. Mode 2 gives
                // 640x480, because the video is smaller than the bound.
                switch (resizeMode) {
                    case 1: { // 填满，超出部分裁剪
                        if (shouldBeWider) {
                            height = heightSpecSize; // 高度占满，再求出宽度
                            width = (int) (height * displayAspectRatio);
                        } else {
                            width = widthSpecSize;   // 宽度占满，再求出高度
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    }
                    case 0:
                    case 4:
                    case 5:
                    case 6: { // 完整显示在规格之内
                        if (shouldBeWider) {
                            width = widthSpecSize;   // 宽度占满，再求出高度
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = heightSpecSize; // 高度占满，再求出宽度
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                    }
                    default:
                        if (shouldBeWider) { // 不超过视频原始尺寸
                            width = Math.min(this.videoWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = Math.min(this.videoHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            }
            else if (widthSpecMode == View.MeasureSpec.EXACTLY &&
                    heightSpecMode == View.MeasureSpec.EXACTLY) {
                // 宽高全规定死了
                int widthSpecAdjust = videoWidth * heightSpecSize;
                int heightSpecAdjust = widthSpecSize * videoHeight;

                height = heightSpecSize;
                width = widthSpecSize;

                // The ratios are compared by cross-multiplying, without division. For a 1920x1080
                // spec and a 640x480 video, 691200 < 921600, so width becomes 691200 / 480 = 1440
                // and height stays 1080.
                if (widthSpecAdjust < heightSpecAdjust) {
                    width = widthSpecAdjust / videoHeight;
                } else if (widthSpecAdjust > heightSpecAdjust) {
                    height = heightSpecAdjust / videoWidth;
                }
            }
            else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // 宽度固定，按比例求高度
                width = widthSpecSize;
                // For example, a fixed width of 1280 for a 640x480 video gives height 960, then
                // the height is capped if its spec is AT_MOST and smaller.
                height = videoHeight * width / videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize)
                    height = heightSpecSize;
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // 高度固定，按比例求宽度
                height = heightSpecSize;
                // Mirror of the width case: a fixed height of 720 for a 640x480 video gives width
                // 960.
                width = videoWidth * height / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize)
                    width = widthSpecSize;
            } else {
                // 先使用视频原始尺寸
                width = videoWidth;
                // Reached when neither spec is EXACTLY and not both are AT_MOST, for example
                // UNSPECIFIED with AT_MOST. The video size is shrunk to each AT_MOST bound in
                // turn, keeping its ratio.
                height = videoHeight;
                // 0.高度的确定
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
                // 1.宽度的确定
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }

        // When the video size is unknown, these are still the defaults from getDefaultSize.
        measuredWidth = width;
        measuredHeight = height;
    }
}
