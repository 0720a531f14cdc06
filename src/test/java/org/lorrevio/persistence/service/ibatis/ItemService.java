/*
 * Declares a typed Item service for the tests and implements it with an iBatis entity DAO, keyed
 * on the id property and fed a test SQL map. The find, list-query and rename calls go through
 * AbstractService's get, queryForList and update to that DAO.
 */
package org.lorrevio.persistence.service.ibatis;

import java.util.List;

import org.lorrevio.persistence.dao.EntityDaoInterface;
import org.lorrevio.persistence.dao.ibatis.IBatisEntityDaoImpl;
import org.lorrevio.TestDb;

/** The tests' entity service over AbstractService, with typed results for the return-code advice. */
public interface ItemService {
	Item find(Integer id);

	List<Item> findByQty(Item probe);

	Item rename(Item item);

	class Impl extends AbstractService<Item, Integer> implements ItemService {
		final IBatisEntityDaoImpl<Item> dao = new IBatisEntityDaoImpl<Item>(Item.class, "id");

		public Impl() throws Exception {
			dao.setSqlMapClient(TestDb.sqlMapClient("sqlmap/Item.xml"));
			// The SQL map client is set first and afterPropertiesSet is called after it, the order
			// a Spring container would use when it initialises the bean.
			dao.afterPropertiesSet();
		}

		protected EntityDaoInterface<Item> getEntityDao() {
			return dao;
		}

		public Item find(Integer id) {
			return (Item) get(id);
		}

		public List<Item> findByQty(Item probe) {
			return queryForList("query", probe);
		}

		public Item rename(Item item) {
			return update("rename", item);
		}
	}
}
