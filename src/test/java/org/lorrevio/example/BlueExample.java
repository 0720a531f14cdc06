/*
 * A standalone program that builds an iBATIS SqlMapClient from sqlmap/SqlMapConfig.xml and a
 * DriverManagerDataSource, then wires GeneralDaoImpl and GeneralPersistentServiceImpl by hand. It
 * creates a table, inserts a row with its generated key read back, reads the row and prints it.
 * The database URL comes from the system property db.url, with a local default.
 */
package org.lorrevio.example;

import org.lorrevio.blue.dao.impl.GeneralDaoImpl;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.InsertCommand;
import org.lorrevio.blue.model.QueryCommand;
import org.lorrevio.blue.service.impl.GeneralPersistentServiceImpl;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.ibatis.SqlMapClientFactoryBean;

/** The README's example: the 'blue' service over MariaDB inserts a row and reads it back. */
public class BlueExample {
	public static void main(String[] args) throws Exception {
		SqlMapClientFactoryBean sqlMap = new SqlMapClientFactoryBean();
		sqlMap.setConfigLocation(new ClassPathResource("sqlmap/SqlMapConfig.xml"));
		sqlMap.setDataSource(new DriverManagerDataSource(
				System.getProperty("db.url", "jdbc:mariadb://127.0.0.1:3306/test"), "root", ""));
		// Outside a Spring container nothing else calls afterPropertiesSet, and getObject needs
		// the client that this call builds.
		sqlMap.afterPropertiesSet();
		GeneralDaoImpl dao = new GeneralDaoImpl();
		dao.setSqlMapClient(sqlMap.getObject());
		GeneralPersistentServiceImpl service = new GeneralPersistentServiceImpl();
		service.setGeneralDao(dao);

		// If the create fails, the finally block is never reached and nothing is dropped; after a
		// successful create, the table is dropped even when the insert or read fails.
		service.update("create table example_note (id int auto_increment primary key, text varchar(80))");
		try {
			InsertCommand insert = new InsertCommand("example_note").addFieldValue("text", "hello");
			// The select key fills insert.getId, which the query then uses as its id parameter.
			insert.setSelectKey(InsertCommand.MYSQL_SELECTKEY);
			service.insert(insert);
			DynamicBean row = service.get(new QueryCommand("example_note").addParameter("id", insert.getId()));
			System.out.println("row " + insert.getId() + ": " + row.getString("text"));
		} finally {
			service.update("drop table example_note");
		}
	}
}
