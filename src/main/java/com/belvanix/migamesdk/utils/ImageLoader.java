/*
 * Loads images in three ways: a blocking Bitmap download over HttpURLConnection, asynchronous
 * Glide loads into an ImageView or its background, and saving a Bitmap as a PNG on external
 * storage followed by a media-scanner broadcast. The trustManager field passes every certificate
 * check to the platform default trust manager and is given to a TlsSocketFactory for HTTPS
 * downloads on KitKat and earlier. Glide calls use the context from ResourceUtils.
 */
package com.belvanix.migamesdk.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ImageLoader {
    /**
     * Blocking network call, so it must not run on the main thread. Returns null if the URL is
     * malformed, the connection or read fails, or the stream does not decode to a bitmap.
     */
    public static  Bitmap downloadBitmap(String url) {
       Bitmap bitmap = null;
        try {
            URL myurl = new URL(url);
            InputStream is;
            // The HttpsURLConnection cast depends on this check. Both branches use a 6000 ms
            // connect timeout.
            if (url.contains("https://")) {
                HttpsURLConnection conn =  (HttpsURLConnection) myurl.openConnection();
                conn.setConnectTimeout(6000);
                // On API 19 and below, the connection gets a TlsSocketFactory built with this
                // class's trustManager.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    conn.setSSLSocketFactory(new TlsSocketFactory(trustManager));
                }
                conn.setDoInput(true);
                //不使用缓存
                conn.setUseCaches(false);
                is = conn.getInputStream();
            } else {
                HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
                conn.setConnectTimeout(6000);
                conn.setDoInput(true);
                //不使用缓存
                conn.setUseCaches(false);
                is = conn.getInputStream();
            }

            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 证书校验交给系统默认的TrustManager
    static final X509TrustManager trustManager = new X509TrustManager() {
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // If the default manager cannot be obtained, no issuers are advertised instead of
            // throwing.
            try {
                return defaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType)
                throws CertificateException {
            defaultTrustManager().checkClientTrusted(certs, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType)
                throws CertificateException {
            // Each check fetches the default manager anew, so failing to obtain one surfaces as
            // the CertificateException from defaultTrustManager.
            defaultTrustManager().checkServerTrusted(certs, authType);
        }
    };

    /**
     * Initialising the factory with a null KeyStore makes it use the system's default trusted CA
     * store, and the first X509TrustManager found is returned. Setup failures, and finding none,
     * are both reported as CertificateException, so callers handle a single exception type.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    /**
     * 按图片原始宽高设置View大小后加载图片
     */
    public static void loadAndFitImage(final String url, final ImageView showImg) {
        // Loads the image twice. The first load only measures the bitmap and sets the view's
        // layout width and height to its pixel size; the second displays it. If the view has no
        // layout params yet, its size is left unchanged but the image is still shown.
        Glide.with(ResourceUtils.getContext())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // 得到Bitmap并获取到宽高
                        int iw = bitmap.getWidth();
                        int ih = bitmap.getHeight();

                        // View的LayoutParams，方便为View设置其自身的宽高大小
                        ViewGroup.LayoutParams lp;
                        lp = showImg.getLayoutParams();
                        if (lp != null) {
                            lp.width = iw;
                            lp.height = ih;
                            // 为View设置宽高
                            showImg.setLayoutParams(lp);
                        }
                        // 将图片转换为Bitmap加载
                        Glide.with(ResourceUtils.getContext()).load(url).asBitmap().into(showImg);
                    }
                });
    }

    /**
     * 加载图片作为View的背景
     */
    public static void loadBackground(String url, final ImageView view) {
        Glide.with(ResourceUtils.getContext())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                    }
                });
    }

    /**
     * 保存截屏到系统相册
     * @param bitmap Bitmap
     */
    public static boolean saveScreenshot(Bitmap bitmap) {
        // The directory and file names come from string resources, so each call writes to the same
        // path and replaces the previous screenshot. mkdir creates only the last directory level
        // under the external storage root.
        String fileName = ResourceUtils.getString(ResourceUtils.getResourceId("file_name", "string"));
        String absPath = Environment.getExternalStorageDirectory()
                + File.separator + fileName;
        File pictureFileDir = new File(absPath);
        if (!pictureFileDir.exists()) {
            pictureFileDir.mkdir();
        }
        String tempFileName = ResourceUtils.getString(ResourceUtils.getResourceId("user_info_screenshot_name", "string"));
        File file = new File(pictureFileDir, tempFileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect. The method returns
            // the result of compress once the stream is flushed and closed.
            boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            // The media-scanner broadcast makes the saved file visible to gallery apps.
            ResourceUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return success;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 图片加载
     */
    public static void loadImage(String url, ImageView showImg) {
            // SOURCE caches only the original downloaded data on disk, not resized versions.
            Glide.with(ResourceUtils.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .skipMemoryCache(false)
                    .into(showImg);
    }
}
