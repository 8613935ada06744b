package li.yapp.sdk.util;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

import li.yapp.sdk.R;
import okhttp3.HttpUrl;

/**
 * A URL, and where it points: at the app's API host (the resource {@code api_host}), at another
 * host of the platform, or elsewhere.
 */
public final class YLUri {

    /** The platform's domain; its hosts serve the API, assets and content. */
    private static final String PLATFORM_DOMAIN = "platform.example";

    private final Context context;
    private final String url;
    private final Uri uri;

    public YLUri(Context context, String url) {
        this.context = context;
        this.url = url;
        this.uri = Uri.parse(url);
    }

    public static YLUri from(Context context, String url) {
        return new YLUri(context, url);
    }

    public static YLUri from(Context context, Uri uri) {
        return new YLUri(context, uri.toString());
    }

    /** The URL for OkHttp, or null when it is not an http or https URL. */
    public HttpUrl getHttpUrl() {
        // OkHttp returns null for anything but http and https.
        return HttpUrl.parse(url);
    }

    public boolean isHttpOrHttps() {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** Whether the URL is on the host that the app takes its API from. */
    public boolean isApiHost() {
        String host = host();
        // Both sides are lower-cased because host names are case-insensitive. A URL without a host
        // never counts.
        return !host.isEmpty() && host.equals(context.getString(R.string.api_host).toLowerCase(Locale.US));
    }

    /** Whether the URL is on a host of the platform: the API host or the platform's domain. */
    public boolean isYappli() {
        String host = host();
        // The leading dot keeps out a host that only ends in the same letters, such as
        // "xplatform.example".
        return isApiHost() || host.equals(PLATFORM_DOMAIN) || host.endsWith("." + PLATFORM_DOMAIN);
    }

    /** A platform host that is not the API host. */
    public boolean isExceptionHost() {
        return isYappli() && !isApiHost();
    }

    /** Whether the URL is an API path ("/api/...") on a platform host. */
    public boolean isApi() {
        return isYappli() && pathStartsWith("/api/");
    }

    /** Whether the URL is an action of the API ("/api/action/NAME/..."). */
    public boolean isAction() {
        // A URL that is an action is always also an API URL.
        return isYappli() && pathStartsWith("/api/action/");
    }

    /** Whether the URL is an asset ("/asset/...") on a platform host. */
    public boolean isYappliAsset() {
        return isYappli() && pathStartsWith("/asset/");
    }

    /** The file name of an asset URL (its last path segment), as bundled under cache_image/. */
    public String getYappliAssetFilename() {
        String name = uri.getLastPathSegment();
        // Empty, not null, when the URL has no path.
        return name == null ? "" : name;
    }

    /**
     * Whether {@code otherUrl} has this URL's scheme, host, port and path; the query and fragment
     * do not count.
     */
    public boolean isSameOriginAndPathOnAccountType(String otherUrl) {
        HttpUrl self = getHttpUrl();
        HttpUrl other = HttpUrl.parse(otherUrl);
        return self != null && other != null
                && self.scheme().equals(other.scheme())
                && self.host().equals(other.host())
                && self.port() == other.port()
                && self.encodedPath().equals(other.encodedPath());
    }

    private String host() {
        String host = uri.getHost();
        // Lower-cased so that comparisons ignore case; empty when there is no host.
        return host == null ? "" : host.toLowerCase(Locale.US);
    }

    private boolean pathStartsWith(String prefix) {
        String path = uri.getPath();
        return path != null && path.startsWith(prefix);
    }

    @Override
    public String toString() {
        return url;
    }
}
