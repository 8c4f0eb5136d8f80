/*
 * Robolectric tests of the SDK's update path: the update action in the init reply, the dialog it
 * raises, the APK download with its progress, and the install intent that follows. They also cover
 * ApkDownloader's failure and resume handling and the DownloadService route through the system
 * download manager. initWithUpdate runs a full init against the shared TestSupport server with a
 * chosen force flag and returns the update dialog. download drives ApkDownloader directly and
 * records its listener calls. The @Before clears FileProvider's static root cache so each test's
 * own storage folders are used, and tearDown resets the server only when a test ran init.
 */
package com.belvanix.migamesdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.belvanix.migamesdk.R;
import com.belvanix.migamesdk.TestSupport;
import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.init.InitActivity;
import com.belvanix.migamesdk.view.CustomMyDialog;
import com.ly.sdk.util.LYSDKUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

/** The init reply's update action: update dialog, APK download with progress, install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects the init callbacks; its host is set only by initWithUpdate, which tearDown uses to
     * tell whether init ran.
     */
    private final TestSupport.Init init = new TestSupport.Init();

    @Before
    public void clearFileProviderRoots() throws Exception {
        // FileProvider keeps its roots in a static cache; each test has its own storage folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible and is then read with a
        // null receiver.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        // The download-only tests never set init.host, so the server reset is skipped for them.
        if (init.host != null) {
            TestSupport.server().reset();
        }
    }

    /** Runs init with one update action and returns the update dialog once it shows. */
    private Dialog initWithUpdate(String force) {
        // The first test downloads {base}files/game.apk and compares it with the server's
        // files/game.apk, so the target resolves to that file. force "1" gives the forced dialog
        // and "0" the optional one.
        TestSupport.server().setInitActions("[{'type':'update','target':'{base}files/game.apk','force':'" + force + "','message':'新版本'}]");
        // Storage permissions are granted before init so InitActivity has no storage request to
        // wait on; without them it asks at start, as InitTest shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        init.host = Robolectric.buildActivity(Activity.class).setup().get();
        BelvaNix.init(LYSDKUtil.parseSDKAppId(app), LYSDKUtil.parseSDKAppKey(app), init.host, init);
        // Robolectric does not launch the activity that init starts, so it is built from the
        // intent the host recorded.
        init.initActivity = Robolectric.buildActivity(InitActivity.class, shadowOf(init.host).getNextStartedActivity()).setup().get();
        // The init reply arrives asynchronously, so this polls for up to 20 s until the update
        // dialog is the latest dialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomMyDialog, 20_000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void forcedUpdateDownloadsTheApkAndOpensItForInstall() throws Exception {
        Dialog dialog = initWithUpdate("1");
        // A forced update hides the second button, leaving only the update choice.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_btn_two).getVisibility());
        // note the progress InitActivity's listener is given, passing every call on to it
        Field field = InitActivity.class.getDeclaredField("downloadListener");
        // downloadListener is private, so it is swapped through reflection before the download
        // begins.
        field.setAccessible(true);
        DownloadListener listener = (DownloadListener) field.get(init.initActivity);
        List<Integer> progress = new ArrayList<>();
        // The proxy records each progress value and forwards every call to the activity's own
        // listener, so its normal handling still runs (closing the progress dialog and starting
        // the install).
        field.set(init.initActivity, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DownloadListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onDownloadProgressChanged")) {
                        progress.add((Integer) args[0]);
                    }
                    return method.invoke(listener, args);
                }));

        // In the forced dialog, button one starts the download and shows the progress dialog at
        // once.
        dialog.findViewById(R.id.dialog_btn_one).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent[] install = new Intent[1];
        // The install intent marks the end of the download; a one-element array lets the lambda
        // hand the intent out.
        TestSupport.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 20_000);

        // The last progress value reported must be 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        Uri uri = install[0].getData();
        // The content URI maps the file at external storage MgSDKUpdate/game.apk, which is checked
        // byte for byte below.
        assertEquals("content://com.alvavio.huaby.fileprovider/external/MgSDKUpdate/game.apk", uri.toString());
        // Without the read grant, the installer could not open the content URI.
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] served;
        // The same file is fetched again from the server to compare it with what was saved.
        try (InputStream in = new URL(TestSupport.server().url("files/game.apk")).openStream()) {
            served = in.readAllBytes();
        }
        File saved = new File(Environment.getExternalStorageDirectory(), "MgSDKUpdate/game.apk");
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void cancelOnOptionalUpdateFinishesInit() {
        // With force "0", button one is the cancel button.
        Dialog dialog = initWithUpdate("0");
        View cancel = dialog.findViewById(R.id.dialog_btn_one);
        assertEquals("取消", ((TextView) cancel).getText().toString());
        // Init has not reported success while the optional update dialog is open.
        assertTrue(init.success.isEmpty());

        cancel.performClick();
        // Cancelling lets init finish, which gives exactly one success and no progress dialog.
        TestSupport.waitFor(init::done, 5_000);
        assertEquals(1, init.success.size());
        assertFalse(dialog.isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog);
    }

    /** Downloads through ApkDownloader and returns what its listener heard, progress left out, once it ends. */
    private static List<String> download(String url) {
        // Progress calls are not recorded, so the list holds only the start call and one ending
        // call.
        List<String> calls = new ArrayList<>();
        ApkDownloader.getInstance().download(url, new DownloadListener() {
            public void onDownloadStarted() { calls.add("started"); }
            public void onDownloadSucceed(String apkPath) { calls.add("succeed"); }
            public void onDownloadFailed() { calls.add("failed"); }
            public void onDownloadException() { calls.add("exception"); }
            public void onDownloadCancled() { calls.add("cancelled"); }
            public void onDownloadProgressChanged(int p) { }
        });
        // Waits for exactly two entries, for example "started" then "failed".
        TestSupport.waitFor(() -> calls.size() == 2, 10_000);
        return calls;
    }

    @Test
    public void failedDownloadTellsTheListener() {
        // The connection to port 1 on loopback is expected to fail, giving started then failed and
        // starting no install activity.
        assertEquals(Arrays.asList("started", "failed"), download("http://127.0.0.1:1/game.apk"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void partialFileResumesOnlyFromARangeAnswer() throws Exception {
        // A fixed seed keeps the 40,000 bytes the same on every run.
        byte[] apk = new byte[40_000];
        new Random(3).nextBytes(apk);
        // a plain file server that ignores Range; under /busy/ it fails once a range is asked
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // A request counts as busy only when it is under /busy/ and carries a Range header. A
            // resume attempt there gets 503, while any other request gets the whole body with 200,
            // never 206.
            boolean busy = ex.getRequestURI().getPath().startsWith("/busy/") && ex.getRequestHeaders().containsKey("Range");
            byte[] body = busy ? "busy".getBytes() : apk;
            ex.sendResponseHeaders(busy ? 503 : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        // Both URLs end in tool.apk, so both downloads use this one file in the download folder.
        File saved = new File(DownloadPaths.getDownloadDir(), "tool.apk");
        // an earlier download stopped after 1000 bytes
        Files.write(saved.toPath(), Arrays.copyOf(apk, 1000));
        try {
            // With 1000 bytes already on disk, the request asks for a range, gets 503, and fails.
            // The partial file stays as it was, and nothing is installed.
            assertEquals(Arrays.asList("started", "failed"), download(base + "/busy/tool.apk"));
            assertArrayEquals(Arrays.copyOf(apk, 1000), Files.readAllBytes(saved.toPath()));
            assertNull(shadowOf(app).getNextStartedActivity());

            // The server ignores Range and answers 200 with the full body. The file must then
            // equal the 40,000 bytes exactly, with no 1000 stale bytes kept in front.
            assertEquals(Arrays.asList("started", "succeed"), download(base + "/tool.apk"));
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
            assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            http.stop(0);
        }
    }

    @Test
    public void apkLinkGoesThroughTheDownloadManagerAndIsInstalled() throws Exception {
        // as on a device, the public Download folder lies inside the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The URL reaches the service under the key_download_url string resource.
        Intent start = new Intent(app, DownloadService.class)
                .putExtra(app.getString(R.string.key_download_url), "http://127.0.0.1:1/files/tool.apk");
        // not sticky: a service the system kills is not restarted with a null intent
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
        // onStartCommand is called directly to check the return mode.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(start, 0, 1));
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(DownloadManager.class));
        // The service may enqueue its request asynchronously, so this waits for exactly one
        // request.
        TestSupport.waitFor(() -> manager.getRequestCount() == 1, 5_000);

        // the download manager finishes: the file is at the request's destination
        DownloadManager.Request request = manager.getRequest(0);
        // The finished download is simulated: two bytes are written to the request's destination,
        // its status is set to successful, and the completion broadcast is sent.
        File file = new File(shadowOf(request).getDestination().getPath());
        Files.write(file.toPath(), new byte[]{'P', 'K'});
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        TestSupport.waitFor(() -> true, 0);

        Intent install = shadowOf(app).getNextStartedActivity();
        // Because the public Download folder was placed inside external storage, the file maps
        // under the provider's external root as Download/tool.apk.
        assertEquals("content://com.alvavio.huaby.fileprovider/external/Download/tool.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // NEW_TASK is required because the install is started from a service or receiver context
        // rather than an activity.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
