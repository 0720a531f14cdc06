/*
 * Shared set-up for the database tests. One data source and JdbcTemplate point at the MariaDB
 * named by system properties. The sql-map client and the general service are wired on it by hand,
 * and plain SQL runs for table set-up and clean-up.
 */
package org.lorrevio;

import javax.sql.DataSource;

import org.lorrevio.blue.dao.impl.GeneralDaoImpl;
import org.lorrevio.blue.service.impl.GeneralPersistentServiceImpl;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.ibatis.SqlMapClientFactoryBean;

import com.ibatis.sqlmap.client.SqlMapClient;

/** The tests' MariaDB (-Ddb.url, -Ddb.user, -Ddb.password) and the library wired over it in code. */
public class TestDb {
	/**
	 * Each value falls back to its default when the system property is unset.
	 */
	public static final DataSource DS = new DriverManagerDataSource(
			System.getProperty("db.url", "jdbc:mariadb://127.0.0.1:3306/test"),
			System.getProperty("db.user", "root"), System.getProperty("db.password", ""));
	/**
	 * Used for table set-up, clean-up and direct reads that go around the library.
	 */
	public static final JdbcTemplate JDBC = new JdbcTemplate(DS);

	/** The library's SqlMapConfig plus the given extra sql maps (classpath paths). */
	public static SqlMapClient sqlMapClient(String... maps) throws Exception {
		// The factory is filled in and then afterPropertiesSet is called, since that call builds
		// the client; getObject before it would not give a built client.
		SqlMapClientFactoryBean f = new SqlMapClientFactoryBean();
		f.setConfigLocation(new ClassPathResource("sqlmap/SqlMapConfig.xml"));
		Resource[] r = new Resource[maps.length];
		for (int i = 0; i < maps.length; i++) {
			r[i] = new ClassPathResource(maps[i]);
		}
		// With no extra maps only the config's own maps are loaded, and the mapping locations are
		// left unset.
		if (maps.length > 0) {
			f.setMappingLocations(r);
		}
		f.setDataSource(DS);
		f.afterPropertiesSet();
		return f.getObject();
	}

	public static GeneralPersistentServiceImpl service() throws Exception {
		// The dao is given its client and then initialised before the service uses it.
		GeneralDaoImpl dao = new GeneralDaoImpl();
		dao.setSqlMapClient(sqlMapClient());
		dao.afterPropertiesSet();
		GeneralPersistentServiceImpl service = new GeneralPersistentServiceImpl();
		service.setGeneralDao(dao);
		return service;
	}

	/**
	 * Statements run one by one in order; the first one that fails throws and the rest do not run.
	 */
	public static void exec(String... sql) {
		for (String s : sql) {
			JDBC.execute(s);
		}
	}
}
