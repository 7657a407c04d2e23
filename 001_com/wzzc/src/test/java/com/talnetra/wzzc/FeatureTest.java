/*
 * Starts each unlocked feature screen after Screens.reset and taps views by their label. It checks
 * the screen text, toasts and clipboard contents that follow. Codes and tagged texts are compared
 * as exact strings.
 */
package com.talnetra.wzzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Build;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The unlocked feature screens: pinch-face codes, game-material texts, sensitivity codes. */
@RunWith(RobolectricTestRunner.class)
public class FeatureTest {
    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /**
     * Reads the first item of the primary clip; it throws if nothing was copied.
     */
    private static String clipboard(Activity activity) {
        return activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void pinchFaceTabsShowTheirCodesAndCopyOne() {
        Activity face = Screens.start(PinchFaceActivity.class, null);
        Screens.idle(Duration.ofSeconds(1));
        String screen = Screens.show();
        // Tab labels come first, then the first tab's first code with its use count.
        assertTrue(screen, screen.startsWith("动漫 | 古风 | 大叔 | 小鲜肉 | 帅哥 | 御姐 | 恶搞 | 美女 | 萝莉 | 1236使用过 | 樱花少女"));
        Screens.tap("古风");
        // Switching to 古风 replaces the first tab's codes.
        assertFalse(Screens.show().contains("樱花少女"));
        Screens.tap("江湖侠客");
        // Tapping a code opens its detail: name, code and a copy button.
        assertTrue(Screens.show().endsWith("江湖侠客 | 8313-3517-0614-1408 | 复制"));
        Screens.tap("复制");
        assertEquals("复制成功", Screens.toast());
        assertEquals("8313-3517-0614-1408", clipboard(face));
        Screens.click(Screens.byId(R.id.close));
        // Closing the detail removes the code from the screen.
        assertFalse(Screens.show().contains("8313-3517-0614-1408"));
    }

    @Test
    public void recreatedPinchFaceKeepsOneFragmentATab() {
        ActivityController<PinchFaceActivity> face = Robolectric.buildActivity(PinchFaceActivity.class).setup();
        face.recreate();
        // After recreate there are still nine fragments, one per tab, not a second set.
        assertEquals(9, face.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void gameMaterialCopiesTaggedTextsAndAsksForInput() {
        Activity material = Screens.start(GameMaterialActivity.class, null);
        Screens.tap("生成并复制");
        // Empty input gives a toast and copies nothing.
        assertEquals("请输入内容生成！", Screens.toast());
        ((EditText) material.findViewById(R.id.edit_desc)).setText("M416");
        Screens.tap("生成并复制");
        // The text is wrapped in the default tag inside the fixed sentence.
        assertEquals("我这里有<SS_Normal_Color>M416</>!", clipboard(material));
        ((EditText) material.findViewById(R.id.edit_color)).setText("hi");
        Screens.tap("红色");
        // Each color button copies the exact string shown here for the text "hi".
        assertEquals("<red><blue>hi</></>", clipboard(material));
        Screens.tap("蓝色");
        assertEquals("<blue>hi</>!", clipboard(material));
        assertEquals("复制成功", Screens.toast());
    }

    @Test
    public void createSensitivityGivesTheCodeOfTheChosenHabit() {
        Activity create = Screens.start(CreateSensitivityActivity.class, null);
        assertTrue(Screens.show().contains(Build.MODEL));
        Screens.click(create.findViewById(R.id.create));
        // Creating before choosing a habit only toasts.
        assertEquals("请选择操作习惯", Screens.toast());
        Screens.click(create.findViewById(R.id.caozuo));
        Screens.tap("三指");
        // Choosing 三指 closes the list of habits.
        assertFalse(Screens.show().contains("四指"));
        Screens.click(create.findViewById(R.id.create));
        assertTrue(Screens.show().endsWith("可以在游戏内搜索方案使用 | 2979-4647-3740-9132-30 | 复制"));
        Screens.tap("复制");
        assertEquals("2979-4647-3740-9132-30", clipboard(create));
    }
}
