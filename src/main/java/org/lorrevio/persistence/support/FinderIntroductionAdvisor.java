package org.lorrevio.persistence.support;

import org.springframework.aop.support.DefaultIntroductionAdvisor;

/**
 * An advisor capable of injecting a new Finder implementation
 * 
 */
public class FinderIntroductionAdvisor extends DefaultIntroductionAdvisor {

    /**
     * Each advisor instance wraps its own new FinderIntroductionInterceptor.
     */
    public FinderIntroductionAdvisor() {
        super(new FinderIntroductionInterceptor());
    }

}
