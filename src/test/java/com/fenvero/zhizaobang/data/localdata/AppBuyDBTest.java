/*
 * Checks the app's local tables on a fresh copy of its database. Before each test the old file is
 * removed and the database reopened. One test writes the buy page's banners, cases with their
 * images and the special, reads them back, deletes them and checks the tables are empty. The other
 * reads the area table by parent code.
 */
package com.fenvero.zhizaobang.data.localdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.dbutil.TDatabase;
import com.briribex.data.bean.CityBean;
import com.fenvero.zhizaobang.data.bean.BuyBannerBean;
import com.fenvero.zhizaobang.data.bean.BuyCaseItemBean;
import com.fenvero.zhizaobang.data.bean.BuyCaseItemImgBean;
import com.fenvero.zhizaobang.data.bean.BuySpecialBean;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's own local tables on the shipped DB: the buy page's cache and the areas. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class AppBuyDBTest {

	private Application app;

	@Before
	public void freshDb() {
		app = RuntimeEnvironment.getApplication();
		// Removing the file first means rows from an earlier run cannot show up; if there is no
		// file yet, delete simply returns false.
		new File(app.getApplicationInfo().dataDir, "zhizaobang").delete();
		// The database must be open before AppBuyDB or AppCityDB is asked for it.
		TDatabase.getInstance().openOrCreate(app);
	}

	@Test
	public void theBuyPageIsCachedAndReadBack() {
		AppBuyDB db = AppBuyDB.getInstance(app);
		// An empty table gives null for the special, not an empty bean.
		assertNull(db.getBuySpecial());

		BuyBannerBean second = new BuyBannerBean();
		second.setBnidx(2);
		second.setBnname("second");
		BuyBannerBean first = new BuyBannerBean();
		first.setBnidx(1);
		first.setBnname("first");
		first.setBncoverw(640);
		// Inserted as second, then first; the read returns index 1 ahead of index 2, so order does
		// not follow insertion.
		db.insertBuyBannerList(Arrays.asList(second, first));
		List<BuyBannerBean> banners = db.getAllBuyBanners();
		assertEquals("first", banners.get(0).getBnname());
		// The cover width survives the round trip too.
		assertEquals(640, banners.get(0).getBncoverw());

		BuyCaseItemImgBean img = new BuyCaseItemImgBean();
		img.setCatid(12);
		img.setFpname("lathe");
		BuyCaseItemBean buyCase = new BuyCaseItemBean();
		// The case takes its category as the string "12", while its image takes the number 12; the
		// images are stored with the case and read back inside it.
		buyCase.setCatid("12");
		buyCase.setList(Arrays.asList(img));
		db.insertCaseList(Arrays.asList(buyCase));
		List<BuyCaseItemBean> cases = db.getAllBuyCases();
		assertEquals("lathe", cases.get(0).getList().get(0).getFpname());

		BuySpecialBean special = new BuySpecialBean();
		special.setSpname("sale");
		db.insertSpecial(special);
		assertEquals("sale", db.getBuySpecial().getSpname());

		// Each table has its own delete, and all three are cleared before the checks below.
		db.DeleteBuyCaseList();
		db.DeleteBuyBannerList();
		db.DeleteBuySpecial();
		assertTrue(db.getAllBuyCases().isEmpty());
		assertTrue(db.getAllBuyBanners().isEmpty());
		assertNull(db.getBuySpecial());
		// the case's images went with it
		buyCase.setList(Arrays.<BuyCaseItemImgBean>asList());
		db.insertCaseList(Arrays.asList(buyCase));
		assertTrue(db.getAllBuyCases().get(0).getList().isEmpty());
	}

	@Test
	public void areasAreReadByParent() {
		// "310100" is the parent code; its children come back in a fixed order, checked by the
		// first two names.
		List<CityBean> districts = AppCityDB.getInstance(app).getCityBeans("310100");
		assertEquals(Arrays.asList("黄浦区", "徐汇区"),
				Arrays.asList(districts.get(0).getAreaname(), districts.get(1).getAreaname()));
		// A parent with no children gives an empty list, not null.
		assertTrue(AppCityDB.getInstance(app).getCityBeans("999999").isEmpty());
	}
}
