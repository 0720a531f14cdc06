/*
 * Introduction advice that routes calls by method-name prefix: names starting with find go to the
 * target's executeFinder, names starting with iterate go to iterateFinder, and all others proceed
 * along the chain.
 */
package org.lorrevio.persistence.support;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.IntroductionInterceptor;

/**
 * Sends finder methods (find..., iterate...) called on the proxy to the target's FinderExecutor;
 * other methods go on to the target.
 */
public class FinderIntroductionInterceptor implements IntroductionInterceptor {

    public Object invoke(MethodInvocation invocation) throws Throwable {
        String name = invocation.getMethod().getName();
        if (name.startsWith("find")) {
            // The target itself must implement FinderExecutor, or this cast throws
            // ClassCastException.
            FinderExecutor executor = (FinderExecutor) invocation.getThis();
            return executor.executeFinder(invocation.getMethod(), invocation.getArguments());
        } else if (name.startsWith("iterate")) {
            FinderExecutor executor = (FinderExecutor) invocation.getThis();
            return executor.iterateFinder(invocation.getMethod(), invocation.getArguments());
        }
        return invocation.proceed();
    }

    /**
     * Claims only interfaces that are or extend FinderExecutor.
     */
    public boolean implementsInterface(Class<?> intf) {
        return intf.isInterface() && FinderExecutor.class.isAssignableFrom(intf);
    }
}
