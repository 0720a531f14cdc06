/*
 * Checks that a Spring proxy carrying FinderIntroductionAdvisor sends finder-style interface
 * methods to the target's FinderExecutor and lets other methods run on the target itself. The
 * target's own findByName and iterateByName throw, so the test can only pass if both calls were
 * rerouted. describe still answers "target", which shows that non-finder methods are left alone.
 */
package org.lorrevio.persistence.support;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;

public class FinderIntroductionAdvisorTest {

	public interface PersonDao {
		List<String> findByName(String name);
		Iterator<String> iterateByName(String name);
		String describe();
	}

	public static class PersonDaoImpl implements PersonDao, FinderExecutor<String> {
		public List<String> findByName(String name) { throw new UnsupportedOperationException(); }
		public Iterator<String> iterateByName(String name) { throw new UnsupportedOperationException(); }
		public String describe() { return "target"; }
		public List<String> executeFinder(Method method, Object[] args) {
			// Echoes the method name and first argument so the assertions can tell which method
			// reached the executor; for example, findByName with "tom" gives ["findByName:tom"].
			return Arrays.asList(method.getName() + ":" + args[0]);
		}
		public Iterator<String> iterateFinder(Method method, Object[] args) {
			return executeFinder(method, args).iterator();
		}
	}

	private static PersonDao proxy(Object target) {
		ProxyFactory pf = new ProxyFactory(target);
		pf.addInterface(PersonDao.class);
		pf.addAdvisor(new FinderIntroductionAdvisor());
		return (PersonDao) pf.getProxy();
	}

	@Test
	public void finderMethodsRunTheTargetsFinderExecutor() {
		PersonDao dao = proxy(new PersonDaoImpl());
		assertEquals(Arrays.asList("findByName:tom"), dao.findByName("tom"));
		assertEquals("iterateByName:ann", dao.iterateByName("ann").next());
		assertEquals("target", dao.describe());
	}
}
