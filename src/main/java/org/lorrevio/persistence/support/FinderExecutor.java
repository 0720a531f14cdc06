package org.lorrevio.persistence.support;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * The FinderExecutor interface actually executes the finder behavior.
 * 
 */
public interface FinderExecutor<T> {

    /**
     * Implementations must implement this method to interpret the finder method
     * invocation and return the corresponding result list with the finder
     * results.
     * 
     * @param method
     *            The finder method
     * @param args
     *            Arguments to pass to the query.
     * @return List with the finder results
     */
    List<T> executeFinder(Method method, Object[] args);

    /**
     * Implementations must implement this method to interpret the finder method
     * invocation and return the corresponding result Iterator with the finder
     * results.
     * 
     * @param method
     *            The finder method
     * @param args
     *            Arguments to pass to the query.
     * @return Iterator with the finder results
     */
    Iterator<T> iterateFinder(Method method, Object[] args);
}
