/*
 * Exercises the quality items in MainActivity's list. A tap without all-files access opens that
 * settings page, and a tap with it opens the folder picker. Once Android/data is picked, each
 * quality title writes its own UserCustom.ini into the game's config folder.
 * ExternalStorageProvider and a primary external dir back the picked tree, and the tests read the
 * written file straight from disk.
 */
package com.talnetra.wzzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.provider.DocumentsContract;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.ExternalStorageProvider;

/** The Home list's quality items: UserCustom.ini written under the game's Android/data folder through the folder picker. */
@RunWith(RobolectricTestRunner.class)
public class QualityTest {
    /**
     * The path is relative to external storage; config below is the folder where the ini is
     * written.
     */
    private static final String GAME = "Android/data/com.tencent.tmgp.pubgmhd";
    private final File config = new File(Environment.getExternalStorageDirectory(),
            GAME + "/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android");
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        // The picked tree URI is built for this authority, so the provider must be registered
        // before any pick.
        Robolectric.setupContentProvider(ExternalStorageProvider.class, ExternalStorageProvider.AUTHORITY);
        ShadowEnvironment.addExternalDir("primary");
        main = Screens.start(MainActivity.class, null);
        main.getSharedPreferences("adCount", Context.MODE_PRIVATE).edit().putInt("count", 4).commit();
        Screens.idle(Duration.ofSeconds(5));
    }

    private void allFilesAccess(int mode) {
        // Sets the all-files app-op for this uid and package: MODE_ERRORED makes a quality tap
        // open the all-files settings page, and MODE_ALLOWED makes it open the folder picker.
        shadowOf(main.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), main.getPackageName(), mode);
    }

    /** The folder picker's answer: Android/data picked. */
    private void pickAndroidData() {
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        Screens.tap("流畅120帧");
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // The reply grants read and write on the tree primary:Android/data, under which the game's
        // config path lies.
        Intent picked = new Intent().setData(DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Android/data"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        assertEquals("获取权限成功", Screens.toast());
    }

    @Test
    public void qualityItemAsksAccessThenReplacesTheGamesConfig() throws Exception {
        config.mkdirs();
        // An existing ini with other content must be replaced, which the header on its first line
        // afterwards shows.
        Files.writeString(new File(config, "UserCustom.ini").toPath(), "old");
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        Screens.tap("流畅120帧");
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        pickAndroidData();
        Screens.tap("流畅120帧");
        assertEquals("修改成功", Screens.toast());
        List<String> ini = Files.readAllLines(new File(config, "UserCustom.ini").toPath());
        assertEquals("[UserCustom DeviceProfile]", ini.get(0));
        // Nothing may be written at the top level of the game folder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), GAME + "/UserCustom.ini").exists());
    }

    @Test
    public void titlePicksTheIniVariant() throws Exception {
        config.mkdirs();
        pickAndroidData();
        // Each title is paired with the ending its ini line after the header must have; the
        // endings are compared exactly as written.
        String[][] variants = {{"流畅120帧", "3F292A35160E444F"}, {"超高清120帧", "0D0D10171E444A"}, {"抗锯齿120帧", "0909160B0D4448"}, {"全部画质", "0D0D10171E444B"}};
        for (String[] variant : variants) {
            Screens.tap(variant[0]);
            String line = Files.readAllLines(new File(config, "UserCustom.ini").toPath()).get(1);
            assertTrue(variant[0] + ": " + line, line.endsWith(variant[1]));
        }
    }

    @Test
    public void missingGameOrConfigFolderIsToldNotWritten() throws Exception {
        // With no game folder at all, the tap only toasts that the game is missing.
        pickAndroidData();
        Screens.tap("流畅120帧");
        assertEquals("未检测到和平精英，请检查是否安装", Screens.toast());
        config.getParentFile().mkdirs();
        // A regular file where the config folder should be counts as no file to change.
        Files.writeString(config.toPath(), "not a folder");
        Screens.tap("流畅120帧");
        assertEquals("未查找到修改文件", Screens.toast());
    }

    @Test
    public void otherItemsOnlyAnswer() {
        Screens.tap("超高音质");
        assertEquals("修改成功", Screens.toast());
        // These four titles only toast; the game folder still being absent afterwards shows that
        // nothing was written.
        for (String title : new String[] {"超级陀螺仪", "衣服美化", "载具美化", "枪械美化"}) {
            Screens.tap(title);
            assertEquals("影响游戏平衡已无限期下架", Screens.toast());
        }
        assertFalse(new File(Environment.getExternalStorageDirectory(), GAME).exists());
    }
}
