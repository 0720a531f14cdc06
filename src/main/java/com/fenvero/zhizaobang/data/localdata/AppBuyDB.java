/*
 * Caches the buy screen's data, namely banners, cases with their images, and one special entry,
 * through named statements of the Dataset base class. Every call runs synchronously on the
 * caller's thread. Insert methods never clear old rows, as the Delete methods are separate calls,
 * and getAllBuyCases rebuilds each case's image list with one extra query per case.
 */
package com.fenvero.zhizaobang.data.localdata;

import android.content.Context;

import com.briribex.common.dbutil.Dataset;
import com.fenvero.zhizaobang.data.bean.BuyBannerBean;
import com.fenvero.zhizaobang.data.bean.BuyCaseItemBean;
import com.fenvero.zhizaobang.data.bean.BuyCaseItemImgBean;
import com.fenvero.zhizaobang.data.bean.BuySpecialBean;

import java.util.List;

public class AppBuyDB extends Dataset {

	private Context context;

	private static AppBuyDB appBuyDB;

	public AppBuyDB(Context context) {
		this.context = context;
	}

	/**
	 * Returns the instance made on the first call; the context passed on later calls is ignored.
	 */
	public static AppBuyDB getInstance(Context context) {
		if (appBuyDB == null) {
			appBuyDB = new AppBuyDB(context);
		}
		return appBuyDB;
	}

	// 买点界面

	public void insertBuyBannerList(List<BuyBannerBean> buyBannerBeanList) {
		if (buyBannerBeanList != null) {

			for (BuyBannerBean buyBannerBean : buyBannerBeanList) {
				insert("insertBuyBanner", buyBannerBean);
			}

		}
	}

	public void DeleteBuyBannerList() {

		delete("deleteBuyBanner");

	}

	public void insertCaseList(List<BuyCaseItemBean> buyCaseItemBeanList) {
		if (buyCaseItemBeanList != null) {

			for (BuyCaseItemBean buyCaseItemBean : buyCaseItemBeanList) {
				insert("insertCase", buyCaseItemBean);
				List<BuyCaseItemImgBean> list = buyCaseItemBean.getList();
				// Each case must carry a non-null image list, since its items are inserted right
				// after the case row.
				for (BuyCaseItemImgBean buyCaseItemImgBean : list) {
					insert("insertCaseItem", buyCaseItemImgBean);
				}
			}

		}
	}

	public void DeleteBuyCaseList() {

		delete("deleteCase");

	}

	public void insertSpecial(BuySpecialBean buySpecialBean) {
		if (buySpecialBean != null) {

			insert("insertSpecial", buySpecialBean);

		}
	}

	public void DeleteBuySpecial() {

		delete("deleteSpecial");

	}

	public List<BuyBannerBean> getAllBuyBanners() {

		List<BuyBannerBean> all = queryForList("getAllBuyBanners");
		return all;

	}

	public List<BuyCaseItemBean> getAllBuyCases() {

		List<BuyCaseItemBean> buyCases = queryForList("getAllBuyCases");

		if (null != buyCases) {
			List<BuyCaseItemImgBean> buyItems = null;
			for (BuyCaseItemBean buyCase : buyCases) {

				// Images are looked up per case by its catid converted with Integer.valueOf, so
				// catid must hold an integer value.
				buyItems = queryForList("getAllBuyCaseItems",
						Integer.valueOf(buyCase.getCatid()));

				buyCase.setList(buyItems);

				buyItems = null;

			}

		}
		return buyCases;
	}

	public BuySpecialBean getBuySpecial() {

		BuySpecialBean specialBean = null;
		List<BuySpecialBean> myList = queryForList("getAllBuySpecial");
		// Only the first row is returned; an empty or null result gives null.
		if (myList != null && myList.size() >= 1) {
			specialBean = myList.get(0);
		}
		return specialBean;

	}

}
