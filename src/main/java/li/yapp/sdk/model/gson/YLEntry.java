package li.yapp.sdk.model.gson;

import android.content.Context;

import li.yapp.sdk.util.YLImageUtil;

/**
 * An entry with categories (its settings), a content and a publication date.
 */
public class YLEntry extends YLCommonEntry {
    public YLCategoryList category = new YLCategoryList();
    public YLContent content = new YLContent();
    public String published = "";

    /**
     * The content's source when the content is an image, else "".
     */
    public String getContentImageUrl() {
        // Never null: missing or non-image content gives "".
        return content != null && content.isImage() && content._src != null ? content._src : "";
    }

    /**
     * The size that the content image's URL gives, or null.
     */
    public YLImageUtil.Size getContentImageSize(Context context) {
        String url = getContentImageUrl();
        // An empty url returns null without parsing.
        return url.isEmpty() ? null : YLImageUtil.parseImageUrlToSize(context, url);
    }
}
