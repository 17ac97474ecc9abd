package com.valvira.allstatussaver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screens' tests share: storage mounted and its permission granted, as on a phone; the
 * app started from its launcher screen; pages served from this machine; waiting for background
 * work. Images are decoded for real (NATIVE graphics), as the viewers need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * One storage folder for all tests, emptied before each: FileProvider keeps the storage root
     * that it saw first, as a phone's never changes.
     */
    static final File storage = new File("target/sdcard").getAbsoluteFile();
    Application app;
    HttpServer server;

    @Before
    public void phone() throws IOException {
        app = RuntimeEnvironment.getApplication();
        if (storage.exists()) {
            try (Stream<Path> files = Files.walk(storage.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A phone's clock has run for long before a tap: the screens drop taps within 2 s of 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Serves body at path from 127.0.0.1 and returns its address; each char is one byte, so a
     * picture's bytes pass as Latin-1 text.
     */
    String serve(String path, String body) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        final byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // The clock moves too: background loopers run their delayed messages by it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Waits for the download dialog of the screen and gives its arguments.
     */
    Bundle dialogArgs(AppCompatActivity screen) throws InterruptedException {
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("fragment_info") != null);
        return screen.getSupportFragmentManager().findFragmentByTag("fragment_info").getArguments();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        idle();
        return activity;
    }

    static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Clicks the view with this id in the list row at position.
     */
    static void clickInRow(ViewGroup list, int position, int id) {
        list.getChildAt(position).findViewById(id).performClick();
        idle();
    }

    static File file(File dir, String name, long lastModified) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(lastModified);
        return file;
    }

    /**
     * The download manager's request of the download that the app recorded last.
     */
    ShadowDownloadManager.ShadowRequest lastDownload() {
        long id = MainActivity.downloadid.get(MainActivity.downloadid.size() - 1);
        return shadowOf(((ShadowDownloadManager) shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE))).getRequest(id));
    }

    File saveFolder() {
        return new File(storage, app.getString(R.string.foldername));
    }
}
