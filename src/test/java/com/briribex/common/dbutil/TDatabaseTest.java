/*
 * Tests the app's local database layer. Opening TDatabase puts a shipped database file into the
 * data directory, and the city and sync helpers read its fixture rows. Rows inserted through an
 * anonymous Dataset must survive a reopen. Insert returns 0 on success and -3 on a unique-index
 * clash.
 */
package com.briribex.common.dbutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.data.bean.CityBean;
import com.briribex.data.bean.UnSendMsgBean;
import com.briribex.data.localdata.AppCityDB;
import com.fenvero.zhizaobang.data.bean.BoardBean;
import com.fenvero.zhizaobang.data.bean.BuyBannerBean;
import com.fenvero.zhizaobang.data.bean.CatalogBean;
import com.fenvero.zhizaobang.data.localdata.AppSyncDB;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class TDatabaseTest {

	@Test
	public void theShippedDbIsCopiedAndTheMapsRunOnIt() {
		Application app = RuntimeEnvironment.getApplication();
		File dbFile = new File(app.getApplicationInfo().dataDir, "zhizaobang");
		// Deleting any file left by an earlier run makes openOrCreate write it again, so the
		// length check shows the copy happened.
		assertTrue(!dbFile.exists() || dbFile.delete());

		assertNotNull(TDatabase.getInstance().openOrCreate(app));
		assertTrue(dbFile.length() > 0);

		List<CityBean> provinces = AppCityDB.getInstance(app).getCityBeans("86");
		// Counts and first rows come from the shipped fixture: four provinces under parent 86, two
		// cities under 330000 and three catalogs under 1.
		assertEquals(4, provinces.size());
		assertEquals("110000", provinces.get(0).getAid());
		assertEquals("北京市", provinces.get(0).getAreaname());
		List<CityBean> cities = AppCityDB.getInstance(app).getCityBeans("330000");
		assertEquals("杭州市", cities.get(0).getAreaname());
		assertEquals(2, cities.size());

		AppSyncDB sync = AppSyncDB.getInstance(app);
		List<CatalogBean> catalogs = sync.getCatalogListByPCatid("1");
		assertEquals(3, catalogs.size());
		assertEquals("数控机床", catalogs.get(0).getCatname());
		assertEquals(1, catalogs.get(0).getStatus());
		List<BoardBean> boards = sync.getAllBoardList();
		assertEquals(3, boards.size());
		assertEquals(2, boards.get(1).getOrder_idx());

		sync.updateTimelineSysdata(1700000000000L);
		assertEquals(1700000000000L, sync.getCurrentTimelineSysDataBean().getTl_area());
	}

	@Test
	public void quotedTextSurvivesAnInsertAndAReopenKeepsTheRow() {
		Application app = RuntimeEnvironment.getApplication();
		TDatabase.getInstance().openOrCreate(app);
		CatalogBean bean = new CatalogBean();
		bean.setCatid("901");
		bean.setPcatid("3");
		// The quote, brackets, percent sign and ampersand show that none is lost or altered on the
		// round trip.
		bean.setCatname("O'Ring (50%) & seals");
		bean.setStatus(1);
		assertEquals(0, new Dataset() {
		}.insert("insertCatalog", bean));

		// Reopening must keep the inserted row rather than copy the shipped file over it; it is
		// the second of two catalogs under parent 3.
		TDatabase.getInstance().openOrCreate(app);

		List<CatalogBean> catalogs = AppSyncDB.getInstance(app).getCatalogListByPCatid("3");
		assertEquals(2, catalogs.size());
		assertEquals("O'Ring (50%) & seals", catalogs.get(1).getCatname());
	}

	@Test
	public void textResultsKeepTheirCharactersAndTheLimitAndAFailedStatementIsNoSuccess() {
		TDatabase.getInstance().openOrCreate(RuntimeEnvironment.getApplication());
		Dataset dataset = new Dataset() {
		};
		UnSendMsgBean unsent = new UnSendMsgBean();
		unsent.setUserid("100");
		unsent.setMsgkey("k(1) 50%");
		dataset.insert("addUnSendMsg", unsent);
		unsent.setMsgkey("k2");
		dataset.insert("addUnSendMsg", unsent);
		// With a limit of 1 only the first inserted key comes back, with its brackets and percent
		// sign unchanged.
		assertEquals(Arrays.asList("k(1) 50%"), dataset.queryForList("selectSendMsg", "100", 1));

		// a second banner at the same place, where the table allows one
		dataset.exeSQL("create unique index one_banner on buybanner(bnidx)");
		assertEquals(0, dataset.insert("insertBuyBanner", new BuyBannerBean()));
		// The second banner at the same bnidx breaks the new unique index, and insert reports this
		// as -3 instead of throwing.
		assertEquals(-3, dataset.insert("insertBuyBanner", new BuyBannerBean()));

		// exeStaticMethod calls the named static method by reflection; escapeQuotes doubles each
		// single quote.
		assertEquals("it''s", Dataset.exeStaticMethod(Dataset.class, "escapeQuotes", new Object[] {"it's"}));
	}
}
