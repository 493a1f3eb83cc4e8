/*
 * Static helpers that the screens share. initRetrofit builds a client whose getPage takes absolute
 * urls, and under Retrofit an absolute @Url replaces the base url, which only applies to relative
 * ones. showToast and setBackAds wrap Toast and StartAppAd.
 */
package ring.rington.rington.rington.Utils;

import android.content.Context;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * What the screens share: the page service, toasts and the back ad.
 */
public class Global {
    public interface Api {
        /**
         * Fetches the page at the absolute url.
         */
        @GET
        Call<ResponseBody> getPage(@Url String url);
    }

    public static Api initRetrofit(Context context) {
        // No converter is added, so each call yields the raw ResponseBody.
        return new Retrofit.Builder().baseUrl("http://www.myguru.in/").build().create(Api.class);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void setBackAds(Context context) {
        StartAppAd.showAd(context);
    }
}
