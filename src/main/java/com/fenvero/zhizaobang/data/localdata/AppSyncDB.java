/*
 * Keeps the synced reference data (catalogs, brands, boards, hot search words and areas) plus a
 * timeline row, through named statements of Dataset. Each insert method starts its own background
 * thread and returns at once, while reads and updateTimelineSysdata run on the caller's thread.
 * Threads are not joined or ordered, so a read made soon after an insert may see part or none of
 * the new rows.
 */
package com.fenvero.zhizaobang.data.localdata;

import android.content.Context;

import com.briribex.common.dbutil.Dataset;
import com.briribex.data.bean.CityBean;
import com.fenvero.zhizaobang.data.bean.BoardBean;
import com.fenvero.zhizaobang.data.bean.BrandBean;
import com.fenvero.zhizaobang.data.bean.CatalogBean;
import com.fenvero.zhizaobang.data.bean.HotSearchWordBean;
import com.fenvero.zhizaobang.data.bean.TimelineSysDataBean;

import java.util.List;

public class AppSyncDB extends Dataset {

	private Context context;

	private static AppSyncDB appSyncDB;

	public AppSyncDB(Context context) {
		this.context = context;
	}

	/**
	 * Returns the instance made on the first call; later context arguments are ignored.
	 */
	public static AppSyncDB getInstance(Context context) {
		if (appSyncDB == null) {
			appSyncDB = new AppSyncDB(context);
		}
		return appSyncDB;
	}

	public TimelineSysDataBean getCurrentTimelineSysDataBean() {
		TimelineSysDataBean timelineSysData = (TimelineSysDataBean) queryForObject("getCurrentTimelineSysDataBean");

		return timelineSysData;
	}

	public void insertCatalogList(final List<CatalogBean> catalogBeanList,
			final List<BrandBean> brandBeanList) {
		if (catalogBeanList != null) {
			// Nothing is started for a null catalog list, so the brand list is then skipped too;
			// brands are inserted only after all catalogs, on the same thread.
			new Thread(new Runnable() {
				

				@Override
				public void run() {
					// The lists are iterated later on another thread, so callers must not change
					// them after the call.
					for (CatalogBean catalogBean : catalogBeanList) {
						insert("insertCatalog", catalogBean);
					}
				
					if (brandBeanList != null) {
						for (BrandBean brandBean : brandBeanList) {
							insert("insertBrand", brandBean);
						}
					}
				}
			}).start();
		}
	}

	public void insertBoardList(final List<BoardBean> boardBeanList) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Unlike insertCatalogList, the thread starts even for a null list and just does
				// nothing.
				if (boardBeanList != null) {
					for (BoardBean boardBean : boardBeanList) {
						insert("insertBoard", boardBean);
					}
				}
			}
		}).start();

	}

	public void insertHotSearchWordList(
			final List<HotSearchWordBean> hotSearchWordBeanList) {
		new Thread(new Runnable() {
		

			@Override
			public void run() {

				if (hotSearchWordBeanList != null) {
					for (HotSearchWordBean hotSearchWordBean : hotSearchWordBeanList) {
						insert("insertHotSearchWord", hotSearchWordBean);
					}
				}

			}
		}).start();
	}

	public void insertAreaList(final List<CityBean> areaList) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				if (areaList != null) {
					for (CityBean cityBean : areaList) {
						insert("insertArea", cityBean);
					}
				}
			}
		}).start();

	}

	public void updateTimelineSysdata(long timeline) {

		// Runs synchronously, so it can finish before rows from insert threads started earlier are
		// written.
		update("updateTimelineSysdata", timeline);
	}

	public List<BrandBean> getAllBrandList() {

		List<BrandBean> all = queryForList("getAllBrandList");
		return all;

	}

	public List<CatalogBean> getAllCatalogList() {

		List<CatalogBean> all = queryForList("getAllCatalogList");
		return all;

	}
	
	public List<BoardBean> getAllBoardList() {

		List<BoardBean> all = queryForList("getAllBoardList",1);
		return all;

	}
	
	
	public List<HotSearchWordBean> getAllHotSearchWordList() {

		List<HotSearchWordBean> all = queryForList("getAllHotSearchWordList");
		return all;

	}
	
	
	public List<CatalogBean> getCatalogListByPCatid(String pCatid) {

		List<CatalogBean> subCatalogList = queryForList("getCatalogListByPCatid", pCatid);
		return subCatalogList;

	}

}
