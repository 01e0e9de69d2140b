/*
 * Tests the expansion file (OBB) step of the loader activity. It checks that a present file is
 * validated and unzipped, that the second launch skips it, and that a missing or corrupt file
 * starts the downloader. It also covers the paused-download dialog and its restoration, and the
 * app closing when unzipping fails. writeObb builds a zip in memory, places it where the expansion
 * helpers expect it and turns the OBB step on through metadata. loaderController grants storage
 * first, so the loader's permission step passes and the OBB step is reached.
 */
package com.belravel.gameimpl.typoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.sdk.obblib.ObbDownloaderService;
import com.belravel.sdk.obblib.ObbHandler;
import com.garvobex.seasdk.btcore.app.LoadResActivity;
import com.garvobex.seasdk.btcore.common.util.BtFileUtil;
import com.garvobex.seasdk.btcore.widget.UbAlertDialog;
import com.google.android.vending.expansion.downloader.Helpers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ObbTest extends AppTest {

    private String obbName() throws Exception {
        // The main expansion file name, derived from the installed version code.
        return Helpers.getExpansionAPKFileName(app, true, app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
    }

    /**
     * The expansion file in its place, a zip of the given entries; with badCrc the first entry's
     * stored CRC no longer matches its data. The manifest is switched to the OBB step with its size.
     */
    private File writeObb(boolean badCrc, String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Arguments alternate name, text, name, text; an odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        byte[] data = bytes.toByteArray();
        // Finds the first central directory record by its ZIP signature bytes "PK\1\2". Its CRC-32
        // field starts 16 bytes in, and the XOR flips bits so the stored CRC no longer matches the
        // data.
        if (badCrc) {
            // The bound keeps i + 3 inside the array while matching the signature.
            for (int i = 0; i < data.length - 4; i++) {
                if (data[i] == 0x50 && data[i + 1] == 0x4b && data[i + 2] == 0x01 && data[i + 3] == 0x02) {
                    data[i + 16] ^= 0x5a;
                    break;
                }
            }
        }
        File obb = new File(Helpers.generateSaveFileName(app, obbName()));
        obb.getParentFile().mkdirs();
        Files.write(obb.toPath(), data);
        metaData().putString("btObbSwitch", "true");
        // The declared size equals the bytes written, so only the CRC case fails validation.
        metaData().putString("btObbSize", String.valueOf(data.length));
        return obb;
    }

    private LoadResActivity launchLoader() {
        return loaderController().get();
    }

    private ActivityController<LoadResActivity> loaderController() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return open(Robolectric.buildActivity(LoadResActivity.class));
    }

    /**
     * The first child of the content view is the progress text.
     */
    private static String tips(LoadResActivity loader) {
        return ((TextView) ((ViewGroup) loader.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void presentObbIsValidatedUnzippedAndTheGameStarts() throws Exception {
        writeObb(false, "levels/one.txt", "ink and letters", "music/theme.txt", "la la");
        LoadResActivity loader = launchLoader();
        // peek leaves the intent queued so the next line can read and check it.
        waitFor(() -> shadowOf(loader).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Unpacking game data: 100%", tips(loader));
        File gameDir = new File(BtFileUtil.getGameDir(app));
        assertEquals("ink and letters", new String(Files.readAllBytes(new File(gameDir, "levels/one.txt").toPath()), StandardCharsets.UTF_8));
        // A config flag named after the OBB file records the finished unzip; the exit flag stays
        // false.
        assertTrue(BtFileUtil.readBooleanConfigFromFile(app, obbName()));
        assertFalse(BtFileUtil.readBooleanConfigFromFile(app, "FLAG_EXITAPP"));
        waitFor(() -> !tracked("500014").isEmpty());
    }

    @Test
    public void secondLaunchOfAnUnzippedObbStartsTheGameAtOnce() throws Exception {
        writeObb(false, "levels/one.txt", "ink and letters");
        LoadResActivity first = launchLoader();
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null && tracked("500014").size() == 1);
        File level = new File(BtFileUtil.getGameDir(app), "levels/one.txt");
        // Overwriting an unpacked file makes any second unzip detectable.
        Files.write(level.toPath(), "the game's own".getBytes(StandardCharsets.UTF_8));

        LoadResActivity second = launchLoader();
        // No wait is needed: on the second launch the game is started while the loader opens, with
        // no progress text.
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", tips(second));
        // After 500 ms there is still one unzip event, and the file keeps the game's own content.
        settle(500);
        assertEquals(1, tracked("500014").size());
        assertEquals("the game's own", new String(Files.readAllBytes(level.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void missingObbStartsTheDownloaderWhoseRefusedLicencePausesIt() throws Exception {
        // The OBB step is on, but no file was written, so the loader treats it as missing.
        metaData().putString("btObbSwitch", "true");
        metaData().putString("btObbSize", "4096");
        ActivityController<LoadResActivity> controller = loaderController();
        LoadResActivity loader = controller.get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(ObbDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        AlertDialog paused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The game data download is paused.", shadowOf(paused).getMessage().toString());
        assertFalse(shadowOf(paused).isCancelable());
        // The refused licence leaves the download paused, which the tracked state records.
        waitFor(() -> !tracked("500010").isEmpty() && !tracked("500012").isEmpty());
        assertEquals("15", ((Map<?, ?>) tracked("500012").get(0).get("properties")).get("state"));

        // The positive button retries, which brings up a new paused dialog and a second round of
        // events.
        paused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != paused);
        waitFor(() -> !tracked("500011").isEmpty() && tracked("500012").size() == 2);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button sends the player to the Wi-Fi settings.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(loader).getNextStartedActivity().getAction());
        // Coming back from settings runs the lifecycle again, and the resumed loader shows a fresh
        // dialog.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != again && tracked("500011").size() == 2);
        AlertDialog afterWifi = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(afterWifi.isShowing());

        // Destroying the loader dismisses its dialog and disconnects the handler.
        controller.pause().stop().destroy();
        idle();
        assertFalse(afterWifi.isShowing());
        // The private connected flag is read by reflection, since nothing public exposes it.
        Field connected = ObbHandler.class.getDeclaredField("connected");
        connected.setAccessible(true);
        assertFalse((Boolean) connected.get(ObbHandler.getInstance()));
    }

    @Test
    public void pausedDialogComesBackWhenTheKilledLauncherIsRestored() throws Exception {
        metaData().putString("btObbSwitch", "true");
        metaData().putString("btObbSize", "4096");
        ActivityController<LoadResActivity> controller = loaderController();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The saved state is written to a Parcel and read back, so it goes through the same
        // serialisation as when the process is killed.
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        // The loader's class loader is needed to rebuild the restored classes.
        Bundle restored = parcel.readBundle(LoadResActivity.class.getClassLoader());
        ActivityController<LoadResActivity> again = Robolectric.buildActivity(LoadResActivity.class).setup(restored);
        try {
            UbAlertDialog dialog = null;
            for (Fragment fragment : again.get().getFragmentManager().getFragments()) {
                // Keeps the last UbAlertDialog among the restored fragments; the assertion below
                // throws a NullPointerException if there is none.
                dialog = fragment instanceof UbAlertDialog ? (UbAlertDialog) fragment : dialog;
            }
            assertEquals("The game data download is paused.", shadowOf((AlertDialog) dialog.getDialog()).getMessage().toString());
        } finally {
            // Destroys the restored loader so its dialog and connection do not leak into later
            // tests.
            again.pause().stop().destroy();
        }
    }

    @Test
    public void obbWithABadCrcIsDeletedAndDownloadedAgain() throws Exception {
        File obb = writeObb(true, "levels/one.txt", "ink and letters");
        launchLoader();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // A CRC mismatch deletes the file and falls back to downloading it again.
        assertFalse(obb.exists());
        assertEquals(ObbDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        waitFor(() -> !tracked("500015").isEmpty());
    }

    @Test
    public void failedUnzipTellsThePlayerAndClosesTheApp() throws Exception {
        writeObb(false, "levels/one.txt", "ink and letters");
        File gameDir = new File(BtFileUtil.getGameDir(app));
        // A plain file named levels blocks the directory the first entry needs, so unzipping
        // fails.
        Files.write(new File(gameDir, "levels").toPath(), new byte[]{1});
        LoadResActivity loader = launchLoader();
        waitFor(() -> tips(loader).startsWith("Unpacking the game data failed"));
        // The loader finishes only after a delay, which 3100 ms of settling covers.
        assertFalse(loader.isFinishing());
        settle(3100);
        assertTrue(loader.isFinishing());
        assertTrue(BtFileUtil.readBooleanConfigFromFile(app, "FLAG_EXITAPP"));
        // The game is never started after a failed unzip.
        assertNull(shadowOf(loader).getNextStartedActivity());
    }
}
