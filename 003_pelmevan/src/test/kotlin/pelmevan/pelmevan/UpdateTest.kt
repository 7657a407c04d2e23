/*
 * Robolectric tests for the update check at launch. A newer server version must be offered,
 * downloaded into the cache and handed to the package installer. The same version, or a server
 * that is down, must offer nothing and start no activity. Each test starts from Screens.fresh.
 */
package pelmevan.pelmevan

import android.content.Intent
import java.io.File
import java.util.zip.ZipInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    /**
     * Peeking leaves the intent recorded, and the getter reads it again on each use, so a wait can
     * poll it.
     */
    private val started get() = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()

    @Before
    fun setUp() = Screens.fresh()

    @Test
    fun aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        Screens.server().setUpdate("1.1.0", false)
        val activity = Screens.launch().get()
        // The update offer is awaited only after the consent prompt has been accepted.
        Screens.watch(activity) { "同意并继续" in it }
        Screens.tap(activity, "同意并继续")
        Screens.watch(activity) { "发现新版本 1.1.0 | 当前版本 1.0.0，是否下载并安装新版本？" in it }
        Screens.tap(activity, "立即更新")
        Screens.watch(activity) { started != null }

        val install = started!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The file is served through the updatefileprovider authority, and the read grant lets the
        // installer open it.
        assertEquals("content://pelmevan.pelmevan.updatefileprovider/update/pelmevan-1.1.0.apk", install.data.toString())
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The saved apk is opened as a zip whose first entry names the version.
        ZipInputStream(File(activity.cacheDir, "update/pelmevan-1.1.0.apk").inputStream()).use { zip ->
            assertEquals("version.txt", zip.nextEntry!!.name)
            assertEquals("pelmevan 1.1.0\n", zip.reader().readText())
        }
    }

    @Test
    fun theSameVersionOrNoServerShowsNothing() {
        val activity = Screens.home().get()
        Screens.idle(1000)
        assertFalse(Screens.show(activity).contains("发现新版本"))
        // Once the server is down, a new launch shows the connect error and still neither offers
        // an update nor starts the installer.
        Screens.serverDown()
        val next = Screens.launch().get()
        Screens.watch(next) { "⚠️ Failed to connect" in it }
        Screens.idle(1000)
        assertFalse(Screens.show(next).contains("发现新版本"))
        assertTrue(started == null)
    }
}
