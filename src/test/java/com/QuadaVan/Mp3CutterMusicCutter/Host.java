package com.QuadaVan.Mp3CutterMusicCutter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.QuadaVan.Mp3CutterMusicCutter.host.MediaStoreStandIn;
import com.QuadaVan.Mp3CutterMusicCutter.utils.Remote;
import com.android.vending.billing.PlayBillingStandIn;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The host's part under Robolectric: storage mounted and permitted, the host stand-ins registered. */
public final class Host {

    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        registerBilling();
        registerMediaStore();
    }

    // BILLING: the Play Store's billing service stand-in, bound by its intent.
    static void registerBilling() {
        PlayBillingStandIn.reset();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), new PlayBillingStandIn());
    }

    // MEDIA: the media store provider stand-in and the media info the player needs.
    static void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The player's source is a path or a file:// uri; Uri.getPath() gives the path for both.
        ShadowMediaPlayer.setMediaInfoProvider(source -> mediaInfo(Uri.parse(ReflectionHelpers.getField(source, "dataSource")).getPath()));
    }

    /**
     * Puts the values on the Remote Config replacement's "server" and has the app's config fetch them;
     * null takes the server away, so the defaults are active again.
     */
    public static void serve(String properties) throws IOException {
        if (properties == null) {
            System.clearProperty("remote.config.file");
        } else {
            File file = File.createTempFile("remote", ".properties");
            file.deleteOnExit();
            Files.writeString(file.toPath(), properties);
            System.setProperty("remote.config.file", file.getPath());
        }
        FirebaseRemoteConfig config = Remote.getInstance().getRemoteConfig();
        config.fetch(0L);
        config.activateFetched();
    }

    /** The file's real duration, read by ffprobe, for MediaPlayer and MediaMetadataRetriever. */
    public static MediaInfo mediaInfo(String path) {
        int ms = (int) (Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path)) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        return new MediaInfo(ms, 0);
    }

    /** Makes a real audio file, a 440 Hz tone of the given length, in the format its extension names. */
    public static void tone(File file, int seconds) {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, file.getPath());
    }

    /** Runs a command and gives its output; a failure is an IllegalArgumentException, as for an unreadable file. */
    public static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(process.getInputStream().readAllBytes()).trim();
            if (process.waitFor() != 0) {
                throw new IllegalArgumentException(String.join(" ", command) + " failed");
            }
            return out;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
