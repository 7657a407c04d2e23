package com.hb.yiqikan.replica;

import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Test shadow of the app's assets: a file named in {@link #files} is read from there, any other
 * from the resource apk as usual. Used with {@code @Config(shadows = TestAssets.class)}.
 */
@Implements(AssetManager.class)
public class TestAssets extends ShadowArscAssetManager14 {
    public static final Map<String, String> files = new HashMap<>();
    @RealObject private AssetManager real;

    @Implementation
    protected InputStream open(String name) throws IOException {
        String text = files.get(name);
        return text == null ? real.open(name, AssetManager.ACCESS_STREAMING)
                : new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
