/*
 * Builds ConfigUtil on the Robolectric application and checks the configuration the app ships
 * with: link heads by type, the database name and file id, the app flag, a share scope and the
 * channel id.
 */
package com.briribex.data.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class ConfigUtilTest {

	@Test
	public void readsLinksDbConfigSharesAndChannelFromTheShippedConfig() {
		ConfigUtil config = new ConfigUtil(RuntimeEnvironment.getApplication());

		// Each link type maps to a configured string that is not always a URL; the mp4 type gives
		// a MIME type.
		assertEquals("http://127.0.0.1:18080", config.getLinkUrlHeadByType("project"));
		assertEquals("http://127.0.0.1:18080/file/mediaUpload.php", config.getLinkUrlHeadByType("kxmediafile"));
		assertEquals("video/mp4", config.getLinkUrlHeadByType("mp4"));
		// a page named by the web layer opens from the assets
		assertEquals("file:///android_asset/html/index.html",
				StringUtil.joinLocalUrl(config.getLinkUrlHeadByType("weblocal"), "html/index.html"));

		assertEquals("zhizaobang", config.getDBName());
		// Only checks that the id resolves to something non-zero, without pinning its value;
		// intValue assumes a non-null Integer.
		assertNotEquals(0, config.getDBFileId().intValue());
		assertEquals("zhizaobang", config.getAppflag());
		// The share entry is looked up by its type name and must carry a scope.
		assertEquals("all", config.getShareByType("weibo").getScope());
		// the channel comes from the manifest's meta-data
		assertEquals("1000", config.getChannle().getChannleid());
	}
}
