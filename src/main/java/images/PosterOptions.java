package images;

import com.android.eth.ultra.tv.R;
import com.bumptech.glide.request.RequestOptions;

/**
 * How a movie's poster loads: cropped to its frame, with the poster background while it loads or when it fails.
 */
public final class PosterOptions {
    public static final RequestOptions DEFAULT_OPTIONS = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.bg_video_img_layout)
            .error(R.drawable.bg_video_img_layout);

    private PosterOptions() {
    }
}
